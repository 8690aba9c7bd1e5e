// Stand-in for libGDX's Box2D JointDef (b/c = bodyA/B, d = collideConnected).
package com.badlogic.gdx.physics.box2d;

public class JointDef {
    public enum JointType { Unknown, RevoluteJoint, MouseJoint }

    public JointType type = JointType.Unknown;
    public Body b, c;
    public boolean d;
}
