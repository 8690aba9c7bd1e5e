// Stand-in for libGDX's Box2D MouseJointDef (e = target, f = maxForce).
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointDef;

public class MouseJointDef extends JointDef {
    public final Vector2 e = new Vector2();
    public float f;

    public MouseJointDef() {
        type = JointType.MouseJoint;
    }
}
