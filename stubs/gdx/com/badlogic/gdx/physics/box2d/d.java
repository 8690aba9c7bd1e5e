// Stand-in for libGDX's Box2D Manifold (obfuscated d), handed to preSolve.
package com.badlogic.gdx.physics.box2d;

public class d {
}
