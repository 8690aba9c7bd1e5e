// Stand-in for libGDX's MathUtils (h is its obfuscated name).
package com.badlogic.gdx.math;

public class MathUtils {
    public static final float PI = (float) Math.PI;
    public static final float radiansToDegrees = 180f / PI;
    public static final float degreesToRadians = PI / 180f;

    /** sin(radians) */
    public static float a(float radians) {
        // Exact Math.sin, whereas libGDX's MathUtils.sin reads a lookup table, so results differ
        // slightly.
        return (float) Math.sin(radians);
    }

    /** cos(radians) */
    public static float b(float radians) {
        return (float) Math.cos(radians);
    }

    /** sinDeg */
    public static float c(float degrees) {
        return (float) Math.sin(degrees * degreesToRadians);
    }

    /** cosDeg */
    public static float d(float degrees) {
        return (float) Math.cos(degrees * degreesToRadians);
    }

    /** atan2(y, x) */
    public static float a(float y, float x) {
        return (float) Math.atan2(y, x);
    }
}
