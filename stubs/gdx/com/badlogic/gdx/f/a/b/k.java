// Stand-in for libGDX's scene2d SelectBox (obfuscated f.a.b.k): a drop-down list's items and the selected item; a tap selects the next item.
package com.badlogic.gdx.f.a.b;

import java.util.Arrays;

public class k<T> extends t {
    /** SelectBoxStyle: a font, b fontColor, c disabledFontColor, d background, e scrollStyle, f listStyle, g backgroundOver, h backgroundOpen, i backgroundDisabled. */
    public static class b_2 {
        public com.badlogic.gdx.graphics.g2d.c a;
        public com.badlogic.gdx.graphics.Color b, c;
        public com.badlogic.gdx.f.a.c.g d, g, h, i;
        public j.a_2 e;
        public i.a_2 f;
    }

    private final b_2 style;
    private final i<T> list;

    public k(b_2 style) {
        this.style = style;
        list = new i<>(style.f == null ? new i.a_2() : style.f);
        addListener(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y) {
                // A tap steps to the next item and wraps to the first, so with three items index 2
                // goes to 0, unlike libGDX, which opens a drop-down list to choose from.
                if (!list.items.isEmpty()) list.selected = (list.selected + 1) % list.items.size();
            }
        });
    }

    public b_2 getStyle() {
        return style;
    }

    /** setItems */
    public void a(com.badlogic.gdx.utils.Array<T> items) {
        java.util.List<T> copy = new java.util.ArrayList<>();
        for (T item : items) copy.add(item);
        list.setItems(copy);
        invalidateHierarchy();
    }

    /** setItems */
    @SafeVarargs
    public final void a(T... items) {
        list.setItems(Arrays.asList(items));
        invalidateHierarchy();
    }

    public java.util.List<T> getItems() {
        return list.items;
    }

    /** setSelected */
    public void a(T item) {
        list.setSelected(item);
    }

    /** getSelected */
    public T b() {
        return list.getSelected();
    }

    public T getSelected() {
        return list.getSelected();
    }

    public int getSelectedIndex() {
        return list.selected;
    }

    public void setSelectedIndex(int index) {
        list.selected = index;
    }

    public i<T> getList() {
        return list;
    }

    @Override
    public float getPrefWidth() {
        float w = list.getPrefWidth();
        return style.d == null ? w : Math.max(w + style.d.a() + style.d.b(), style.d.e());
    }

    @Override
    public float getPrefHeight() {
        float h = style.a == null ? 0 : style.a.getLineHeight();
        return style.d == null ? h : Math.max(h + style.d.c() + style.d.d(), style.d.f());
    }
}
