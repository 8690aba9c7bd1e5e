// Stand-in for libGDX's scene2d BaseDrawable (obfuscated f.a.c.b): padding and minimum size; draws nothing.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.Batch;

public class b implements com.badlogic.gdx.scenes.scene2d.utils.Drawable {
    private float left, right, top, bottom, minWidth, minHeight;

    public b() {
    }

    public b(g drawable) {
        left = drawable.a();
        right = drawable.b();
        top = drawable.c();
        bottom = drawable.d();
        minWidth = drawable.e();
        minHeight = drawable.f();
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
    }

    /** getLeftWidth */
    public float a() {
        return left;
    }

    /** getRightWidth */
    public float b() {
        return right;
    }

    /** getTopHeight */
    public float c() {
        return top;
    }

    /** getBottomHeight */
    public float d() {
        return bottom;
    }

    /** getMinWidth */
    public float e() {
        return minWidth;
    }

    /** getMinHeight */
    public float f() {
        return minHeight;
    }

    /** setLeftWidth */
    public void a(float left) {
        this.left = left;
    }

    /** setRightWidth */
    public void d(float right) {
        this.right = right;
    }

    /** setTopHeight */
    public void e(float top) {
        this.top = top;
    }

    /** setBottomHeight */
    public void f(float bottom) {
        this.bottom = bottom;
    }

    /** setMinWidth */
    public void b(float minWidth) {
        this.minWidth = minWidth;
    }

    /** setMinHeight */
    public void c(float minHeight) {
        this.minHeight = minHeight;
    }
}
