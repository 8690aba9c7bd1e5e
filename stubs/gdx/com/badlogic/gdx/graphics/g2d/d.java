// Stand-in for libGDX's BitmapFontCache (obfuscated g2d.d): the laid-out text of a font at a position; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

public class d {
    private final c font;
    private final boolean integer;
    private final GlyphLayout layout = new GlyphLayout();
    private final com.badlogic.gdx.graphics.b_2 color = new com.badlogic.gdx.graphics.b_2(1, 1, 1, 1);
    public float x, y;

    public d(c font, boolean integer) {
        this.font = font;
        this.integer = integer;
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public GlyphLayout setText(CharSequence text, float x, float y) {
        this.x = integer ? Math.round(x) : x;
        this.y = integer ? Math.round(y) : y;
        layout.setText(font, text);
        return layout;
    }

    /** draw: the glyph quads would go to the batch here; without GL nothing is output. */
    public void a(Batch batch) {
    }
}
