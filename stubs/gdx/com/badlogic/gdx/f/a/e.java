// Stand-in for libGDX's scene2d Group (obfuscated f.a.e): an actor with ordered children.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import java.util.ArrayList;
import java.util.List;

public class e extends com.badlogic.gdx.scenes.scene2d.Actor {
    protected final List<Actor> children = new ArrayList<>();
    private boolean transform = true;

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : new ArrayList<>(children)) child.a(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The transform flag is ignored here, while libGDX's Group applies its rotation and scale
        // to the batch around drawing its children.
        drawChildren(batch, parentAlpha);
    }

    protected void drawChildren(Batch batch, float parentAlpha) {
        float alpha = parentAlpha * getColor().L;
        for (Actor child : new ArrayList<>(children)) {
            if (!child.isVisible()) continue;
            child.a(batch, alpha);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == Touchable.disabled || !isVisible()) return null;
        Vector2 p = new Vector2();
        for (int i = children.size() - 1; i >= 0; i--) {
            Actor child = children.get(i);
            child.parentToLocalCoordinates(p.a(x, y));
            Actor hit = child.hit(p.d, p.e, touchable);
            if (hit != null) return hit;
        }
        return touchable && getTouchable() == Touchable.childrenOnly ? null : super.hit(x, y, touchable);
    }

    /** setTransform: whether the children draw with this group's rotation and scale */
    public void e(boolean transform) {
        this.transform = transform;
    }

    public boolean isTransform() {
        return transform;
    }

    /** addActor */
    public void c(Actor actor) {
        addActorAt(children.size(), actor);
    }

    public void addActor(Actor actor) {
        c(actor);
    }

    public void addActorAt(int index, Actor actor) {
        if (actor.getParent() != null) actor.getParent().removeActor(actor);
        children.add(Math.min(index, children.size()), actor);
        actor.attach(this, x());
        childrenChanged();
    }

    public void addActorBefore(Actor before, Actor actor) {
        int i = children.indexOf(before);
        addActorAt(i < 0 ? 0 : i, actor);
    }

    public void addActorAfter(Actor after, Actor actor) {
        int i = children.indexOf(after);
        addActorAt(i < 0 ? children.size() : i + 1, actor);
    }

    public boolean removeActor(Actor actor) {
        if (!children.remove(actor)) return false;
        actor.attach(null, null);
        childrenChanged();
        return true;
    }

    public void clearChildren() {
        for (Actor child : new ArrayList<>(children)) child.attach(null, null);
        children.clear();
        childrenChanged();
    }

    public void clear() {
        clearActions();
        clearChildren();
    }

    public List<Actor> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return children.size() > 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends Actor> T findActor(String name) {
        for (Actor child : children) if (name.equals(child.getName())) return (T) child;
        for (Actor child : children)
            if (child instanceof e) {
                Actor found = ((e) child).findActor(name);
                if (found != null) return (T) found;
            }
        return null;
    }

    public boolean swapActor(int first, int second) {
        if (first < 0 || second < 0 || first >= children.size() || second >= children.size()) return false;
        Actor a = children.get(first);
        children.set(first, children.get(second));
        children.set(second, a);
        childrenChanged();
        return true;
    }

    public boolean swapActor(Actor first, Actor second) {
        return swapActor(children.indexOf(first), children.indexOf(second));
    }

    /** Moves a child to the index (clamped), for setZIndex, toFront and toBack. */
    public void moveChild(Actor child, int index) {
        if (!children.remove(child)) return;
        children.add(Math.max(0, Math.min(index, children.size())), child);
        childrenChanged();
    }

    @Override
    protected void setStage(h stage) {
        super.setStage(stage);
        for (Actor child : children) child.attach(this, stage);
    }

    protected void childrenChanged() {
    }
}
