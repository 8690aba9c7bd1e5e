// Stand-in for libGDX's scene2d Dialog (obfuscated f.a.b.d): a modal table that show(Stage, Action) puts on the stage and hide(Action) takes off.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class d extends n {
    public d() {
        a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
    }

    /** show: adds the dialog to the stage, centred, and runs the action on it */
    public d a(com.badlogic.gdx.f.a.h stage, com.badlogic.gdx.f.a.a_2 action) {
        pack();
        c(Math.round((stage.getWidth() - F()) / 2), Math.round((stage.getHeight() - G()) / 2));
        stage.b(this);
        stage.setKeyboardFocus(this);
        if (action != null) b(action);
        return this;
    }

    public d show(com.badlogic.gdx.f.a.h stage) {
        return a(stage, null);
    }

    /** hide: runs the action, then removes the dialog */
    public void a(com.badlogic.gdx.f.a.a_2 action) {
        com.badlogic.gdx.f.a.h stage = x();
        if (stage != null && stage.getKeyboardFocus() == this) stage.setKeyboardFocus(null);
        if (action == null) {
            remove();
            return;
        }
        b(com.badlogic.gdx.scenes.scene2d.actions.Actions.a(action, com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
    }

    public void hide() {
        a((com.badlogic.gdx.f.a.a_2) null);
    }

    /** A modal dialog takes every touch on the stage. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        return hit == null && isVisible() && touchable && getTouchable() != com.badlogic.gdx.scenes.scene2d.Touchable.disabled ? this : hit;
    }
}
