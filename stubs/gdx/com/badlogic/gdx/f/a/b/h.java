// Stand-in for libGDX's scene2d Label (obfuscated f.a.b.h): text and style; its preferred size is the text measured in the style's font.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class h extends t {
    /** LabelStyle: a font, b fontColor, c background. */
    public static class a_2 {
        public com.badlogic.gdx.graphics.g2d.c a;
        public Color b;
        public g c;

        public a_2() {
        }

        public a_2(com.badlogic.gdx.graphics.g2d.c font, Color fontColor) {
            a = font;
            b = fontColor;
        }

        public a_2(a_2 style) {
            a = style.a;
            b = style.b == null ? null : new Color(style.b);
            c = style.c;
        }

        /** Copies settings made under other field names (the real-named subclass) into these fields. */
        public void resolve() {
        }
    }

    private a_2 style;
    private final StringBuilder text = new StringBuilder();
    private int labelAlign = 8, lineAlign = 8;
    private boolean wrap, ellipsis;
    private float fontScaleX = 1, fontScaleY = 1;
    private float lastPrefHeight;

    public h(CharSequence text, a_2 style) {
        if (text != null) this.text.append(text);
        a(style);
        e(getPrefWidth(), getPrefHeight());
    }

    /** setStyle */
    public void a(a_2 style) {
        // A null style or one without a font is stored and the label measures as empty, unlike
        // libGDX, which throws IllegalArgumentException for either.
        this.style = style;
        invalidateHierarchy();
    }

    public void setStyle(a_2 style) {
        a(style);
    }

    /** getStyle */
    public a_2 b() {
        if (style != null) style.resolve();
        return style;
    }

    public a_2 getStyle() {
        return b();
    }

    /** setText */
    public void a(CharSequence newText) {
        if (newText == null) newText = "";
        if (text.toString().contentEquals(newText)) return;
        text.setLength(0);
        text.append(newText);
        invalidateHierarchy();
    }

    public void setText(CharSequence newText) {
        a(newText);
    }

    public StringBuilder getText() {
        return text;
    }

    /** setWrap */
    public void a(boolean wrap) {
        this.wrap = wrap;
        invalidateHierarchy();
    }

    public void setWrap(boolean wrap) {
        a(wrap);
    }

    public boolean getWrap() {
        return wrap;
    }

    /** setEllipsis */
    public void b(boolean ellipsis) {
        // The flag is only stored: the text is never shortened, unlike libGDX, which ends text too
        // long for the width with an ellipsis.
        this.ellipsis = ellipsis;
        invalidateHierarchy();
    }

    /** setAlignment (label and line) */
    public void a(int align) {
        // Both alignments take the whole value, and nothing here aligns the text by them; libGDX
        // keeps only the horizontal part for the line alignment.
        labelAlign = lineAlign = align;
        invalidate();
    }

    public void setAlignment(int align) {
        a(align);
    }

    public int getLabelAlign() {
        return labelAlign;
    }

    public int getLineAlign() {
        return lineAlign;
    }

    public void setFontScale(float scale) {
        fontScaleX = fontScaleY = scale;
        invalidateHierarchy();
    }

    public void setFontScale(float scaleX, float scaleY) {
        fontScaleX = scaleX;
        fontScaleY = scaleY;
        invalidateHierarchy();
    }

    public float getFontScaleX() {
        return fontScaleX;
    }

    public float getFontScaleY() {
        return fontScaleY;
    }

    /** The text laid out in the style's font: wrapped at the label's width when wrapping. */
    public GlyphLayout getGlyphLayout() {
        GlyphLayout layout = new GlyphLayout();
        if (style != null) style.resolve();
        if (style == null || style.a == null) return layout;
        float scaleX = style.a.getData().scaleX, scaleY = style.a.getData().scaleY;
        style.a.getData().setScale(scaleX * fontScaleX, scaleY * fontScaleY);
        layout.setText(style.a, text, wrap ? F() : 0, wrap && F() > 0);
        style.a.getData().setScale(scaleX, scaleY);
        return layout;
    }

    /** layout: a wrapped label whose height changes at its new width has its parents laid out again. */
    @Override
    public void a() {
        if (!wrap || getPrefHeight() == lastPrefHeight) return;
        lastPrefHeight = getPrefHeight();
        invalidateHierarchy();
    }

    @Override
    public float getPrefWidth() {
        if (wrap) return 0;
        float w = getGlyphLayout().width;
        return style != null && style.c != null ? Math.max(w + style.c.a() + style.c.b(), style.c.e()) : w;
    }

    @Override
    public float getPrefHeight() {
        float h = getGlyphLayout().height;
        if (style != null && style.a != null) h -= style.a.getData().capHeight * fontScaleY - style.a.getLineHeight() * fontScaleY;
        return style != null && style.c != null ? Math.max(h + style.c.c() + style.c.d(), style.c.f()) : h;
    }

    @Override
    public String toString() {
        return (getName() != null ? getName() : "Label") + ": " + text;
    }
}
