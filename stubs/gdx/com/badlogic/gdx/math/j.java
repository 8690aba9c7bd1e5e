// Stand-in for libGDX's Path (obfuscated j).
package com.badlogic.gdx.math;

public interface j<T> {
    /** valueAt(out, t) */
    T a(T out, float t);

    /** derivativeAt(out, t) */
    T b(T out, float t);
}
