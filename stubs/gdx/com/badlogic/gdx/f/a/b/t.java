// Stand-in for libGDX's scene2d Widget (obfuscated f.a.b.t): an actor with preferred size and lazy layout (a() = layout).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;

public class t extends com.badlogic.gdx.scenes.scene2d.Actor implements com.badlogic.gdx.f.a.c.i {
    private boolean needsLayout = true, fillParent;

    public float getPrefWidth() {
        return 0;
    }

    public float getPrefHeight() {
        return 0;
    }

    /** layout */
    public void a() {
    }

    public void layout() {
        a();
    }

    public void invalidate() {
        needsLayout = true;
    }

    public void invalidateHierarchy() {
        invalidate();
        if (getParent() instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) getParent()).invalidateHierarchy();
    }

    /**
     * There is no layout-enabled switch here, while libGDX's Widget returns early from validate
     * when layout is disabled.
     */
    public void validate() {
        if (fillParent) com.badlogic.gdx.f.a.c.i.fillParent(this);
        if (!needsLayout) return;
        needsLayout = false;
        a();
    }

    /** validate */
    public void c_() {
        validate();
    }

    /** pack */
    public void Z() {
        pack();
    }

    public void pack() {
        e(getPrefWidth(), getPrefHeight());
        validate();
    }

    public void g(boolean fillParent) {
        setFillParent(fillParent);
    }

    public void setFillParent(boolean fillParent) {
        this.fillParent = fillParent;
    }

    public boolean needsLayout() {
        return needsLayout;
    }

    @Override
    protected void sizeChanged() {
        invalidate();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
    }
}
