// Stand-in for libGDX's Intersector.
package com.badlogic.gdx.math;

public class Intersector {
    /** intersectSegments(p1, p2, p3, p4, out): true if segment p1-p2 crosses p3-p4; out gets the point */
    public static boolean a(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4, Vector2 out) {
        float x1 = p1.d, y1 = p1.e, x2 = p2.d, y2 = p2.e, x3 = p3.d, y3 = p3.e, x4 = p4.d, y4 = p4.e;
        float den = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        if (den == 0) return false;
        float ua = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / den;
        if (ua < 0 || ua > 1) return false;
        float ub = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / den;
        if (ub < 0 || ub > 1) return false;
        if (out != null) out.a(x1 + (x2 - x1) * ua, y1 + (y2 - y1) * ua);
        return true;
    }
}
