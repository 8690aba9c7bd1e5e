// Stand-in for libGDX's Interpolation (obfuscated f), with the predefined curves the code names.
package com.badlogic.gdx.math;

public abstract class f {
    /** linear */
    public static final Interpolation b = new Interpolation() {
        public float a(float a) {
            return a;
        }
    };
    /** pow2In */
    public static final Interpolation h_2 = new Interpolation() {
        public float a(float a) {
            return a * a;
        }
    };
    /** slowFast (pow2In) */
    public static final Interpolation i = new Interpolation() {
        public float a(float a) {
            return a * a;
        }
    };
    /** pow5In */
    public static final Interpolation w = new Interpolation() {
        public float a(float a) {
            return a * a * a * a * a;
        }
    };
    /** sine */
    public static final Interpolation y = new Interpolation() {
        public float a(float a) {
            return (1 - (float) Math.cos(a * Math.PI)) / 2;
        }
    };
    /** exp10Out */
    public static final Interpolation D = new Interpolation() {
        public float a(float a) {
            return 1 - expIn(1 - a, 10);
        }
    };
    /** exp5 */
    public static final Interpolation E = new Interpolation() {
        public float a(float a) {
            return a <= 0.5f ? expIn(a * 2, 5) / 2 : 1 - expIn((1 - a) * 2, 5) / 2;
        }
    };
    /** exp5In */
    public static final Interpolation F = new Interpolation() {
        public float a(float a) {
            return expIn(a, 5);
        }
    };
    /** circleOut */
    public static final Interpolation J = new Interpolation() {
        public float a(float a) {
            return (float) Math.sqrt(1 - (a - 1) * (a - 1));
        }
    };
    /** elasticOut */
    public static final Interpolation M = new Interpolation() {
        // A different elastic formula from libGDX's elasticOut, so values strictly between 0 and 1
        // do not match it.
        public float a(float a) {
            return a <= 0 || a >= 1 ? a
                    : (float) (Math.pow(2, -10 * a) * Math.sin((a * 10 - 0.75) * 2 * Math.PI / 3) + 1);
        }
    };
    /** swing (overshooting in and out) */
    public static final Interpolation N = new Interpolation() {
        public float a(float a) {
            // The scale here is 2.2875, whereas libGDX's swing doubles 1.5 to 3, so the overshoot
            // here is smaller.
            float s = 1.5f * 1.525f;
            if (a <= 0.5f) {
                a *= 2;
                return a * a * ((s + 1) * a - s) / 2;
            }
            a = a * 2 - 2;
            return a * a * ((s + 1) * a + s) / 2 + 1;
        }
    };

    /** apply(alpha) */
    public abstract float a(float alpha);

    public float apply(float alpha) {
        return a(alpha);
    }

    private static float expIn(float a, float power) {
        return a <= 0 ? 0 : (float) ((Math.pow(2, power * (a - 1)) - Math.pow(2, -power)) / (1 - Math.pow(2, -power)));
    }
}
