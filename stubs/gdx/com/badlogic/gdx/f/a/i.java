// Stand-in for libGDX's scene2d Touchable (obfuscated f.a.i).
package com.badlogic.gdx.f.a;

public class i extends com.badlogic.gdx.scenes.scene2d.Touchable {
}
