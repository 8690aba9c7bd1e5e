// Stand-in for libGDX's scene2d TextureRegionDrawable (real name; extends its obfuscated name f.a.c.n).
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionDrawable extends com.badlogic.gdx.f.a.c.n {
    public TextureRegionDrawable() {
    }

    public TextureRegionDrawable(TextureRegion region) {
        super(region);
    }
}
