// Stand-in for libGDX's scene2d VerticalGroup (obfuscated f.a.b.s): children stacked top to bottom.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class s extends u {
    private int align = 1;

    /** align */
    public s a(int align) {
        this.align = align;
        invalidate();
        return this;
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
        for (Actor child : getChildren()) h += com.badlogic.gdx.f.a.c.i.prefHeight(child);
        return h;
    }

    /**
     * Children sit at their preferred sizes with no spacing, padding, fill, expand, reverse or
     * wrap, all of which libGDX's VerticalGroup offers.
     */
    @Override
    public void layout() {
        float y = (align & 4) != 0 ? getPrefHeight() : (align & 2) != 0 ? G() : (G() + getPrefHeight()) / 2;
        for (Actor child : getChildren()) {
            float w = com.badlogic.gdx.f.a.c.i.prefWidth(child), h = com.badlogic.gdx.f.a.c.i.prefHeight(child);
            float x = (align & 8) != 0 ? 0 : (align & 16) != 0 ? F() - w : (F() - w) / 2;
            y -= h;
            child.setBounds(x, y, w, h);
            if (child instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) child).validate();
        }
    }
}
