// Stand-in for libGDX's Ellipse (obfuscated d): fields a/b centre, c/d width/height.
package com.badlogic.gdx.math;

public class d {
    public float a, b, c, d;

    /** contains(x, y) */
    public boolean a(float x, float y) {
        if (c <= 0 || d <= 0) return false;
        float dx = (x - a) / (c / 2), dy = (y - b) / (d / 2);
        return dx * dx + dy * dy <= 1f;
    }

    /** setPosition(x, y) */
    public d b(float x, float y) {
        a = x;
        b = y;
        return this;
    }

    /** setSize(width, height) */
    public d c(float width, float height) {
        c = width;
        d = height;
        return this;
    }
}
