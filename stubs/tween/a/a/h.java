// Stand-in for the Universal Tween Engine's TweenEquations (obfuscated h): x = back out (overshoot), A = bounce out.
package a.a;

import aurelienribon.tweenengine.TweenEquation;

public class h {
    public static final TweenEquation x = new TweenEquation() {
        public float compute(float t) {
            float s = 1.70158f, u = t - 1;
            return u * u * ((s + 1) * u + s) + 1;
        }
    };

    public static final TweenEquation A = new TweenEquation() {
        public float compute(float t) {
            if (t < 1 / 2.75f) return 7.5625f * t * t;
            if (t < 2 / 2.75f) return 7.5625f * (t -= 1.5f / 2.75f) * t + 0.75f;
            if (t < 2.5f / 2.75f) return 7.5625f * (t -= 2.25f / 2.75f) * t + 0.9375f;
            return 7.5625f * (t -= 2.625f / 2.75f) * t + 0.984375f;
        }
    };
}
