// Stand-in for libGDX's Box2D MouseJoint: drags body B toward the target.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

public class MouseJoint extends Joint {
    public MouseJoint(MouseJointDef def) {
        super(def);
    }
}
