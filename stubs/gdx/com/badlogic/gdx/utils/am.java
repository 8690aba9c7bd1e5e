// Stand-in for libGDX's TimeUtils (obfuscated am; one type with TimeUtils).
package com.badlogic.gdx.utils;

public class am extends TimeUtils {
}
