// Stand-in for libGDX's scene2d Actor under its obfuscated name f.a.b_2 (all members in scenes.scene2d.Actor).
package com.badlogic.gdx.f.a;

public class b_2 extends com.badlogic.gdx.scenes.scene2d.Actor {
}
