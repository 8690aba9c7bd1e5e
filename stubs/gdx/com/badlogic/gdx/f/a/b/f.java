// Stand-in for libGDX's scene2d Image (obfuscated f.a.b.f): shows a drawable; its preferred size is the drawable's minimum size.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class f extends t {
    private g drawable;
    private int align = 1;
    private float imageX, imageY, imageWidth, imageHeight;

    public f() {
        this((g) null);
    }

    public f(g drawable) {
        b(drawable);
        e(getPrefWidth(), getPrefHeight());
    }

    public f(TextureRegion region) {
        this(region == null ? null : new com.badlogic.gdx.f.a.c.n(region));
    }

    public f(Texture texture) {
        this(new com.badlogic.gdx.f.a.c.n(texture));
    }

    public f(NinePatch patch) {
        this(new com.badlogic.gdx.f.a.c.j(patch));
    }

    /** setDrawable */
    public void b(g drawable) {
        if (this.drawable == drawable) return;
        if (drawable == null || this.drawable == null || getPrefWidth() != drawable.e() || getPrefHeight() != drawable.f())
            invalidateHierarchy();
        this.drawable = drawable;
    }

    public void setDrawable(g drawable) {
        b(drawable);
    }

    public g getDrawable() {
        return drawable;
    }

    public void setAlign(int align) {
        this.align = align;
        invalidate();
    }

    /** layout: the drawable stretched over the image (as the default stretch scaling) */
    @Override
    public void a() {
        imageX = 0;
        imageY = 0;
        imageWidth = F();
        imageHeight = G();
    }

    public float getImageX() {
        return imageX;
    }

    public float getImageY() {
        return imageY;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    @Override
    public float getPrefWidth() {
        return drawable == null ? 0 : drawable.e();
    }

    @Override
    public float getPrefHeight() {
        return drawable == null ? 0 : drawable.f();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        // The actor's color and parentAlpha never reach the batch here; libGDX's Image tints the
        // drawable by the color with alpha times parentAlpha.
        if (drawable != null) drawable.draw(batch, D() + imageX, E() + imageY, imageWidth * O(), imageHeight * P());
    }
}
