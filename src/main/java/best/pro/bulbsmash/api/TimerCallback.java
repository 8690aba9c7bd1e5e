/*
 * Listener with two hooks: onTick taking a long, and argument-free onFinish.
 */
package best.pro.bulbsmash.api;

public interface TimerCallback {
    public void onTick(long timeLeft);
    public void onFinish();
}
