// Stand-in for libGDX's Array (obfuscated a_2; one type with Array).
package com.badlogic.gdx.utils;

public class a_2<T> extends Array<T> {
}
