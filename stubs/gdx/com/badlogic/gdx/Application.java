// Stand-in for libGDX's Application.
package com.badlogic.gdx;

public interface Application {
    enum ApplicationType { Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS }

    /** postRunnable: runs the runnable on the main thread at the start of the next frame. */
    void postRunnable(Runnable runnable);

    default void a(Runnable runnable) {
        postRunnable(runnable);
    }

    /** log */
    void b(String tag, String message);

    /** debug log */
    default void a(String tag, String message) {
        b(tag, message);
    }

    Preferences getPreferences(String name);

    /** getType */
    ApplicationType e();

    /** exit */
    void g();
}
