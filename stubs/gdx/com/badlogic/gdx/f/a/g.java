// Stand-in for libGDX's scene2d InputListener (obfuscated f.a.g): splits input events into touch and key calls.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.Vector2;

public class g implements d {
    public boolean a(c_2 e) {
        if (!(e instanceof f)) return false;
        f event = (f) e;
        if (event.getType() == f.Type.keyDown) return keyDown(event, event.getKeyCode());
        if (event.getType() == f.Type.keyUp) return keyUp(event, event.getKeyCode());
        if (event.getType() == f.Type.keyTyped) return keyTyped(event, event.getCharacter());
        Vector2 p = event.toCoordinates(event.getListenerActor(), new Vector2());
        switch (event.getType()) {
            case touchDown:
                // No touch focus is added here, unlike libGDX's InputListener; the stage records
                // it itself when this returns true.
                return touchDown(event, p.d, p.e, event.getPointer(), event.getButton());
            case touchUp:
                touchUp(event, p.d, p.e, event.getPointer(), event.getButton());
                return true;
            case touchDragged:
                touchDragged(event, p.d, p.e, event.getPointer());
                return true;
            default:
                return false;
        }
    }

    public boolean touchDown(f event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchUp(f event, float x, float y, int pointer, int button) {
    }

    public void touchDragged(f event, float x, float y, int pointer) {
    }

    public boolean keyDown(f event, int keycode) {
        return false;
    }

    public boolean keyUp(f event, int keycode) {
        return false;
    }

    public boolean keyTyped(f event, char character) {
        return false;
    }
}
