// Stand-in for libGDX's Box2D RevoluteJoint (obfuscated r); the World makes revolute joints of this class.
package com.badlogic.gdx.physics.box2d.joints;

public class r extends RevoluteJoint {
    public r(RevoluteJointDef def) {
        super(def);
    }
}
