// Stand-in for libGDX's scene2d ScrollPane (obfuscated f.a.b.j): holds one widget larger than itself and scroll amounts; touch drags scroll it within its content.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class j extends u {
    /** ScrollPaneStyle: a background, b corner, c hScroll, d hScrollKnob, e vScroll, f vScrollKnob. */
    public static class a_2 {
        public com.badlogic.gdx.f.a.c.g a, b, c, d, e, f;

        public a_2() {
        }

        public a_2(a_2 style) {
            a = style.a;
            b = style.b;
            c = style.c;
            d = style.d;
            e = style.e;
            f = style.f;
        }
    }

    private a_2 style;
    private Actor widget;
    private boolean disableX, disableY, dragging;
    private float scrollX, scrollY, maxX, maxY, lastX, lastY;

    public j(Actor widget) {
        this(widget, new a_2());
    }

    public j(Actor widget, a_2 style) {
        this.style = style;
        f(widget);
        e(150, 150);
        addListener(new com.badlogic.gdx.f.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                lastX = event.getStageX();
                lastY = event.getStageY();
                return true;
            }

            @Override
            public void touchDragged(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
                if (!dragging && Math.abs(event.getStageX() - lastX) + Math.abs(event.getStageY() - lastY) < 8) return;
                if (!dragging && x() != null) x().cancelTouchFocusExcept(this, j.this);
                dragging = true;
                if (!disableX) b(scrollX - (event.getStageX() - lastX));
                if (!disableY) setScrollY(scrollY + (event.getStageY() - lastY));
                lastX = event.getStageX();
                lastY = event.getStageY();
            }

            @Override
            public void touchUp(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                dragging = false;
            }
        });
    }

    /** setWidget */
    public void f(Actor widget) {
        if (this.widget != null) removeActor(this.widget);
        this.widget = widget;
        if (widget != null) c(widget);
        invalidate();
    }

    public Actor getWidget() {
        return widget;
    }

    public a_2 getStyle() {
        return style;
    }

    /** setScrollingDisabled */
    public void b(boolean x, boolean y) {
        disableX = x;
        disableY = y;
        invalidate();
    }

    /** getScrollX */
    public float V() {
        return scrollX;
    }

    public float getScrollX() {
        return scrollX;
    }

    /** setScrollX */
    public void b(float pixels) {
        validate();
        scrollX = Math.max(0, Math.min(pixels, maxX));
        placeWidget();
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float pixels) {
        validate();
        scrollY = Math.max(0, Math.min(pixels, maxY));
        placeWidget();
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    /** isPanning */
    public boolean ac() {
        return dragging;
    }

    /** isDragging (the scroll bar knob) */
    public boolean ad() {
        return false;
    }

    /** isFlinging */
    public boolean ae() {
        return false;
    }

    @Override
    public float getPrefWidth() {
        return widget == null ? 0 : com.badlogic.gdx.f.a.c.i.prefWidth(widget);
    }

    @Override
    public float getPrefHeight() {
        return widget == null ? 0 : com.badlogic.gdx.f.a.c.i.prefHeight(widget);
    }

    /** layout: the widget keeps at least the pane's size; on a disabled axis it takes the pane's size */
    @Override
    public void layout() {
        if (widget == null) return;
        float w = disableX ? F() : Math.max(F(), com.badlogic.gdx.f.a.c.i.prefWidth(widget));
        float h = disableY ? G() : Math.max(G(), com.badlogic.gdx.f.a.c.i.prefHeight(widget));
        widget.e(w, h);
        maxX = w - F();
        maxY = h - G();
        scrollX = Math.max(0, Math.min(scrollX, maxX));
        scrollY = Math.max(0, Math.min(scrollY, maxY));
        placeWidget();
        if (widget instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) widget).validate();
    }

    /**
     * Scrolls within the content: a group widget keeps its place, is laid out afresh and its children
     * move by the scroll (so each reads its place in the view, as the lobby's carousel entries do).
     */
    private void placeWidget() {
        if (!(widget instanceof u)) {
            if (widget != null) widget.c(-scrollX, G() - widget.getHeight() + scrollY);
            return;
        }
        widget.c(0, G() - widget.getHeight());
        ((u) widget).invalidate();
        ((u) widget).validate();
        for (Actor child : ((u) widget).getChildren()) child.c(child.D() - scrollX, child.E() + scrollY);
    }

    /** Places the content each frame, undoing what its children moved themselves while drawn. */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        validate();
        placeWidget();
        super.draw(batch, parentAlpha);
    }
}
