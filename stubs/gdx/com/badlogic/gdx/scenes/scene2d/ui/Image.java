// Stand-in for libGDX's scene2d Image (real name; extends its obfuscated name f.a.b.f, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Image extends com.badlogic.gdx.f.a.b.f {
    public Image() {
    }

    public Image(com.badlogic.gdx.f.a.c.g drawable) {
        super(drawable);
    }

    public Image(TextureRegion region) {
        super(region);
    }

    public Image(Texture texture) {
        super(texture);
    }

    public Image(NinePatch patch) {
        super(patch);
    }
}
