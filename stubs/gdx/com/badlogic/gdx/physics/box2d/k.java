// Stand-in for libGDX's Box2D ContactImpulse (obfuscated k), handed to postSolve.
package com.badlogic.gdx.physics.box2d;

public class k {
}
