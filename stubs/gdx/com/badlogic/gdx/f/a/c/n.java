// Stand-in for libGDX's scene2d TextureRegionDrawable (obfuscated f.a.c.n): a region whose size is the minimum size.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Does not override draw, so unlike libGDX's TextureRegionDrawable it never draws its region.
 */
public class n extends b {
    private TextureRegion region;

    public n() {
    }

    public n(Texture texture) {
        this(new TextureRegion(texture));
    }

    public n(TextureRegion region) {
        setRegion(region);
    }

    public n(n drawable) {
        super(drawable);
        region = drawable.region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        if (region != null) {
            b(region.getRegionWidth());
            c(region.getRegionHeight());
        }
    }

    public TextureRegion getRegion() {
        return region;
    }
}
