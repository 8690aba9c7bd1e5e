// Stand-in for libGDX's InputMultiplexer (obfuscated j): hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

import java.util.function.Predicate;

public class j implements InputProcessor {
    private final InputProcessor[] processors;

    public j(InputProcessor... processors) {
        this.processors = processors;
    }

    private boolean any(Predicate<InputProcessor> event) {
        for (InputProcessor p : processors) if (p != null && event.test(p)) return true;
        return false;
    }

    public boolean keyDown(int keycode) {
        return any(p -> p.keyDown(keycode));
    }

    public boolean keyUp(int keycode) {
        return any(p -> p.keyUp(keycode));
    }

    public boolean keyTyped(char character) {
        return any(p -> p.keyTyped(character));
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        return any(p -> p.touchDown(x, y, pointer, button));
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        return any(p -> p.touchUp(x, y, pointer, button));
    }

    public boolean touchDragged(int x, int y, int pointer) {
        return any(p -> p.touchDragged(x, y, pointer));
    }

    public boolean mouseMoved(int x, int y) {
        return any(p -> p.mouseMoved(x, y));
    }

    public boolean scrolled(int amount) {
        return any(p -> p.scrolled(amount));
    }
}
