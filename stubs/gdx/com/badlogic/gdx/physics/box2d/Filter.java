// Stand-in for libGDX's Box2D Filter (a = categoryBits, b = maskBits).
package com.badlogic.gdx.physics.box2d;

public class Filter {
    public short a = 1;
    public short b = -1;

    boolean collides(Filter o) {
        return (a & o.b) != 0 && (o.a & b) != 0;
    }
}
