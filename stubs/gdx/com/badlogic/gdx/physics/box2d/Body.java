// Stand-in for libGDX's Box2D Body (a() position, b() angle, c() fixtures, d() user data; a(..) setters).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.p;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public class Body {
    final World world;
    final List<Fixture> fixtures = new ArrayList<>();
    BodyType type;
    final boolean fixedRotation;
    float x, y, angle, vx, vy, w;
    private Object userData;

    Body(World world, BodyDef def) {
        this.world = world;
        type = def.type();
        fixedRotation = def.j;
        x = def.b.d;
        y = def.b.e;
    }

    /**
     * A new vector on each call, whereas libGDX's Body.getPosition returns one reused vector, so
     * callers there must copy it.
     */
    public p a() {
        return new p(x, y);
    }

    public float b() {
        return angle;
    }

    /**
     * A fresh Array on each call, where libGDX returns the body's own fixture list.
     */
    public Array<Fixture> c() {
        Array<Fixture> list = new Array<>();
        for (Fixture f : fixtures) list.a(f);
        return list;
    }

    public Object d() {
        return userData;
    }

    public void a(Object data) {
        userData = data;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public Fixture a(FixtureDef def) {
        Fixture f = new Fixture(this, def);
        fixtures.add(f);
        world.fixtures.add(f);
        return f;
    }

    public Fixture createFixture(FixtureDef def) {
        return a(def);
    }

    public void a(float vx, float vy) {
        if (type == BodyType.StaticBody) return;
        this.vx = vx;
        this.vy = vy;
    }

    public void a(Vector2 v) {
        a(v.d, v.e);
    }

    public void a(float w) {
        if (type != BodyType.StaticBody) this.w = w;
    }

    public void a(float x, float y, float angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }

    public void setTransform(float x, float y, float angle) {
        a(x, y, angle);
    }

    public void a(Vector2 position, float angle) {
        a(position.d, position.e, angle);
    }

    public void setTransform(Vector2 position, float angle) {
        a(position.d, position.e, angle);
    }

    public void setType(BodyType type) {
        this.type = type;
        if (type == BodyType.StaticBody) vx = vy = w = 0;
    }

    float invMass() {
        if (type != BodyType.DynamicBody) return 0;
        float m = 0;
        for (Fixture f : fixtures) m += f.density * f.shape.area();
        return m > 0 ? 1 / m : 1;
    }
}
