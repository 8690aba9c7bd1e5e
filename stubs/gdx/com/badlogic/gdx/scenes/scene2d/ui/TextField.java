// Stand-in for libGDX's scene2d TextField (real name; extends its obfuscated name f.a.b.q, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;

public class TextField extends com.badlogic.gdx.f.a.b.q {
    /** TextField.TextFieldStyle: the obfuscated q.g with its real field names, copied over by resolve(). */
    public static class TextFieldStyle extends com.badlogic.gdx.f.a.b.q.g {
        public com.badlogic.gdx.graphics.g2d.c font, messageFont;
        public Color fontColor, focusedFontColor, disabledFontColor, messageFontColor;
        public com.badlogic.gdx.f.a.c.g background, focusedBackground, disabledBackground, cursor, selection;

        public TextFieldStyle() {
        }

        public TextFieldStyle(com.badlogic.gdx.graphics.g2d.c font, Color fontColor, com.badlogic.gdx.f.a.c.g cursor,
                              com.badlogic.gdx.f.a.c.g selection, com.badlogic.gdx.f.a.c.g background) {
            super(font, fontColor, cursor, selection, background);
            this.font = font;
            this.fontColor = fontColor;
            this.cursor = cursor;
            this.selection = selection;
            this.background = background;
        }

        @Override
        public void resolve() {
            // Null fields are skipped, so setting one back to null leaves the older font, colour
            // or drawable in place, while libGDX reads the style fields directly and a null clears
            // it.
            if (font != null) a = font;
            if (messageFont != null) j = messageFont;
            if (fontColor != null) b = fontColor;
            if (focusedFontColor != null) c = focusedFontColor;
            if (disabledFontColor != null) d = disabledFontColor;
            if (messageFontColor != null) k = messageFontColor;
            if (background != null) e = background;
            if (focusedBackground != null) f = focusedBackground;
            if (disabledBackground != null) g = disabledBackground;
            if (cursor != null) h = cursor;
            if (selection != null) i = selection;
        }
    }

    public TextField(String text, com.badlogic.gdx.f.a.b.q.g style) {
        super(text, style);
    }
}
