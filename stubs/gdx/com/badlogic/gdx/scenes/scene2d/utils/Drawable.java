// Stand-in for libGDX's scene2d Drawable (real name; extends its obfuscated name f.a.c.g, which declares the members).
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Drawable extends com.badlogic.gdx.f.a.c.g {
}
