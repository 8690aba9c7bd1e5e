// Stand-in for libGDX's Pixmap: a plain RGBA8888 pixel buffer; image bytes give only their size (PNG/JPEG header).
package com.badlogic.gdx.graphics;

public class Pixmap implements com.badlogic.gdx.utils.Disposable {
    public enum Format { Alpha, RGB565, RGBA4444, RGB888, RGBA8888 }

    private final int width, height;
    private final int[] pixels;
    private int color = 0xffffffff;

    public Pixmap(int width, int height, Format format) {
        this.width = width;
        this.height = height;
        pixels = new int[Math.max(0, width * height)];
    }

    /**
     * Only the size comes from the image header and every pixel stays 0; libGDX decodes the pixels
     * and throws on data it can't decode.
     */
    public Pixmap(byte[] bytes, int offset, int length) {
        this(imageSize(bytes, offset, length)[0], imageSize(bytes, offset, length)[1], Format.RGBA8888);
    }

    /** Width and height from a PNG (IHDR) or JPEG (SOFn) header; {0, 0} for anything else. */
    static int[] imageSize(byte[] d, int off, int len) {
        if (len >= 24 && (d[off] & 0xff) == 0x89 && d[off + 1] == 'P' && d[off + 2] == 'N' && d[off + 3] == 'G')
            return new int[] {int32(d, off + 16), int32(d, off + 20)};
        if (len >= 4 && (d[off] & 0xff) == 0xff && (d[off + 1] & 0xff) == 0xd8) {
            int i = off + 2, end = off + len;
            while (i + 9 < end) {
                if ((d[i] & 0xff) != 0xff) { i++; continue; }
                int marker = d[i + 1] & 0xff;
                if (marker == 0xff) { i++; continue; }
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc)
                    return new int[] {int16(d, i + 7), int16(d, i + 5)};
                if (marker == 0xd8 || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7)) { i += 2; continue; }
                i += 2 + int16(d, i + 2);
            }
        }
        return new int[] {0, 0};
    }

    private static int int32(byte[] d, int i) {
        return ((d[i] & 0xff) << 24) | ((d[i + 1] & 0xff) << 16) | ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
    }

    private static int int16(byte[] d, int i) {
        return ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setColor(Color c) {
        color = c.toIntBits();
    }

    public void setColor(float r, float g, float b, float a) {
        color = new Color(r, g, b, a).toIntBits();
    }

    public void fill() {
        java.util.Arrays.fill(pixels, color);
    }

    /** fillRectangle. */
    public void a(int x, int y, int w, int h) {
        // Overwrites each pixel, without the source-over blending libGDX uses by default.
        for (int py = Math.max(0, y); py < Math.min(height, y + h); py++)
            for (int px = Math.max(0, x); px < Math.min(width, x + w); px++) pixels[py * width + px] = color;
    }

    /** fillCircle. */
    public void a(int cx, int cy, int radius) {
        for (int py = cy - radius; py <= cy + radius; py++)
            for (int px = cx - radius; px <= cx + radius; px++)
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) <= radius * radius) a(px, py, 1, 1);
    }

    /** The inner layer's rectangle fill (same as a). */
    public void b(int x, int y, int w, int h) {
        a(x, y, w, h);
    }

    /** The inner layer's circle fill (same as a). */
    public void b(int cx, int cy, int radius) {
        a(cx, cy, radius);
    }

    public void drawPixmap(Pixmap src, int x, int y) {
        for (int py = 0; py < src.height; py++)
            for (int px = 0; px < src.width; px++)
                if (x + px >= 0 && y + py >= 0 && x + px < width && y + py < height && (src.pixels[py * src.width + px] & 0xff) != 0)
                    pixels[(y + py) * width + x + px] = src.pixels[py * src.width + px];
    }

    /**
     * Frees nothing and allows a second call, which libGDX rejects with an exception.
     */
    public void dispose() {
    }
}
