// Stand-in for libGDX's scene2d List (obfuscated f.a.b.i): items and the selected one.
package com.badlogic.gdx.f.a.b;

import java.util.ArrayList;
import java.util.Arrays;

public class i<T> extends t {
    /** ListStyle: a font, b fontColorSelected, c fontColorUnselected, d selection, e down, f over, g background. */
    public static class a_2 {
        public com.badlogic.gdx.graphics.g2d.c a;
        public com.badlogic.gdx.graphics.Color b, c;
        public com.badlogic.gdx.f.a.c.g d, e, f, g;
    }

    private final a_2 style;
    final java.util.List<T> items = new ArrayList<>();
    int selected = -1;

    public i(a_2 style) {
        this.style = style;
    }

    public a_2 getStyle() {
        return style;
    }

    public void setItems(java.util.List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        if (selected >= items.size()) selected = items.isEmpty() ? -1 : 0;
        if (selected < 0 && !items.isEmpty()) selected = 0;
        invalidateHierarchy();
    }

    @SafeVarargs
    public final void setItems(T... newItems) {
        setItems(Arrays.asList(newItems));
    }

    public java.util.List<T> getItems() {
        return items;
    }

    public T getSelected() {
        return selected < 0 ? null : items.get(selected);
    }

    public void setSelected(T item) {
        selected = items.indexOf(item);
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        // Any index is stored unchecked; libGDX throws IllegalArgumentException for an index below
        // -1 or at or past the item count.
        selected = index;
    }

    @Override
    public float getPrefWidth() {
        float w = 0;
        if (style.a != null) for (T item : items) w = Math.max(w, new com.badlogic.gdx.graphics.g2d.GlyphLayout(style.a, String.valueOf(item)).width);
        return w;
    }

    @Override
    public float getPrefHeight() {
        return style.a == null ? 0 : items.size() * style.a.getLineHeight();
    }
}
