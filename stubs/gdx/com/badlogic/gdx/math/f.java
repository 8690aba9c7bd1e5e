// Stand-in for libGDX's Interpolation (obfuscated f), with the predefined curves the code names.
package com.badlogic.gdx.math;

public abstract class f {
    /** linear */
    public static final Interpolation b = curve(a -> a);
    /** pow2In */
    public static final Interpolation h_2 = curve(a -> a * a);
    /** slowFast (pow2In) */
    public static final Interpolation i = curve(a -> a * a);
    /** pow5In */
    public static final Interpolation w = curve(a -> a * a * a * a * a);
    /** sine */
    public static final Interpolation y = curve(a -> (1 - (float) Math.cos(a * Math.PI)) / 2);
    /** exp10Out */
    public static final Interpolation D = curve(a -> 1 - expIn(1 - a, 10));
    /** exp5 */
    public static final Interpolation E = curve(a -> a <= 0.5f ? expIn(a * 2, 5) / 2 : 1 - expIn((1 - a) * 2, 5) / 2);
    /** exp5In */
    public static final Interpolation F = curve(a -> expIn(a, 5));
    /** circleOut */
    public static final Interpolation J = curve(a -> (float) Math.sqrt(1 - (a - 1) * (a - 1)));
    /** elasticOut */
    public static final Interpolation M = curve(a -> a <= 0 || a >= 1 ? a
            : (float) (Math.pow(2, -10 * a) * Math.sin((a * 10 - 0.75) * 2 * Math.PI / 3) + 1));
    /** swing (overshooting in and out) */
    public static final Interpolation N = curve(a -> {
        float s = 1.5f * 1.525f;
        if (a <= 0.5f) {
            a *= 2;
            return a * a * ((s + 1) * a - s) / 2;
        }
        a = a * 2 - 2;
        return a * a * ((s + 1) * a + s) / 2 + 1;
    });

    /** apply(alpha) */
    public abstract float a(float alpha);

    public float apply(float alpha) {
        return a(alpha);
    }

    private static float expIn(float a, float power) {
        return a <= 0 ? 0 : (float) ((Math.pow(2, power * (a - 1)) - Math.pow(2, -power)) / (1 - Math.pow(2, -power)));
    }

    private interface Curve {
        float at(float alpha);
    }

    private static Interpolation curve(Curve curve) {
        return new Interpolation() {
            public float a(float alpha) {
                return curve.at(alpha);
            }
        };
    }
}
