// Stand-in for libGDX's Bezier (obfuscated b_2): a Bezier curve through its control points.
package com.badlogic.gdx.math;

public class b_2<T extends Vector2> implements j<T> {
    private final Vector2[] points;

    @SafeVarargs
    public b_2(T... points) {
        this.points = points.clone();
    }

    /** valueAt(out, t) */
    public T a(T out, float t) {
        valueAt(points, out, t);
        return out;
    }

    /** derivativeAt(out, t) */
    public T b(T out, float t) {
        int n = points.length - 1;
        Vector2[] diffs = new Vector2[Math.max(n, 1)];
        diffs[0] = new Vector2();
        for (int k = 0; k < n; k++)
            diffs[k] = new Vector2((points[k + 1].d - points[k].d) * n, (points[k + 1].e - points[k].e) * n);
        valueAt(diffs, out, t);
        return out;
    }

    /** approxLength(samples) */
    public float a(int samples) {
        Vector2 prev = valueAt(points, new Vector2(), 0), next = new Vector2();
        float length = 0;
        for (int k = 1; k <= samples; k++) {
            valueAt(points, next, k / (float) samples);
            length += prev.d(next);
            prev.a(next);
        }
        return length;
    }

    /** de Casteljau */
    private static Vector2 valueAt(Vector2[] points, Vector2 out, float t) {
        // De Casteljau handles any number of points, whereas libGDX's Bezier accepts only two to
        // four and throws for other counts.
        int n = points.length;
        float[] x = new float[n], y = new float[n];
        for (int k = 0; k < n; k++) {
            x[k] = points[k].d;
            y[k] = points[k].e;
        }
        for (int r = 1; r < n; r++)
            for (int k = 0; k < n - r; k++) {
                x[k] += (x[k + 1] - x[k]) * t;
                y[k] += (y[k + 1] - y[k]) * t;
            }
        return out.a(x[0], y[0]);
    }
}
