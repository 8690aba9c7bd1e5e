// Stand-in for libGDX's scene2d TextButton (obfuscated f.a.b.p): a button holding a label in the style's font.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

public class p extends a {
    /** TextButtonStyle: the button's drawables plus m font, n fontColor, o downFontColor, p overFontColor, q checkedFontColor, r checkedOverFontColor, s disabledFontColor. */
    public static class a_2 extends a.a_2 {
        public com.badlogic.gdx.graphics.g2d.c m;
        public Color n, o, p, q, r, s;

        public a_2() {
        }

        public a_2(com.badlogic.gdx.f.a.c.g up, com.badlogic.gdx.f.a.c.g down, com.badlogic.gdx.f.a.c.g checked,
                   com.badlogic.gdx.graphics.g2d.c font) {
            super(up, down, checked);
            m = font;
        }

        public a_2(a_2 style) {
            super(style);
            m = style.m;
            n = style.n;
            o = style.o;
            p = style.p;
            q = style.q;
            r = style.r;
            s = style.s;
        }
    }

    private final h label;

    public p(String text, a_2 style) {
        super(style);
        style.resolve();
        label = new h(text, new h.a_2(style.m, style.n));
        label.a(1);
        e(label).b();
        e(getPrefWidth(), getPrefHeight());
    }

    @Override
    public a_2 getStyle() {
        return (a_2) super.getStyle();
    }

    /** setText */
    public void a(String text) {
        label.a(text);
    }

    public void setText(String text) {
        label.a(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    public h getLabel() {
        return label;
    }

    public c getLabelCell() {
        return getCell(label);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        a_2 style = getStyle();
        style.resolve();
        label.getStyle().a = style.m;
        // The over colors p and r are never chosen, unlike libGDX, which uses the over font colors
        // while the pointer is over the button.
        Color color = isDisabled() && style.s != null ? style.s : isPressed() && style.o != null ? style.o
                : isChecked() && style.q != null ? style.q : style.n;
        label.getStyle().b = color;
        super.draw(batch, parentAlpha);
    }
}
