// Stand-in for libGDX's MathUtils (obfuscated h; one type with MathUtils).
package com.badlogic.gdx.math;

public class h extends MathUtils {
}
