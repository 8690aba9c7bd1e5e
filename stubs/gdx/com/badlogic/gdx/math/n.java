// Stand-in for libGDX's Rectangle (obfuscated n).
package com.badlogic.gdx.math;

public class n {
    public float x, y, width, height;

    public n() {
    }

    public n(float x, float y, float width, float height) {
        a(x, y, width, height);
    }

    /** set(x, y, width, height) */
    public n a(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    /** contains(x, y) */
    public boolean a(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /** getY */
    public float a() {
        return y;
    }
}
