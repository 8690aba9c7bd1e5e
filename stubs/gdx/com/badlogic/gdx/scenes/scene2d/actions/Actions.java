// Stand-in for libGDX's scene2d Actions (real name; extends its obfuscated name f.a.a.a_2, which holds the factories).
package com.badlogic.gdx.scenes.scene2d.actions;

public class Actions extends com.badlogic.gdx.f.a.a.a_2 {
}
