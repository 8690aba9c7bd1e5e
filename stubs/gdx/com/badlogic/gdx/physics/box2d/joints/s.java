// Stand-in for libGDX's Box2D RevoluteJointDef (obfuscated s).
package com.badlogic.gdx.physics.box2d.joints;

public class s extends RevoluteJointDef {
}
