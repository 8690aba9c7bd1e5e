// Stand-in for libGDX's TextureRegion (obfuscated g2d.o, its subclass): texture, pixel rectangle, u/v, flip.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    Texture texture;
    float u, v, u2, v2;
    int regionWidth, regionHeight;

    public TextureRegion() {
    }

    public TextureRegion(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        setRegion(x, y, width, height);
    }

    public TextureRegion(Texture texture, int width, int height) {
        this(texture, 0, 0, width, height);
    }

    public TextureRegion(TextureRegion region) {
        setRegion(region);
    }

    public TextureRegion(TextureRegion region, int x, int y, int width, int height) {
        texture = region.texture;
        setRegion(Math.round(Math.min(region.u, region.u2) * texture.getWidth()) + x,
                Math.round(Math.min(region.v, region.v2) * texture.getHeight()) + y, width, height);
    }

    public void setRegion(int x, int y, int width, int height) {
        // A texture of zero width or height gives 0 here, whereas libGDX divides by it unguarded,
        // so its u/v become infinite.
        float invW = texture.getWidth() == 0 ? 0 : 1f / texture.getWidth();
        float invH = texture.getHeight() == 0 ? 0 : 1f / texture.getHeight();
        setRegion(x * invW, y * invH, (x + width) * invW, (y + height) * invH);
        regionWidth = Math.abs(width);
        regionHeight = Math.abs(height);
    }

    public void setRegion(float u, float v, float u2, float v2) {
        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;
        // Skipped when no texture is set, where libGDX would throw; the stub also omits the inward
        // nudge libGDX gives the u/v of a 1x1 region.
        if (texture != null && texture.getWidth() > 0) {
            regionWidth = Math.round(Math.abs(u2 - u) * texture.getWidth());
            regionHeight = Math.round(Math.abs(v2 - v) * texture.getHeight());
        }
    }

    public void setRegion(TextureRegion region) {
        texture = region.texture;
        u = region.u;
        v = region.v;
        u2 = region.u2;
        v2 = region.v2;
        regionWidth = region.regionWidth;
        regionHeight = region.regionHeight;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public Texture getTexture() {
        return texture;
    }

    public Texture k() {
        return texture;
    }

    public float l() {
        return u;
    }

    public float m() {
        return v;
    }

    public float n() {
        return u2;
    }

    public float o() {
        return v2;
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }

    public int r() {
        return regionWidth;
    }

    public int s() {
        return regionHeight;
    }

    public void flip(boolean x, boolean y) {
        if (x) {
            float t = u;
            u = u2;
            u2 = t;
        }
        if (y) {
            float t = v;
            v = v2;
            v2 = t;
        }
    }
}
