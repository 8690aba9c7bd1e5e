// Stand-in for libGDX's Box2D native loader.
package com.badlogic.gdx.physics.box2d;

public final class Box2D {
    public static void init() {
    }
}
