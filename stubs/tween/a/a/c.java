// Stand-in for the Universal Tween Engine's Timeline (obfuscated c; the members live on Timeline).
package a.a;

public class c extends aurelienribon.tweenengine.Timeline {
    private c() {
        super(false);
    }
}
