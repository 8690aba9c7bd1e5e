// Stand-in for libGDX's scene2d InputEvent (obfuscated f.a.f; its real name InputEvent extends it).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.Vector2;

/**
 * InputEvent.Type here has only the touch and key kinds; libGDX's InputEvent.Type also has enter,
 * exit, scrolled and mouseMoved.
 */
public class f extends c_2 {
    /** The kinds of input event. */
    public enum Type { touchDown, touchUp, touchDragged, keyDown, keyUp, keyTyped }

    private Type type;
    private float stageX, stageY;
    private int pointer, button, keyCode;
    private char character;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public float getStageX() {
        return stageX;
    }

    public float getStageY() {
        return stageY;
    }

    /**
     * Sets both coordinates in one call; libGDX's InputEvent has separate setStageX and setStageY
     * instead.
     */
    public void setStagePosition(float x, float y) {
        stageX = x;
        stageY = y;
    }

    public int getPointer() {
        return pointer;
    }

    public void setPointer(int pointer) {
        this.pointer = pointer;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public char getCharacter() {
        return character;
    }

    public void setCharacter(char character) {
        this.character = character;
    }

    /** The event's stage position in the listener actor's coordinates. */
    public Vector2 toCoordinates(com.badlogic.gdx.scenes.scene2d.Actor actor, Vector2 out) {
        out.a(stageX, stageY);
        return actor.stageToLocalCoordinates(out);
    }
}
