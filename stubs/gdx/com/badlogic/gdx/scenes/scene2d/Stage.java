// Stand-in for libGDX's scene2d Stage (real name; extends its obfuscated name f.a.h, which holds the members).
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.c.a_2;

public class Stage extends com.badlogic.gdx.f.a.h {
    public Stage(a_2 viewport) {
        super(viewport);
    }

    public Stage(a_2 viewport, com.badlogic.gdx.graphics.g2d.Batch batch) {
        super(viewport, batch);
    }
}
