// Stand-in for libGDX's Box2D World: plain integration of velocity and gravity, joints, overlap contacts (a(..) = createBody/createJoint/setContactListener/step, c() = dispose).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.r;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World {
    private static final float MAX_TRANSLATION = 2f, MAX_ROTATION = (float) (Math.PI / 2), SLOP = 0.005f;
    private final float gx, gy;
    private final List<Body> bodies = new ArrayList<>();
    final List<Fixture> fixtures = new ArrayList<>();
    private final List<Joint> joints = new ArrayList<>();
    private Map<List<Fixture>, Contact> touching = new LinkedHashMap<>();
    private e listener;

    /**
     * The sleep flag is ignored, so bodies never sleep, unlike Box2D.
     */
    public World(Vector2 gravity, boolean doSleep) {
        gx = gravity.d;
        gy = gravity.e;
    }

    public Body a(BodyDef def) {
        Body b = new Body(this, def);
        bodies.add(b);
        return b;
    }

    public Body createBody(BodyDef def) {
        return a(def);
    }

    public Joint a(JointDef def) {
        Joint j = def instanceof RevoluteJointDef rd ? new r(rd) : new MouseJoint((MouseJointDef) def);
        joints.add(j);
        return j;
    }

    public Joint createJoint(JointDef def) {
        return a(def);
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void a(float dt, int velocityIterations, int positionIterations) {
        // A zero step returns before contacts are updated; Box2D still updates contacts and fires
        // begin and end callbacks when dt is zero.
        if (dt <= 0) return;
        for (Body b : bodies) {
            if (b.type == BodyType.DynamicBody) {
                b.vx += gx * dt;
                b.vy += gy * dt;
            }
        }
        // Joints get a quarter of the velocity iterations here and a third of the position
        // iterations below, with at least one pass each; Box2D runs up to the counts given.
        for (int i = 0; i < Math.max(1, velocityIterations / 4); i++) for (Joint j : joints) j.solveVelocity(dt);
        for (Body b : bodies) {
            if (b.type == BodyType.StaticBody) continue;
            if (b.fixedRotation) b.w = 0;
            float tx = b.vx * dt, ty = b.vy * dt, len = (float) Math.hypot(tx, ty);
            if (len > MAX_TRANSLATION) {
                b.vx *= MAX_TRANSLATION / len;
                b.vy *= MAX_TRANSLATION / len;
            }
            if (Math.abs(b.w * dt) > MAX_ROTATION) b.w = Math.signum(b.w) * MAX_ROTATION / dt;
            b.x += b.vx * dt;
            b.y += b.vy * dt;
            b.angle += b.w * dt;
        }
        for (int i = 0; i < Math.max(1, positionIterations / 3); i++) for (Joint j : joints) j.solvePosition();
        // Contacts are tested after bodies move, so listeners see end-of-step poses; Box2D updates
        // contacts before it solves.
        collide();
    }

    public void c() {
        bodies.clear();
        fixtures.clear();
        joints.clear();
        touching.clear();
    }

    private void collide() {
        Map<List<Fixture>, Contact> now = new LinkedHashMap<>();
        List<Contact> begun = new ArrayList<>();
        List<float[]> hits = new ArrayList<>();
        List<Contact> hitContacts = new ArrayList<>();
        for (int i = 0; i < fixtures.size(); i++) {
            for (int k = i + 1; k < fixtures.size(); k++) {
                Fixture fa = fixtures.get(i), fb = fixtures.get(k);
                if (!canCollide(fa, fb)) continue;
                if (fa.shape instanceof CircleShape && fb.shape instanceof PolygonShape) {
                    Fixture t = fa;
                    fa = fb;
                    fb = t;
                }
                float[] m = Collision.test(fa, fb);
                if (m == null) continue;
                List<Fixture> key = List.of(fa, fb);
                Contact c = touching.get(key);
                if (c == null) {
                    c = new Contact(fa, fb);
                    begun.add(c);
                }
                now.put(key, c);
                if (!fa.sensor && !fb.sensor) {
                    hits.add(m);
                    hitContacts.add(c);
                }
            }
        }
        Map<List<Fixture>, Contact> old = touching;
        touching = now;
        for (Contact c : begun) if (listener != null) listener.a(c);
        for (Map.Entry<List<Fixture>, Contact> en : old.entrySet()) {
            if (!now.containsKey(en.getKey()) && listener != null) listener.b(en.getValue());
        }
        for (int i = 0; i < hits.size(); i++) {
            Contact c = hitContacts.get(i);
            // Pre- and post-solve get fresh empty objects, and this Contact offers no way to
            // disable the contact from preSolve as Box2D allows.
            if (listener != null) listener.a(c, new d());
            respond(c.fa, c.fb, hits.get(i));
            if (listener != null) listener.a(c, new k());
        }
    }

    private boolean canCollide(Fixture fa, Fixture fb) {
        Body a = fa.body, b = fb.body;
        if (a == b || (a.type != BodyType.DynamicBody && b.type != BodyType.DynamicBody)) return false;
        // Group index is not consulted; in Box2D a shared group index overrides this bit test.
        if (!fa.filter.collides(fb.filter)) return false;
        for (Joint j : joints) {
            if (!j.collideConnected && ((j.ba == a && j.bb == b) || (j.ba == b && j.bb == a))) return false;
        }
        return true;
    }

    /**
     * Applies no friction and removes overlap in one positional shift; Box2D also solves friction
     * impulses.
     */
    private static void respond(Fixture fa, Fixture fb, float[] m) {
        Body a = fa.body, b = fb.body;
        float ia = a.invMass(), ib = b.invMass();
        if (ia + ib == 0) return;
        float nx = m[0], ny = m[1], depth = Math.max(0, m[2] - SLOP);
        a.x -= nx * depth * ia / (ia + ib);
        a.y -= ny * depth * ia / (ia + ib);
        b.x += nx * depth * ib / (ia + ib);
        b.y += ny * depth * ib / (ia + ib);
        float vn = (b.vx - a.vx) * nx + (b.vy - a.vy) * ny;
        if (vn >= 0) return;
        float jn = -(1 + Math.max(fa.restitution, fb.restitution)) * vn / (ia + ib);
        a.vx -= jn * ia * nx;
        a.vy -= jn * ia * ny;
        b.vx += jn * ib * nx;
        b.vy += jn * ib * ny;
    }

    static final class Collision {
        /** Returns {normal x, normal y (from a to b), depth} when the shapes overlap, else null. */
        static float[] test(Fixture fa, Fixture fb) {
            if (fa.shape instanceof CircleShape ca && fb.shape instanceof CircleShape cb) {
                float[] pa = center(fa.body, ca), pb = center(fb.body, cb);
                float dx = pb[0] - pa[0], dy = pb[1] - pa[1], dist = (float) Math.hypot(dx, dy);
                float r = ca.radius + cb.radius;
                if (dist >= r) return null;
                return dist > 1e-6f ? new float[] {dx / dist, dy / dist, r - dist} : new float[] {0, 1, r};
            }
            float[][] pa = verts(fa.body, (PolygonShape) fa.shape);
            if (fb.shape instanceof CircleShape cb) return polygonCircle(pa, center(fb.body, cb), cb.radius);
            return polygons(pa, verts(fb.body, (PolygonShape) fb.shape));
        }

        private static float[] center(Body b, CircleShape s) {
            float c = (float) Math.cos(b.angle), sn = (float) Math.sin(b.angle);
            return new float[] {b.x + c * s.cx - sn * s.cy, b.y + sn * s.cx + c * s.cy};
        }

        private static float[][] verts(Body b, PolygonShape s) {
            float c = (float) Math.cos(b.angle), sn = (float) Math.sin(b.angle);
            float[][] v = new float[s.xs.length][];
            for (int i = 0; i < v.length; i++) v[i] = new float[] {b.x + c * s.xs[i] - sn * s.ys[i], b.y + sn * s.xs[i] + c * s.ys[i]};
            return v;
        }

        private static float[] polygonCircle(float[][] v, float[] p, float r) {
            int n = v.length;
            if (n == 0) return null;
            float maxS = -Float.MAX_VALUE, bnx = 0, bny = 1, best = Float.MAX_VALUE, qx = 0, qy = 0;
            for (int i = 0; i < n; i++) {
                float[] a = v[i], b = v[(i + 1) % n];
                float ex = b[0] - a[0], ey = b[1] - a[1], len = (float) Math.hypot(ex, ey);
                if (len == 0) continue;
                float nx = ey / len, ny = -ex / len, s = nx * (p[0] - a[0]) + ny * (p[1] - a[1]);
                if (s > maxS) {
                    maxS = s;
                    bnx = nx;
                    bny = ny;
                }
                float t = Math.max(0, Math.min(1, ((p[0] - a[0]) * ex + (p[1] - a[1]) * ey) / (len * len)));
                float cx = a[0] + ex * t, cy = a[1] + ey * t, d = (float) Math.hypot(p[0] - cx, p[1] - cy);
                if (d < best) {
                    best = d;
                    qx = cx;
                    qy = cy;
                }
            }
            if (maxS > r) return null;
            if (maxS <= 0) return new float[] {bnx, bny, r - maxS};
            if (best >= r) return null;
            return new float[] {(p[0] - qx) / best, (p[1] - qy) / best, r - best};
        }

        private static float[] polygons(float[][] a, float[][] b) {
            float best = Float.MAX_VALUE, bx = 0, by = 1;
            for (float[][] poly : new float[][][] {a, b}) {
                for (int i = 0; i < poly.length; i++) {
                    float[] p = poly[i], q = poly[(i + 1) % poly.length];
                    float nx = q[1] - p[1], ny = p[0] - q[0], len = (float) Math.hypot(nx, ny);
                    if (len == 0) continue;
                    nx /= len;
                    ny /= len;
                    float[] ra = project(a, nx, ny), rb = project(b, nx, ny);
                    float overlap = Math.min(ra[1] - rb[0], rb[1] - ra[0]);
                    if (overlap <= 0) return null;
                    if (overlap < best) {
                        best = overlap;
                        bx = nx;
                        by = ny;
                    }
                }
            }
            if (best == Float.MAX_VALUE) return null;
            float[] ca = centroid(a), cb = centroid(b);
            if ((cb[0] - ca[0]) * bx + (cb[1] - ca[1]) * by < 0) {
                bx = -bx;
                by = -by;
            }
            return new float[] {bx, by, best};
        }

        private static float[] project(float[][] v, float nx, float ny) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (float[] p : v) {
                float d = p[0] * nx + p[1] * ny;
                min = Math.min(min, d);
                max = Math.max(max, d);
            }
            return new float[] {min, max};
        }

        private static float[] centroid(float[][] v) {
            float x = 0, y = 0;
            for (float[] p : v) {
                x += p[0];
                y += p[1];
            }
            return new float[] {x / v.length, y / v.length};
        }
    }
}
