// Stand-in for libGDX's Box2D RevoluteJoint (a(bool) = enableMotor, a() = isMotorEnabled).
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

public class RevoluteJoint extends Joint {
    RevoluteJoint(RevoluteJointDef def) {
        super(def);
    }

    public void a(boolean on) {
        motor = on;
    }

    public boolean a() {
        return motor;
    }
}
