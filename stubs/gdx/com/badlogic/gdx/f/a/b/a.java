// Stand-in for libGDX's scene2d Button (taken as obfuscated f.a.b.a): a table that is pressed, checked or disabled; a click toggles checked.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.g2d.Batch;

public class a extends n {
    /** ButtonStyle: a up, b down, c over, d checked, e checkedOver, f disabled; g/h pressedOffsetX/Y, i/j unpressedOffsetX/Y, k/l checkedOffsetX/Y. */
    public static class a_2 {
        public g a, b, c, d, e, f;
        public float g, h, i, j, k, l;

        public a_2() {
        }

        public a_2(g up, g down, g checked) {
            a = up;
            b = down;
            d = checked;
        }

        public a_2(a_2 style) {
            a = style.a;
            b = style.b;
            c = style.c;
            d = style.d;
            e = style.e;
            f = style.f;
            g = style.g;
            h = style.h;
            i = style.i;
            j = style.j;
            k = style.k;
            l = style.l;
        }

        /** Copies settings made under other field names (the real-named subclasses) into these fields. */
        public void resolve() {
        }
    }

    private a_2 style;
    private boolean checked, disabled;
    b_2<?> buttonGroup;
    private final com.badlogic.gdx.f.a.c.e clickListener;

    public a() {
        this(new a_2());
    }

    public a(a_2 style) {
        a(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        clickListener = new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!disabled) setChecked(!checked);
            }
        };
        addListener(clickListener);
        setStyle(style);
    }

    public void setStyle(a_2 style) {
        this.style = style;
        style.resolve();
        a(currentBackground());
        invalidateHierarchy();
    }

    public a_2 getStyle() {
        return style;
    }

    /** setChecked */
    public void a(boolean checked) {
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        if (buttonGroup != null && !buttonGroup.canCheck(this, checked)) return;
        // Unlike libGDX's Button, no ChangeEvent is fired here, so change listeners never hear of
        // a checked change and cannot cancel it.
        this.checked = checked;
    }

    /** isChecked */
    public boolean a() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    /** setDisabled */
    public void b(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isPressed() {
        return clickListener.isPressed();
    }

    protected g currentBackground() {
        if (style == null) return null;
        style.resolve();
        if (disabled && style.f != null) return style.f;
        // Hover is never tested here, so the over and checkedOver drawables (c, e) never show,
        // unlike in libGDX's Button.
        if (isPressed() && style.b != null) return style.b;
        if (checked && style.d != null) return style.d;
        return style.a;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        g background = currentBackground();
        if (background != W()) a(background);
        // The pressed, unpressed and checked offsets (g to l) are never applied to the children
        // here, as libGDX's Button.draw would.
        super.draw(batch, parentAlpha);
    }
}
