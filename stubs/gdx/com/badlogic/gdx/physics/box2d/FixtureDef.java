// Stand-in for libGDX's Box2D FixtureDef (shape = a, b friction, c restitution, d density, e sensor, filter = f).
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
    public Shape shape, a;
    public float b = 0.2f, c, d;
    public boolean e;
    public final Filter filter = new Filter(), f = filter;

    Shape shape() {
        return shape != null ? shape : a;
    }
}
