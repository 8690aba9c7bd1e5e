// Stand-in for libGDX's Disposable (obfuscated f; c() is dispose, a no-op unless overridden).
package com.badlogic.gdx.utils;

public interface f extends Disposable {
    default void c() {
    }

    default void dispose() {
        c();
    }
}
