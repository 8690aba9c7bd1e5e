// Stand-in for libGDX's scene2d ClickListener (real name; extends its obfuscated name f.a.c.e).
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class ClickListener extends com.badlogic.gdx.f.a.c.e {
    @Override
    public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
        a((InputEvent) event, x, y);
    }

    public void a(InputEvent event, float x, float y) {
        clicked(event, x, y);
    }

    public void clicked(InputEvent event, float x, float y) {
    }
}
