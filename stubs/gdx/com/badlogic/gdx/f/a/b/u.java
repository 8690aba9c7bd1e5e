// Stand-in for libGDX's scene2d WidgetGroup (taken as obfuscated f.a.b.u): a group with preferred size and lazy layout.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class u extends com.badlogic.gdx.f.a.e implements com.badlogic.gdx.f.a.c.i {
    private boolean needsLayout = true, fillParent;

    public float getPrefWidth() {
        return 0;
    }

    public float getPrefHeight() {
        return 0;
    }

    public void layout() {
    }

    public void invalidate() {
        needsLayout = true;
    }

    public void invalidateHierarchy() {
        invalidate();
        if (getParent() instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) getParent()).invalidateHierarchy();
    }

    public void validate() {
        if (fillParent) com.badlogic.gdx.f.a.c.i.fillParent(this);
        if (!needsLayout) return;
        needsLayout = false;
        // libGDX's WidgetGroup runs layout again, up to several times, when layout re-invalidates
        // the root-most group; here there is no retry, and each Layout child is validated directly
        // instead.
        layout();
        for (Actor child : getChildren()) if (child instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) child).validate();
    }

    public void pack() {
        e(getPrefWidth(), getPrefHeight());
        validate();
        if (needsLayout) {
            e(getPrefWidth(), getPrefHeight());
            validate();
        }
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
    protected void childrenChanged() {
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        super.draw(batch, parentAlpha);
    }
}
