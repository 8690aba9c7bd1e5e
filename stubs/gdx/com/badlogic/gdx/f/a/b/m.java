// Stand-in for libGDX's scene2d Stack (obfuscated f.a.b.m): every child fills the stack; the preferred size is the largest child's.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class m extends u {
    public m() {
    }

    public m(Actor... actors) {
        for (Actor actor : actors) c(actor);
    }

    /** add */
    public void e(Actor actor) {
        c(actor);
    }

    @Override
    public float getPrefWidth() {
        float w = 0;
        for (Actor child : getChildren()) w = Math.max(w, com.badlogic.gdx.f.a.c.i.prefWidth(child));
        return w;
    }

    @Override
    public float getPrefHeight() {
        float h = 0;
        for (Actor child : getChildren()) h = Math.max(h, com.badlogic.gdx.f.a.c.i.prefHeight(child));
        return h;
    }

    @Override
    public void layout() {
        for (Actor child : getChildren()) {
            child.setBounds(0, 0, F(), G());
            if (child instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) child).validate();
        }
    }
}
