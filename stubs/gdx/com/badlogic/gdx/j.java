// Stand-in for libGDX's InputMultiplexer (obfuscated j): hands each event to its processors in order until one handles it.
package com.badlogic.gdx;

public class j implements InputProcessor {
    /**
     * Fixed at construction, whereas libGDX's InputMultiplexer also lets processors be added and
     * removed later.
     */
    private final InputProcessor[] processors;

    public j(InputProcessor... processors) {
        this.processors = processors;
    }

    public boolean keyDown(int keycode) {
        for (InputProcessor p : processors) if (p != null && p.keyDown(keycode)) return true;
        return false;
    }

    public boolean keyUp(int keycode) {
        for (InputProcessor p : processors) if (p != null && p.keyUp(keycode)) return true;
        return false;
    }

    public boolean keyTyped(char character) {
        for (InputProcessor p : processors) if (p != null && p.keyTyped(character)) return true;
        return false;
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        for (InputProcessor p : processors) if (p != null && p.touchDown(x, y, pointer, button)) return true;
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        for (InputProcessor p : processors) if (p != null && p.touchUp(x, y, pointer, button)) return true;
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        for (InputProcessor p : processors) if (p != null && p.touchDragged(x, y, pointer)) return true;
        return false;
    }

    public boolean mouseMoved(int x, int y) {
        for (InputProcessor p : processors) if (p != null && p.mouseMoved(x, y)) return true;
        return false;
    }

    public boolean scrolled(int amount) {
        for (InputProcessor p : processors) if (p != null && p.scrolled(amount)) return true;
        return false;
    }
}
