// Stand-in for libGDX's Bezier (real name; one type with b_2).
package com.badlogic.gdx.math;

public class Bezier<T extends Vector2> extends b_2<T> {
    @SafeVarargs
    public Bezier(T... points) {
        super(points);
    }
}
