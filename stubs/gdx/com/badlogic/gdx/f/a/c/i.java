// Stand-in for libGDX's scene2d Layout (taken as obfuscated f.a.c.i): preferred sizes and lazy layout of widgets.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface i {
    float getPrefWidth();

    float getPrefHeight();

    void layout();

    void invalidate();

    void invalidateHierarchy();

    void validate();

    void pack();

    void setFillParent(boolean fillParent);

    static float prefWidth(Actor actor) {
        return actor instanceof i ? ((i) actor).getPrefWidth() : actor.getWidth();
    }

    static float prefHeight(Actor actor) {
        return actor instanceof i ? ((i) actor).getPrefHeight() : actor.getHeight();
    }

    /** Fits a fill-parent widget to its parent (or to the stage when the parent is the stage's root). */
    static void fillParent(Actor actor) {
        Actor parent = actor.getParent();
        if (parent == null) return;
        if (actor.x() != null && parent == actor.x().getRoot())
            actor.e(actor.x().getWidth(), actor.x().getHeight());
        else actor.e(parent.getWidth(), parent.getHeight());
    }
}
