// Stand-in for libGDX's Vector2 (real name, obfuscated members; fields d/e are x/y). p is its obfuscated name.
package com.badlogic.gdx.math;

// There are no x/y fields: d/e are x/y (Java fields cannot alias), so callers read and write d/e.
public class Vector2 {
    /** x */
    public float d;
    /** y */
    public float e;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        d = x;
        e = y;
    }

    public Vector2(Vector2 v) {
        this(v.d, v.e);
    }

    /** set(x, y) */
    public Vector2 a(float x, float y) {
        d = x;
        e = y;
        return this;
    }

    /** set(v) */
    public Vector2 a(Vector2 v) {
        return a(v.d, v.e);
    }

    /** cpy */
    public Vector2 b() {
        return new Vector2(d, e);
    }

    /** sub(v) */
    public Vector2 b(Vector2 v) {
        return a(d - v.d, e - v.e);
    }

    /** add(v) */
    public Vector2 c(Vector2 v) {
        return a(d + v.d, e + v.e);
    }

    /** scl(scalar) */
    public Vector2 b(float scalar) {
        return a(d * scalar, e * scalar);
    }

    /** mulAdd(v, scalar) */
    public Vector2 a(Vector2 v, float scalar) {
        return a(d + v.d * scalar, e + v.e * scalar);
    }

    /** clamp(min, max): the length kept between min and max */
    public Vector2 c(float min, float max) {
        float len = c();
        if (len == 0f) return this;
        if (len > max) return b(max / len);
        if (len < min) return b(min / len);
        return this;
    }

    /** len */
    public float c() {
        return (float) Math.sqrt(d * d + e * e);
    }

    /** dst(v) */
    public float d(Vector2 v) {
        return b(v.d, v.e);
    }

    /** dst(x, y) */
    public float b(float x, float y) {
        float dx = x - d, dy = y - e;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        return "(" + d + "," + e + ")";
    }
}
