// Stand-in for libGDX's scene2d Actor: geometry, colour, actions, listeners.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.List;

public class Actor {
    private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final b_2 color = new b_2(1, 1, 1, 1);
    private boolean visible = true;
    private Touchable touchable = Touchable.enabled;
    private String name;
    private Object userObject;
    private e parent;
    private h stage;
    private final List<a_2> actions = new ArrayList<>();
    private final List<d> listeners = new ArrayList<>();

    /** act: overriders use either name; both run the actions. */
    public void a(float delta) {
        act(delta);
    }

    public void act(float delta) {
        for (int i = 0; i < actions.size(); i++) {
            a_2 action = actions.get(i);
            // A finished action that has moved to another index stays in the list; libGDX looks it
            // up and removes it there.
            if (action.act(delta) && i < actions.size() && actions.get(i) == action) {
                actions.remove(i--);
                action.setActor(null);
            }
        }
    }

    /** draw: overriders use either name; draws nothing itself. */
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        draw(batch, parentAlpha);
    }

    public void draw(Batch batch, float parentAlpha) {
    }

    /** remove from the parent */
    public boolean t() {
        return parent != null && parent.removeActor(this);
    }

    public boolean remove() {
        return t();
    }

    /** addAction */
    public void b(a_2 action) {
        action.setActor(this);
        actions.add(action);
    }

    public void addAction(a_2 action) {
        b(action);
    }

    /** clearActions */
    public void u() {
        for (a_2 action : new ArrayList<>(actions)) action.setActor(null);
        actions.clear();
    }

    public void clearActions() {
        u();
    }

    public List<a_2> getActions() {
        return actions;
    }

    /** addListener */
    public boolean a(d listener) {
        // No null check; libGDX throws IllegalArgumentException for a null listener.
        if (listeners.contains(listener)) return false;
        return listeners.add(listener);
    }

    public boolean addListener(d listener) {
        return a(listener);
    }

    public List<d> getListeners() {
        return listeners;
    }

    /** Sends the event to this actor's listeners; true when one handled it. */
    public boolean notify(c_2 event) {
        // No capture listeners or touch-focus handling, unlike libGDX's notify with its capture
        // flag.
        event.setListenerActor(this);
        for (d listener : new ArrayList<>(listeners)) if (listener.a(event)) event.handle();
        return event.isHandled();
    }

    /** Fires the event at this actor, then up the parent chain while it bubbles and is not stopped. */
    public boolean fire(c_2 event) {
        // Skips the root-to-target capture pass that libGDX runs before notifying the target.
        if (event.getStage() == null) event.setStage(stage);
        event.setTarget(this);
        for (Actor a = this; a != null && !event.isStopped(); a = a.parent) {
            a.notify(event);
            if (!event.getBubbles()) break;
        }
        return event.isCancelled();
    }

    /** getStage */
    public h x() {
        return stage;
    }

    public h getStage() {
        return stage;
    }

    protected void setStage(h stage) {
        this.stage = stage;
    }

    public e getParent() {
        return parent;
    }

    protected void setParent(e parent) {
        this.parent = parent;
    }

    /** Sets parent and stage together (used by groups and stages). */
    public void attach(e parent, h stage) {
        setParent(parent);
        setStage(stage);
    }

    public boolean hasParent() {
        return parent != null;
    }

    public void a(Touchable touchable) {
        this.touchable = touchable;
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public Touchable getTouchable() {
        return touchable;
    }

    public boolean C() {
        return visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void c(boolean visible) {
        this.visible = visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public float D() {
        return x;
    }

    public float getX() {
        return x;
    }

    public float E() {
        return y;
    }

    public float getY() {
        return y;
    }

    public void e(float x) {
        if (this.x != x) {
            this.x = x;
            positionChanged();
        }
    }

    public void setX(float x) {
        e(x);
    }

    public void f(float y) {
        if (this.y != y) {
            this.y = y;
            positionChanged();
        }
    }

    public void setY(float y) {
        f(y);
    }

    public void c(float x, float y) {
        // The position hook can fire twice, once per axis; libGDX setPosition and setBounds call
        // positionChanged at most once.
        e(x);
        f(y);
    }

    public void setPosition(float x, float y) {
        c(x, y);
    }

    public void moveBy(float x, float y) {
        c(this.x + x, this.y + y);
    }

    public float F() {
        return width;
    }

    public float getWidth() {
        return width;
    }

    public float G() {
        return height;
    }

    public float getHeight() {
        return height;
    }

    /** Called after a position change. */
    protected void positionChanged() {
    }

    /** Called after a size change. */
    protected void sizeChanged() {
    }

    public void g(float width) {
        if (this.width != width) {
            this.width = width;
            sizeChanged();
        }
    }

    public void setWidth(float width) {
        g(width);
    }

    public void h(float height) {
        if (this.height != height) {
            this.height = height;
            sizeChanged();
        }
    }

    public void setHeight(float height) {
        h(height);
    }

    public void e(float width, float height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            sizeChanged();
        }
    }

    public void setSize(float width, float height) {
        e(width, height);
    }

    public void setBounds(float x, float y, float width, float height) {
        c(x, y);
        e(width, height);
    }

    public float M() {
        return originX;
    }

    public float getOriginX() {
        return originX;
    }

    public float N() {
        return originY;
    }

    public float getOriginY() {
        return originY;
    }

    public void i(float originX) {
        this.originX = originX;
    }

    public void j(float originY) {
        this.originY = originY;
    }

    public void f(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void setOrigin(float originX, float originY) {
        f(originX, originY);
    }

    public float O() {
        return scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float P() {
        return scaleY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void k(float scaleX) {
        this.scaleX = scaleX;
    }

    public void l(float scaleY) {
        this.scaleY = scaleY;
    }

    public void m(float scale) {
        // Calls no scaleChanged hook, and the rotation setters below call no rotationChanged hook;
        // libGDX calls both when the value changes.
        scaleX = scaleY = scale;
    }

    public void setScale(float scale) {
        m(scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float Q() {
        return rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void n(float degrees) {
        rotation = degrees;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public void o(float degrees) {
        rotation += degrees;
    }

    public void rotateBy(float degrees) {
        rotation += degrees;
    }

    public b_2 R() {
        return color;
    }

    public b_2 getColor() {
        return color;
    }

    public void a(Color color) {
        this.color.set(color);
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDescendantOf(Actor actor) {
        // A null argument returns false; libGDX throws IllegalArgumentException.
        for (Actor a = this; a != null; a = a.parent) if (a == actor) return true;
        return false;
    }

    public void toFront() {
        setZIndex(Integer.MAX_VALUE);
    }

    public void toBack() {
        setZIndex(0);
    }

    public void setZIndex(int index) {
        // No check for a negative index; libGDX throws IllegalArgumentException.
        if (parent != null) parent.moveChild(this, index);
    }

    public int getZIndex() {
        return parent == null ? -1 : parent.getChildren().indexOf(this);
    }

    /** Stage coordinates to this actor's local coordinates, in place. */
    public Vector2 stageToLocalCoordinates(Vector2 coords) {
        if (parent != null) parent.stageToLocalCoordinates(coords);
        return parentToLocalCoordinates(coords);
    }

    public Vector2 parentToLocalCoordinates(Vector2 coords) {
        float px = coords.d - x - originX, py = coords.e - y - originY;
        if (rotation != 0) {
            double r = Math.toRadians(-rotation);
            float rx = (float) (px * Math.cos(r) - py * Math.sin(r)), ry = (float) (px * Math.sin(r) + py * Math.cos(r));
            px = rx;
            py = ry;
        }
        // A zero scale is divided as one here; libGDX divides by the zero, giving infinite or NaN
        // coordinates.
        return coords.a(px / (scaleX == 0 ? 1 : scaleX) + originX, py / (scaleY == 0 ? 1 : scaleY) + originY);
    }

    /** localToStageCoordinates, in place. */
    public Vector2 c(Vector2 coords) {
        for (Actor a = this; a != null; a = a.parent) a.localToParentCoordinates(coords);
        return coords;
    }

    public Vector2 localToStageCoordinates(Vector2 coords) {
        return c(coords);
    }

    public Vector2 localToParentCoordinates(Vector2 coords) {
        float px = (coords.d - originX) * scaleX, py = (coords.e - originY) * scaleY;
        if (rotation != 0) {
            double r = Math.toRadians(rotation);
            float rx = (float) (px * Math.cos(r) - py * Math.sin(r)), ry = (float) (px * Math.sin(r) + py * Math.cos(r));
            px = rx;
            py = ry;
        }
        return coords.a(px + originX + x, py + originY + y);
    }

    /** The deepest touchable, visible actor at the local point, or null. */
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled || !visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    @Override
    public String toString() {
        // Uses getSimpleName, so anonymous subclasses print an empty string; libGDX strips the
        // package from getName instead.
        return name != null ? name : getClass().getSimpleName();
    }
}
