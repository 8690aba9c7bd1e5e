// Stand-in for libGDX's OrthographicCamera: position (a), viewport size (j/k), zoom (m), combined matrix (f).
package com.badlogic.gdx.graphics;

public class OrthographicCamera {
    /** A position vector: a/b/c = x/y/z. */
    public static class V3 {
        public float a, b, c;

        public V3 a(float x, float y, float z) {
            a = x;
            b = y;
            c = z;
            return this;
        }
    }

    public final V3 a = new V3();
    public float j, k, m = 1;
    private final float near = 1, far = 100;
    /** combined: projection times view, column-major 4x4. */
    public final float[] f = new float[16];

    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
        a.a(m * viewportWidth / 2f, m * viewportHeight / 2f, 0);
        a();
    }

    /** update: recomputes the combined matrix from position, viewport and zoom. */
    public void a() {
        java.util.Arrays.fill(f, 0);
        f[0] = 2f / (m * j);
        f[5] = 2f / (m * k);
        f[10] = -2f / (far - near);
        f[12] = -a.a * f[0];
        f[13] = -a.b * f[5];
        f[14] = -(far + near) / (far - near) - a.c * f[10];
        f[15] = 1;
    }
}
