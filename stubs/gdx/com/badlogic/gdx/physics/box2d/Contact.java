// Stand-in for libGDX's Box2D Contact (a()/b() = getFixtureA/B).
package com.badlogic.gdx.physics.box2d;

public class Contact {
    final Fixture fa, fb;

    Contact(Fixture fa, Fixture fb) {
        this.fa = fa;
        this.fb = fb;
    }

    public Fixture a() {
        return fa;
    }

    public Fixture b() {
        return fb;
    }
}
