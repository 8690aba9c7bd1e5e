// Stand-in for libGDX's scene2d Stage (obfuscated f.a.h; the real name Stage extends it): a root group over a viewport, fed input.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.c.a_2;
import java.util.ArrayList;
import java.util.List;

public class h implements InputProcessor {
    private final a_2 viewport;
    private final com.badlogic.gdx.graphics.g2d.Batch batch;
    private final e root = new e();
    private Actor keyboardFocus;
    private final List<TouchFocus> touchFocuses = new ArrayList<>();

    /** A listener that handled a touch down and so hears that pointer's drags and touch up. */
    private record TouchFocus(d listener, Actor listenerActor, Actor target, int pointer, int button) {
    }

    public h(a_2 viewport) {
        this(viewport, new com.badlogic.gdx.graphics.g2d.m());
    }

    public h(a_2 viewport, com.badlogic.gdx.graphics.g2d.Batch batch) {
        this.viewport = viewport;
        this.batch = batch;
        root.attach(null, this);
        root.e(viewport.getWorldWidth(), viewport.getWorldHeight());
    }

    /** act with the frame's delta time */
    public void b() {
        a(Gdx.graphics == null ? 1 / 60f : Math.min(Gdx.graphics.f(), 1 / 30f));
    }

    /** act */
    public void a(float delta) {
        root.a(delta);
    }

    public void act(float delta) {
        a(delta);
    }

    /** draw: the actors draw into the batch (which outputs nothing) */
    public void a() {
        if (!root.isVisible()) return;
        // No camera update or projection matrix is set before drawing, unlike libGDX's Stage.
        batch.begin();
        root.a(batch, 1);
        batch.end();
    }

    public void draw() {
        a();
    }

    /** addActor */
    public void b(Actor actor) {
        root.c(actor);
    }

    public void addActor(Actor actor) {
        root.c(actor);
    }

    /** clear */
    public void f() {
        root.clear();
        // Focuses are dropped without the cancelled touch up that libGDX's Stage sends when it
        // clears.
        touchFocuses.clear();
        keyboardFocus = null;
    }

    public void clear() {
        f();
    }

    /** dispose */
    public void c() {
        // The batch is never disposed, while libGDX's Stage disposes a batch it created itself.
        f();
    }

    public void dispose() {
        c();
    }

    public e getRoot() {
        return root;
    }

    public List<Actor> getActors() {
        return root.getChildren();
    }

    public a_2 getViewport() {
        return viewport;
    }

    public com.badlogic.gdx.graphics.g2d.Batch getBatch() {
        return batch;
    }

    public float getWidth() {
        return viewport.getWorldWidth();
    }

    public float getHeight() {
        return viewport.getWorldHeight();
    }

    public boolean addListener(d listener) {
        return root.a(listener);
    }

    public boolean setKeyboardFocus(Actor actor) {
        // No focus events fire and the change is never refused, unlike libGDX's Stage, where a
        // focus listener can cancel it.
        keyboardFocus = actor;
        return true;
    }

    public Actor getKeyboardFocus() {
        return keyboardFocus;
    }

    /** The actor at the stage point, or null. */
    public Actor hit(float stageX, float stageY, boolean touchable) {
        Vector2 p = root.parentToLocalCoordinates(new Vector2(stageX, stageY));
        return root.hit(p.d, p.e, touchable);
    }

    /** calculateScissors: the stage area as a clip rectangle (the stage's world is its screen here). */
    public void a(com.badlogic.gdx.math.n area, com.badlogic.gdx.math.n scissor) {
        scissor.a(area.x, area.y, area.width, area.height);
    }

    public Vector2 screenToStageCoordinates(Vector2 screen) {
        return viewport.unproject(screen, Gdx.graphics == null ? (int) getHeight() : Gdx.graphics.c());
    }

    private com.badlogic.gdx.scenes.scene2d.InputEvent event(f.Type type, Vector2 stagePos, int pointer, int button) {
        com.badlogic.gdx.scenes.scene2d.InputEvent event = new com.badlogic.gdx.scenes.scene2d.InputEvent();
        event.setType(type);
        event.setStage(this);
        event.setStagePosition(stagePos.d, stagePos.e);
        event.setPointer(pointer);
        event.setButton(button);
        return event;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 pos = screenToStageCoordinates(new Vector2(screenX, screenY));
        if (pos.d < 0 || pos.e < 0 || pos.d >= getWidth() || pos.e >= getHeight()) return false;
        Actor target = hit(pos.d, pos.e, true);
        // libGDX's Stage fires a missed touch on the root only when the root is touchable.
        if (target == null) target = root;
        f event = event(f.Type.touchDown, pos, pointer, button);
        event.setTarget(target);
        // Only the bubble pass runs, while libGDX's fire first gives capture listeners on the
        // ancestors a pass.
        for (Actor a = target; a != null && !event.isStopped(); a = a.getParent()) {
            event.setListenerActor(a);
            for (d listener : new ArrayList<>(a.getListeners()))
                if (listener.a(event)) {
                    event.handle();
                    if (listener instanceof g) touchFocuses.add(new TouchFocus(listener, a, target, pointer, button));
                }
        }
        return event.isHandled();
    }

    private boolean toFocuses(f.Type type, int screenX, int screenY, int pointer, boolean remove) {
        Vector2 pos = screenToStageCoordinates(new Vector2(screenX, screenY));
        boolean handled = false;
        for (TouchFocus focus : new ArrayList<>(touchFocuses)) {
            if (focus.pointer != pointer || !touchFocuses.contains(focus)) continue;
            if (remove) touchFocuses.remove(focus);
            f event = event(type, pos, pointer, focus.button);
            event.setTarget(focus.target);
            event.setListenerActor(focus.listenerActor);
            handled |= focus.listener.a(event);
        }
        return handled;
    }

    /** Takes the touch focus from every listener but this one; they get a cancelled touch up. */
    public void cancelTouchFocusExcept(d listener, Actor actor) {
        for (TouchFocus focus : new ArrayList<>(touchFocuses)) {
            if (focus.listener == listener && focus.listenerActor == actor) continue;
            touchFocuses.remove(focus);
            f event = event(f.Type.touchUp, new Vector2(-1e5f, -1e5f), focus.pointer, focus.button);
            event.setTarget(focus.target);
            event.setListenerActor(focus.listenerActor);
            event.cancel();
            focus.listener.a(event);
        }
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocuses(f.Type.touchDragged, screenX, screenY, pointer, false);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The button is ignored, while libGDX's Stage sends a touch up only to focuses whose
        // pointer and button both match.
        return toFocuses(f.Type.touchUp, screenX, screenY, pointer, true);
    }

    private boolean key(f.Type type, int keycode, char character) {
        f event = event(type, new Vector2(), 0, 0);
        event.setKeyCode(keycode);
        event.setCharacter(character);
        (keyboardFocus != null && keyboardFocus.x() == this ? keyboardFocus : root).fire(event);
        return event.isHandled();
    }

    public boolean keyDown(int keycode) {
        return key(f.Type.keyDown, keycode, (char) 0);
    }

    public boolean keyUp(int keycode) {
        return key(f.Type.keyUp, keycode, (char) 0);
    }

    public boolean keyTyped(char character) {
        return key(f.Type.keyTyped, 0, character);
    }

    public boolean mouseMoved(int screenX, int screenY) {
        // libGDX's Stage fires mouse-moved events at the actor under the pointer instead of always
        // returning false.
        return false;
    }

    public boolean scrolled(int amount) {
        return false;
    }
}
