// Stand-in for libGDX's NinePatch: a texture with fixed left/right/top/bottom borders and a stretched middle.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class NinePatch {
    private final TextureRegion region;
    private final float left, right, top, bottom;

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

    /** The whole patch: its region (at least the borders). */
    public float getTotalWidth() {
        return Math.max(left + right, region.getRegionWidth());
    }

    public float getTotalHeight() {
        return Math.max(top + bottom, region.getRegionHeight());
    }
}
