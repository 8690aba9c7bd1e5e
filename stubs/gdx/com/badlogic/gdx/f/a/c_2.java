// Stand-in for libGDX's scene2d Event (its obfuscated name is not used; named f.a.c_2 here).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Has no reset or capture flag, unlike libGDX's Event, so a reused event keeps its handled,
 * stopped and cancelled flags.
 */
public class c_2 {
    private h stage;
    private Actor target, listenerActor;
    private boolean bubbles = true, handled, stopped, cancelled;

    public void handle() {
        handled = true;
    }

    public void cancel() {
        cancelled = stopped = handled = true;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean getBubbles() {
        return bubbles;
    }

    public void setBubbles(boolean bubbles) {
        this.bubbles = bubbles;
    }

    public h getStage() {
        return stage;
    }

    public void setStage(h stage) {
        this.stage = stage;
    }

    public Actor getTarget() {
        return target;
    }

    public void setTarget(Actor target) {
        this.target = target;
    }

    public Actor getListenerActor() {
        return listenerActor;
    }

    public void setListenerActor(Actor listenerActor) {
        this.listenerActor = listenerActor;
    }
}
