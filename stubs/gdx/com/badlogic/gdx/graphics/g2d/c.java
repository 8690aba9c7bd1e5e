// Stand-in for libGDX's BitmapFont (obfuscated g2d.c): reads its .fnt text file so that text can be measured; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class c implements com.badlogic.gdx.utils.Disposable {
    /** BitmapFontData: metrics of the .fnt file, scaled by setScale; p = markupEnabled. */
    public static class a_2 {
        public boolean p;
        public float lineHeight, capHeight, base, scaleX = 1, scaleY = 1;
        public final boolean flipped;
        private float rawLineHeight, rawCapHeight, rawBase;
        private final Map<Integer, Float> advances = new HashMap<>();

        /** AngelCode text format: "common lineHeight= base=", "char id= height= xadvance=". */
        public a_2(FileHandle fontFile, boolean flip) {
            flipped = flip;
            float capFallback = 0;
            // Only common and char lines are read, whereas libGDX also reads padding, kerning
            // pairs and the page images.
            for (String line : fontFile.readString().split("\r?\n")) {
                Map<String, String> v = new HashMap<>();
                for (String token : line.trim().split("\\s+(?=[A-Za-z]+=)")) {
                    int eq = token.indexOf('=');
                    if (eq > 0) v.put(token.substring(0, eq).replaceFirst("^\\S+\\s+", ""), token.substring(eq + 1).replace("\"", "").trim());
                }
                if (line.startsWith("common ")) {
                    rawLineHeight = Float.parseFloat(v.get("lineHeight"));
                    rawBase = Float.parseFloat(v.get("base"));
                } else if (line.startsWith("char ")) {
                    int id = Integer.parseInt(v.get("id"));
                    advances.put(id, Float.parseFloat(v.get("xadvance")));
                    float height = Float.parseFloat(v.getOrDefault("height", "0"));
                    // Capital height is the tallest of A to Z, else the tallest glyph; libGDX
                    // instead takes one capital glyph's height less padding.
                    if (id >= 'A' && id <= 'Z') rawCapHeight = Math.max(rawCapHeight, height);
                    capFallback = Math.max(capFallback, height);
                }
            }
            if (rawCapHeight == 0) rawCapHeight = capFallback;
            setScale(1, 1);
        }

        /**
         * A zero scale is accepted here, whereas libGDX's setScale throws for it.
         */
        public void setScale(float x, float y) {
            scaleX = x;
            scaleY = y;
            lineHeight = rawLineHeight * y;
            capHeight = rawCapHeight * y;
            base = rawBase * y;
        }

        /** setScale. */
        public void a(float scale) {
            setScale(scale, scale);
        }

        /** The scaled advance of a glyph (0 when the font lacks it). */
        public float advance(int ch) {
            return advances.getOrDefault(ch, 0f) * scaleX;
        }
    }

    private final a_2 data;
    private final TextureRegion region;
    private final com.badlogic.gdx.graphics.b_2 color = new com.badlogic.gdx.graphics.b_2(1, 1, 1, 1);
    private final d cache;
    public boolean disposed;

    public c(FileHandle fontFile, TextureRegion region, boolean flip) {
        data = new a_2(fontFile, flip);
        this.region = region;
        cache = e();
    }

    /** newFontCache. */
    public d e() {
        return new d(this, false);
    }

    public a_2 getData() {
        return data;
    }

    public a_2 p() {
        return data;
    }

    public float getLineHeight() {
        return data.lineHeight;
    }

    public float l() {
        return getLineHeight();
    }

    public float getCapHeight() {
        return data.capHeight;
    }

    public float k() {
        return getCapHeight();
    }

    public com.badlogic.gdx.graphics.b_2 getColor() {
        return color;
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void a(Color tint) {
        setColor(tint);
    }

    public void b(Color tint) {
        setColor(tint);
    }

    /** Lays the text out at (x, y = top of the first line) in the cache and draws the cache. */
    public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
        cache.setColor(color);
        GlyphLayout layout = cache.setText(text, x, y);
        cache.a(batch);
        return layout;
    }

    public void a(Batch batch, String text, float x, float y) {
        draw(batch, text, x, y);
    }

    public void dispose() {
        // Only sets the flag; libGDX's BitmapFont also disposes the textures it owns.
        disposed = true;
    }

    public void c() {
        dispose();
    }
}
