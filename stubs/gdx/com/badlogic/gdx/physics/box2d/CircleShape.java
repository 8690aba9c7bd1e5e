// Stand-in for libGDX's Box2D CircleShape (a(r) = setRadius).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/**
 * Radius and centre are plain Java fields here; libGDX keeps them in a native Box2D shape.
 */
public class CircleShape extends Shape {
    float radius, cx, cy;

    public void a(float radius) {
        this.radius = radius;
    }

    public void setPosition(Vector2 position) {
        cx = position.d;
        cy = position.e;
    }

    @Override
    Shape copy() {
        CircleShape s = new CircleShape();
        s.radius = radius;
        s.cx = cx;
        s.cy = cy;
        return s;
    }

    @Override
    float area() {
        return (float) Math.PI * radius * radius;
    }
}
