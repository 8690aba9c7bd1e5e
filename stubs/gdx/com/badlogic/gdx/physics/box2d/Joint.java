// Stand-in for libGDX's Box2D Joint: a pin (revolute, with its motor) or a mouse drag, enforced plainly by World.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public abstract class Joint {
    final Body ba, bb;
    final boolean collideConnected;
    boolean pin;
    float lax, lay, lbx, lby;
    protected boolean motor;
    float motorSpeed, maxTorque;
    boolean mouse;
    float tx, ty, maxForce;

    protected Joint(JointDef def) {
        ba = def.b;
        bb = def.c;
        collideConnected = def.d;
        if (def instanceof RevoluteJointDef r) {
            pin = true;
            lax = r.e.d;
            lay = r.e.e;
            lbx = r.f.d;
            lby = r.f.e;
            motor = r.k;
            motorSpeed = r.l;
            maxTorque = r.m;
        } else if (def instanceof MouseJointDef m) {
            mouse = true;
            tx = m.e.d;
            ty = m.e.e;
            maxForce = m.f;
        }
    }

    void solveVelocity(float dt) {
        float ia = ba.invMass(), ib = bb.invMass();
        if (mouse) {
            if (ib == 0) return;
            // Fixed 5 Hz pull with no damping term; Box2D takes frequency and damping from the
            // mouse joint definition.
            float omega = (float) (2 * Math.PI * 5);
            float dvx = (tx - bb.x) * omega - bb.vx, dvy = (ty - bb.y) * omega - bb.vy;
            float len = (float) Math.hypot(dvx, dvy), max = maxForce * ib * dt;
            if (len > max) {
                dvx *= max / len;
                dvy *= max / len;
            }
            bb.vx += dvx;
            bb.vy += dvy;
            return;
        }
        if (motor && maxTorque > 0) {
            // Sets the relative angular speed outright, so any positive torque limit reaches it at
            // once; Box2D applies motor torque capped by the maximum motor torque.
            if (ib > 0 && !bb.fixedRotation) bb.w = ba.w + motorSpeed;
            else if (ia > 0 && !ba.fixedRotation) ba.w = bb.w - motorSpeed;
        }
        if (ia + ib == 0) return;
        float[] ra = arm(ba, lax, lay), rb = arm(bb, lbx, lby);
        float dvx = (ba.vx - ba.w * ra[1]) - (bb.vx - bb.w * rb[1]);
        float dvy = (ba.vy + ba.w * ra[0]) - (bb.vy + bb.w * rb[0]);
        float sa = ia / (ia + ib), sb = ib / (ia + ib);
        ba.vx -= dvx * sa;
        ba.vy -= dvy * sa;
        bb.vx += dvx * sb;
        bb.vy += dvy * sb;
    }

    void solvePosition() {
        float ia = ba.invMass(), ib = bb.invMass();
        if (!pin || ia + ib == 0) return;
        float[] ra = arm(ba, lax, lay), rb = arm(bb, lbx, lby);
        float dx = (ba.x + ra[0]) - (bb.x + rb[0]), dy = (ba.y + ra[1]) - (bb.y + rb[1]);
        float sa = ia / (ia + ib), sb = ib / (ia + ib);
        ba.x -= dx * sa;
        ba.y -= dy * sa;
        bb.x += dx * sb;
        bb.y += dy * sb;
    }

    private static float[] arm(Body b, float lx, float ly) {
        float c = (float) Math.cos(b.angle), s = (float) Math.sin(b.angle);
        return new float[] {c * lx - s * ly, s * lx + c * ly};
    }
}
