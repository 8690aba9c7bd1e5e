// Stand-in for libGDX's Box2D Shape (a() = dispose).
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
    public void a() {
    }

    abstract Shape copy();

    abstract float area();
}
