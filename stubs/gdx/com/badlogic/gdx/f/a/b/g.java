// Stand-in for libGDX's scene2d ImageButton (obfuscated f.a.b.g): a button holding an image that follows its state.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.Batch;

public class g extends a {
    /** ImageButtonStyle: the button's drawables plus m imageUp, n imageDown, o imageOver, p imageChecked, q imageCheckedOver, r imageDisabled. */
    public static class a_2 extends a.a_2 {
        public com.badlogic.gdx.f.a.c.g m, n, o, p, q, r;

        public a_2() {
        }

        public a_2(com.badlogic.gdx.f.a.c.g up, com.badlogic.gdx.f.a.c.g down, com.badlogic.gdx.f.a.c.g checked,
                   com.badlogic.gdx.f.a.c.g imageUp, com.badlogic.gdx.f.a.c.g imageDown, com.badlogic.gdx.f.a.c.g imageChecked) {
            super(up, down, checked);
            m = imageUp;
            n = imageDown;
            p = imageChecked;
        }

        public a_2(a_2 style) {
            super(style);
            m = style.m;
            n = style.n;
            o = style.o;
            p = style.p;
            q = style.q;
            r = style.r;
        }
    }

    /**
     * This image always stretches over its bounds, whereas libGDX's ImageButton gives its image
     * fit scaling, which keeps the aspect ratio.
     */
    private final f image = new f();

    public g(a_2 style) {
        super(style);
        e(image);
        updateImage();
        e(getPrefWidth(), getPrefHeight());
    }

    public g(com.badlogic.gdx.f.a.c.g imageUp) {
        this(imageUp, null, null);
    }

    public g(com.badlogic.gdx.f.a.c.g imageUp, com.badlogic.gdx.f.a.c.g imageDown) {
        this(imageUp, imageDown, null);
    }

    public g(com.badlogic.gdx.f.a.c.g imageUp, com.badlogic.gdx.f.a.c.g imageDown, com.badlogic.gdx.f.a.c.g imageChecked) {
        this(new a_2(null, null, null, imageUp, imageDown, imageChecked));
    }

    @Override
    public a_2 getStyle() {
        return (a_2) super.getStyle();
    }

    public f getImage() {
        return image;
    }

    public c getImageCell() {
        return getCell(image);
    }

    private void updateImage() {
        a_2 style = getStyle();
        style.resolve();
        com.badlogic.gdx.f.a.c.g drawable = null;
        // Hover is never tested, so imageOver and imageCheckedOver (o, q) never show, unlike in
        // libGDX's ImageButton.
        if (isDisabled() && style.r != null) drawable = style.r;
        else if (isPressed() && style.n != null) drawable = style.n;
        else if (isChecked() && style.p != null) drawable = style.p;
        if (drawable == null) drawable = style.m;
        if (image.getDrawable() != drawable) image.b(drawable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updateImage();
        super.draw(batch, parentAlpha);
    }
}
