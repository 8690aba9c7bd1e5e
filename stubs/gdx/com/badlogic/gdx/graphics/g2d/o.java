// Stand-in for libGDX's TextureRegion under its obfuscated name g2d.o (all members in TextureRegion).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Lacks libGDX TextureRegion's constructor taking float u, v, u2, v2.
 */
public class o extends TextureRegion {
    public o() {
    }

    public o(Texture texture) {
        super(texture);
    }

    public o(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }

    public o(Texture texture, int width, int height) {
        super(texture, width, height);
    }

    public o(TextureRegion region) {
        super(region);
    }

    public o(TextureRegion region, int x, int y, int width, int height) {
        super(region, x, y, width, height);
    }
}
