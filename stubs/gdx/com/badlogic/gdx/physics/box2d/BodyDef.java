// Stand-in for libGDX's Box2D BodyDef (type = a, b position, j fixedRotation).
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {
    public enum BodyType { StaticBody, KinematicBody, DynamicBody }

    public BodyType type = BodyType.StaticBody, a = BodyType.StaticBody;
    public final Vector2 b = new Vector2();
    public boolean j;

    BodyType type() {
        return type != BodyType.StaticBody ? type : a;
    }
}
