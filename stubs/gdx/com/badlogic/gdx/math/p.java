// Stand-in for libGDX's Vector2 (obfuscated p; one class with Vector2, its chained calls typed p).
package com.badlogic.gdx.math;

public class p extends Vector2 {
    public p() {
    }

    public p(float x, float y) {
        super(x, y);
    }

    public p(Vector2 v) {
        super(v);
    }

    /** The vector itself if it is a p, else a p copy of it. */
    public static p of(Vector2 v) {
        return v instanceof p ? (p) v : new p(v);
    }

    @Override
    public p a(float x, float y) {
        super.a(x, y);
        return this;
    }

    @Override
    public p a(Vector2 v) {
        super.a(v);
        return this;
    }

    @Override
    public p b() {
        return new p(d, e);
    }

    @Override
    public p b(Vector2 v) {
        super.b(v);
        return this;
    }

    @Override
    public p c(Vector2 v) {
        super.c(v);
        return this;
    }

    @Override
    public p b(float scalar) {
        super.b(scalar);
        return this;
    }

    @Override
    public p a(Vector2 v, float scalar) {
        super.a(v, scalar);
        return this;
    }

    @Override
    public p c(float min, float max) {
        super.c(min, max);
        return this;
    }
}
