// Stand-in for libGDX's Box2D ContactListener (obfuscated e): a(c) begin, b(c) end, a(c, d) preSolve, a(c, k) postSolve.
package com.badlogic.gdx.physics.box2d;

public interface e {
    void a(Contact contact);

    void b(Contact contact);

    void a(Contact contact, d oldManifold);

    void a(Contact contact, k impulse);
}
