// Stand-in for libGDX's Box2D Fixture (b() = getBody, a(Filter) = setFilterData).
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    final Body body;
    final Shape shape;
    final float friction, restitution, density;
    final boolean sensor;
    final Filter filter = new Filter();

    Fixture(Body body, FixtureDef def) {
        this.body = body;
        shape = def.shape().copy();
        friction = def.b;
        restitution = def.c;
        density = def.d;
        sensor = def.e;
        a(def.filter);
    }

    public Body b() {
        return body;
    }

    /**
     * Copies two bit fields only; Box2D also refilters the fixture's existing contacts.
     */
    public void a(Filter f) {
        filter.a = f.a;
        filter.b = f.b;
    }
}
