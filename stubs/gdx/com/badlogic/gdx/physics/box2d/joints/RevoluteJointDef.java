// Stand-in for libGDX's Box2D RevoluteJointDef (e/f local anchors A/B, k enableMotor, l motorSpeed, m maxMotorTorque).
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef;

public class RevoluteJointDef extends JointDef {
    public final Vector2 e = new Vector2(), f = new Vector2();
    public boolean k;
    public float l, m;

    public RevoluteJointDef() {
        type = JointType.RevoluteJoint;
    }
}
