// Stand-in for libGDX's Color under its obfuscated name graphics.b_2 (all members in Color).
package com.badlogic.gdx.graphics;

public class b_2 extends Color {
    public b_2(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public b_2(int rgba8888) {
        super(rgba8888);
    }
}
