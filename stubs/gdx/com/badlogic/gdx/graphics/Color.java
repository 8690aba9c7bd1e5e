// Stand-in for libGDX's Color (obfuscated graphics.b_2, its subclass): r/g/b/a as I/J/K/L, named colours a..H.
package com.badlogic.gdx.graphics;

public class Color {
    public static final b_2 a = new b_2(0, 0, 0, 0), b = new b_2(0, 0, 0, 1), c = new b_2(1, 1, 1, 1),
            d = new b_2(0xbfbfbfff), e = new b_2(0x7f7f7fff), f = new b_2(0x3f3f3fff), g = new b_2(0, 0, 1, 1),
            h = new b_2(0, 0, 0.5f, 1), i = new b_2(0x4169e1ff), j = new b_2(0x708090ff), k = new b_2(0x87ceebff),
            l = new b_2(0, 1, 1, 1), m = new b_2(0, 0.5f, 0.5f, 1), n = new b_2(0x00ff00ff), o = new b_2(0x7fff00ff),
            p = new b_2(0x32cd32ff), q = new b_2(0x228b22ff), r = new b_2(0x6b8e23ff), s = new b_2(0xffff00ff),
            t = new b_2(0xffd700ff), u = new b_2(0xdaa520ff), v = new b_2(0xffa500ff), w = new b_2(0x8b4513ff),
            x = new b_2(0xd2b48cff), y = new b_2(0xb22222ff), z = new b_2(0xff0000ff), A = new b_2(0xff341cff),
            B = new b_2(0xff7f50ff), C = new b_2(0xfa8072ff), D = new b_2(0xff69b4ff), E = new b_2(0xff00ffff),
            F = new b_2(0xa020f0ff), G = new b_2(0xee82eeff), H = new b_2(0xb03060ff);

    public float I, J, K, L;

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public Color(int rgba8888) {
        set(((rgba8888 >>> 24) & 0xff) / 255f, ((rgba8888 >>> 16) & 0xff) / 255f,
                ((rgba8888 >>> 8) & 0xff) / 255f, (rgba8888 & 0xff) / 255f);
    }

    public Color(Color other) {
        set(other);
    }

    /** valueOf: "rrggbb" or "rrggbbaa", with or without a leading '#'. */
    public static b_2 valueOf(String hex) {
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        int rgb = Integer.parseInt(h.substring(0, 6), 16);
        int alpha = h.length() >= 8 ? Integer.parseInt(h.substring(6, 8), 16) : 255;
        return new b_2((rgb << 8) | alpha);
    }

    public static b_2 a(String hex) {
        return valueOf(hex);
    }

    public Color set(float r, float g, float b, float a) {
        I = r;
        J = g;
        K = b;
        L = a;
        return clamp();
    }

    public Color set(Color other) {
        return set(other.I, other.J, other.K, other.L);
    }

    public b_2 cpy() {
        return new b_2(I, J, K, L);
    }

    private Color clamp() {
        I = Math.max(0, Math.min(1, I));
        J = Math.max(0, Math.min(1, J));
        K = Math.max(0, Math.min(1, K));
        L = Math.max(0, Math.min(1, L));
        return this;
    }

    /** toFloatBits: ABGR packed into a float, alpha on 254 steps as the engine does. */
    public float toFloatBits() {
        int bits = ((int) (255 * L) << 24) | ((int) (255 * K) << 16) | ((int) (255 * J) << 8) | (int) (255 * I);
        return Float.intBitsToFloat(bits & 0xfeffffff);
    }

    public float b() {
        return toFloatBits();
    }

    /**
     * Packs red into the top byte and alpha into the lowest, while libGDX's toIntBits packs alpha,
     * blue, green and red in that order, with red lowest.
     */
    public int toIntBits() {
        return ((int) (255 * I) << 24) | ((int) (255 * J) << 16) | ((int) (255 * K) << 8) | (int) (255 * L);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).toIntBits() == toIntBits();
    }

    @Override
    public int hashCode() {
        return toIntBits();
    }

    @Override
    public String toString() {
        return String.format("%08x", toIntBits());
    }
}
