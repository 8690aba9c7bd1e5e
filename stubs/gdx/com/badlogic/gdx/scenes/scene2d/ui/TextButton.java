// Stand-in for libGDX's scene2d TextButton (real name; extends its obfuscated name f.a.b.p, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.Color;

public class TextButton extends com.badlogic.gdx.f.a.b.p {
    /** TextButton.TextButtonStyle: the obfuscated p.a_2 with its real field names, copied over by resolve(). */
    public static class TextButtonStyle extends com.badlogic.gdx.f.a.b.p.a_2 {
        public g up, down, over, checked, checkedOver, disabled;
        public com.badlogic.gdx.graphics.g2d.c font;
        public Color fontColor, downFontColor, overFontColor, checkedFontColor, checkedOverFontColor, disabledFontColor;

        public TextButtonStyle() {
        }

        public TextButtonStyle(g up, g down, g checked, com.badlogic.gdx.graphics.g2d.c font) {
            super(up, down, checked, font);
            this.up = up;
            this.down = down;
            this.checked = checked;
            this.font = font;
        }

        @Override
        public void resolve() {
            // Only non-null fields are copied, so clearing a field to null keeps the previous
            // drawable, font or colour, whereas libGDX reads the style fields directly and a null
            // field takes effect.
            if (up != null) a = up;
            if (down != null) b = down;
            if (over != null) c = over;
            if (checked != null) d = checked;
            if (checkedOver != null) e = checkedOver;
            if (disabled != null) f = disabled;
            if (font != null) m = font;
            if (fontColor != null) n = fontColor;
            if (downFontColor != null) o = downFontColor;
            if (overFontColor != null) p = overFontColor;
            if (checkedFontColor != null) q = checkedFontColor;
            if (checkedOverFontColor != null) r = checkedOverFontColor;
            if (disabledFontColor != null) s = disabledFontColor;
        }
    }

    public TextButton(String text, com.badlogic.gdx.f.a.b.p.a_2 style) {
        super(text, style);
    }
}
