// Stand-in for the Universal Tween Engine's TweenCallback (event types are bit flags; COMPLETE = 8).
package aurelienribon.tweenengine;

public interface TweenCallback {
    int BEGIN = 1, START = 2, END = 4, COMPLETE = 8, ANY = 15;

    void onEvent(int type, BaseTween<?> source);
}
