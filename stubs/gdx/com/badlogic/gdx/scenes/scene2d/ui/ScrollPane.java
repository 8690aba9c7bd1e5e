// Stand-in for libGDX's scene2d ScrollPane (real name; extends its obfuscated name f.a.b.j, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollPane extends com.badlogic.gdx.f.a.b.j {
    public ScrollPane(Actor widget) {
        super(widget);
    }

    public ScrollPane(Actor widget, com.badlogic.gdx.f.a.b.j.a_2 style) {
        super(widget, style);
    }
}
