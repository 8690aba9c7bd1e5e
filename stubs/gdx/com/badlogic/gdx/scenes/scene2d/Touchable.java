// Stand-in for libGDX's scene2d Touchable: a class of three constants rather than an enum, so that its obfuscated name f.a.i can extend it.
package com.badlogic.gdx.scenes.scene2d;

public class Touchable {
    public static final Touchable enabled = new Touchable(), disabled = new Touchable(), childrenOnly = new Touchable();

    protected Touchable() {
    }
}
