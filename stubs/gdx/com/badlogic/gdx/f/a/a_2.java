// Stand-in for libGDX's scene2d Action (obfuscated f.a.a_2; the real name Action extends it).
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class a_2 {
    protected Actor actor, target;

    /** Advances the action; true when it is done. */
    public abstract boolean act(float delta);

    public void restart() {
    }

    public Actor getActor() {
        return actor;
    }

    public void setActor(Actor actor) {
        this.actor = actor;
        if (target == null) target = actor;
    }

    public Actor getTarget() {
        return target;
    }

    public void setTarget(Actor target) {
        this.target = target;
    }
}
