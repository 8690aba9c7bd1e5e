// Stand-in for the Universal Tween Engine's Tween (obfuscated d; the members live on Tween).
package a.a;

public class d extends aurelienribon.tweenengine.Tween {
    private d() {
    }
}
