// Stand-in for libGDX's scene2d Action (real name; extends its obfuscated name f.a.a_2, which holds the members).
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action extends com.badlogic.gdx.f.a.a_2 {
}
