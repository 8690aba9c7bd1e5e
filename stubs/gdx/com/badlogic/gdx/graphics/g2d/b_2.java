// Stand-in for libGDX's Batch under its obfuscated name g2d.b_2 (all members in Batch).
package com.badlogic.gdx.graphics.g2d;

public interface b_2 extends Batch {
}
