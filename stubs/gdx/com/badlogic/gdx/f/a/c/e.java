// Stand-in for libGDX's scene2d ClickListener (obfuscated f.a.c.e; a = clicked): a touch up over the pressed actor clicks.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.g;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class e extends g {
    private boolean pressed;
    private int pressedPointer = -1;

    @Override
    public boolean touchDown(f event, float x, float y, int pointer, int button) {
        if (pressed) return false;
        pressed = true;
        pressedPointer = pointer;
        return true;
    }

    @Override
    public void touchUp(f event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressed = false;
        pressedPointer = -1;
        if (event.isCancelled()) return;
        Actor actor = event.getListenerActor();
        if (isOver(actor, x, y) && !(actor instanceof com.badlogic.gdx.f.a.b.a && ((com.badlogic.gdx.f.a.b.a) actor).isDisabled()))
            a(event, x, y);
    }

    public boolean isOver(Actor actor, float x, float y) {
        // libGDX's ClickListener accepts points within its tap square around the touch-down point,
        // while here any point within 14 units of the actor's bounds counts as over.
        return actor.hit(x, y, true) != null || x >= -14 && y >= -14 && x < actor.getWidth() + 14 && y < actor.getHeight() + 14;
    }

    public boolean isPressed() {
        return pressed;
    }

    /** clicked */
    public void a(f event, float x, float y) {
    }
}
