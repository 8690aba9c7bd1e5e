// Stand-in for libGDX's scene2d Stack (real name; extends its obfuscated name f.a.b.m, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Stack extends com.badlogic.gdx.f.a.b.m {
    public Stack() {
    }

    public Stack(Actor... actors) {
        super(actors);
    }

    public void add(Actor actor) {
        c(actor);
    }
}
