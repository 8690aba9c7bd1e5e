// Stand-in for the Universal Tween Engine's TweenEquation: an easing curve over 0..1.
package aurelienribon.tweenengine;

public interface TweenEquation {
    float compute(float t);
}
