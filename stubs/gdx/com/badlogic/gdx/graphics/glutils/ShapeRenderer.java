// Stand-in for libGDX's ShapeRenderer: remembers projection, colour and begin/end state; draws nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class ShapeRenderer {
    public enum ShapeType { Point, Line, Filled }

    private final Color color = new Color(1, 1, 1, 1);
    private float[] projection = new float[16];
    private ShapeType shapeType;

    /** setProjectionMatrix. */
    public void a(float[] matrix) {
        projection = matrix.clone();
    }

    /** setColor. */
    public void a(Color c) {
        color.set(c);
    }

    public void a(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    /** begin. */
    public void a(ShapeType type) {
        if (shapeType != null) throw new IllegalStateException("Call end() before beginning a new shape batch.");
        shapeType = type;
    }

    /** circle. */
    public void a(float x, float y, float radius, int segments) {
        // Only checks that begin was called; libGDX also throws when the begun type, such as
        // Point, cannot draw circles.
        check();
    }

    /** line. */
    public void a(Vector2 from, Vector2 to) {
        check();
    }

    private void check() {
        if (shapeType == null) throw new IllegalStateException("begin must be called first.");
    }

    /** end. */
    public void d() {
        check();
        shapeType = null;
    }

    /** dispose: nothing is held. */
    public void c() {
    }
}
