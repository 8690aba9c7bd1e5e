// Stand-in for libGDX's scene2d InputEvent (real name; extends its obfuscated name f.a.f, which holds the members).
package com.badlogic.gdx.scenes.scene2d;

public class InputEvent extends com.badlogic.gdx.f.a.f {
}
