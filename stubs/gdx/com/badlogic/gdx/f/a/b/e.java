// Stand-in for libGDX's scene2d HorizontalGroup (obfuscated f.a.b.e): children side by side, left to right.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class e extends u {
    private int align = 1;

    /** align */
    public e a(int align) {
        this.align = align;
        invalidate();
        return this;
    }

    @Override
    public float getPrefWidth() {
        float w = 0;
        for (Actor child : getChildren()) w += com.badlogic.gdx.f.a.c.i.prefWidth(child);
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
        float x = (align & 8) != 0 ? 0 : (align & 16) != 0 ? F() - getPrefWidth() : (F() - getPrefWidth()) / 2;
        for (Actor child : getChildren()) {
            float w = com.badlogic.gdx.f.a.c.i.prefWidth(child), h = com.badlogic.gdx.f.a.c.i.prefHeight(child);
            float y = (align & 4) != 0 ? 0 : (align & 2) != 0 ? G() - h : (G() - h) / 2;
            // Positions and sizes are set unrounded here; libGDX's HorizontalGroup rounds them by
            // default.
            child.setBounds(x, y, w, h);
            if (child instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) child).validate();
            x += w;
        }
    }
}
