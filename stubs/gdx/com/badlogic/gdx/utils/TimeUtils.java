// Stand-in for libGDX's TimeUtils.
package com.badlogic.gdx.utils;

public class TimeUtils {
    public static long millis() {
        return System.currentTimeMillis();
    }

    /** millis */
    public static long b() {
        return millis();
    }
}
