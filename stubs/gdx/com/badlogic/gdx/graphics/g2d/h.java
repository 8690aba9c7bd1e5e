// Stand-in for libGDX's ParticleEffect under its obfuscated name g2d.h (all members in ParticleEffect).
package com.badlogic.gdx.graphics.g2d;

public class h extends ParticleEffect {
}
