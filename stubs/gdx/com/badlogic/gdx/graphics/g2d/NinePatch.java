// Stand-in for libGDX's NinePatch: a texture with fixed left/right/top/bottom borders and a stretched middle.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.b_2;

public class NinePatch {
    private final TextureRegion region;
    private final float left, right, top, bottom;
    private final b_2 color = new b_2(1, 1, 1, 1);

    public NinePatch(Texture texture, int left, int right, int top, int bottom) {
        this(new TextureRegion(texture), left, right, top, bottom);
    }

    public NinePatch(TextureRegion region, int left, int right, int top, int bottom) {
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public Texture getTexture() {
        return region.getTexture();
    }

    public float getLeftWidth() {
        return left;
    }

    public float getRightWidth() {
        return right;
    }

    public float getTopHeight() {
        return top;
    }

    public float getBottomHeight() {
        return bottom;
    }

    /** The smallest size: the borders (at least the whole texture when it has no middle). */
    public float getTotalWidth() {
        return Math.max(left + right, region.getRegionWidth());
    }

    public float getTotalHeight() {
        return Math.max(top + bottom, region.getRegionHeight());
    }

    public void setColor(Color c) {
        color.set(c);
    }

    public b_2 getColor() {
        return color;
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
        batch.draw(region, x, y, width, height);
    }
}
