// Stand-in for libGDX's Box2D PolygonShape (convex polygon in body coordinates).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {
    float[] xs = new float[0], ys = new float[0];

    /**
     * No convex hull or vertex-count handling here, only reversal of clockwise input; Box2D
     * computes a convex hull of the points.
     */
    public void set(Vector2[] vertices) {
        xs = new float[vertices.length];
        ys = new float[vertices.length];
        for (int i = 0; i < vertices.length; i++) {
            xs[i] = vertices[i].d;
            ys[i] = vertices[i].e;
        }
        if (signedArea() < 0) {
            for (int i = 0, j = xs.length - 1; i < j; i++, j--) {
                float t = xs[i]; xs[i] = xs[j]; xs[j] = t;
                t = ys[i]; ys[i] = ys[j]; ys[j] = t;
            }
        }
    }

    public void setAsBox(float hx, float hy) {
        xs = new float[] {-hx, hx, hx, -hx};
        ys = new float[] {-hy, -hy, hy, hy};
    }

    private float signedArea() {
        float s = 0;
        for (int i = 0, n = xs.length; i < n; i++) {
            int j = (i + 1) % n;
            s += xs[i] * ys[j] - xs[j] * ys[i];
        }
        return s / 2;
    }

    @Override
    Shape copy() {
        PolygonShape s = new PolygonShape();
        s.xs = xs.clone();
        s.ys = ys.clone();
        return s;
    }

    @Override
    float area() {
        return Math.abs(signedArea());
    }
}
