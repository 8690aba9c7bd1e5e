// Stand-in for libGDX's scene2d Label (real name; extends its obfuscated name f.a.b.h, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;

public class Label extends com.badlogic.gdx.f.a.b.h {
    /** Label.LabelStyle: the obfuscated h.a_2 with its real field names, copied over by resolve(). */
    public static class LabelStyle extends com.badlogic.gdx.f.a.b.h.a_2 {
        public com.badlogic.gdx.graphics.g2d.c font;
        public Color fontColor;
        public com.badlogic.gdx.f.a.c.g background;

        public LabelStyle() {
        }

        public LabelStyle(com.badlogic.gdx.graphics.g2d.c font, Color fontColor) {
            super(font, fontColor);
            this.font = font;
            this.fontColor = fontColor;
        }

        public LabelStyle(com.badlogic.gdx.f.a.b.h.a_2 style) {
            super(style);
        }

        @Override
        public void resolve() {
            if (font != null) a = font;
            if (fontColor != null) b = fontColor;
            if (background != null) c = background;
        }
    }

    public Label(CharSequence text, com.badlogic.gdx.f.a.b.h.a_2 style) {
        super(text, style);
    }
}
