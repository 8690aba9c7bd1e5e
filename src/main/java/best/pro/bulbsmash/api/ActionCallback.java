/*
 * Single-method listener interface; implementers receive one no-argument onComplete call.
 */
package best.pro.bulbsmash.api;

public interface ActionCallback {
    public void onComplete();
}
