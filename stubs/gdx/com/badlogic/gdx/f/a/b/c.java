// Stand-in for libGDX's scene2d Cell (taken as obfuscated f.a.b.c): one table slot and its size, padding, fill and alignment settings.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class c {
    n table;
    Actor actor;
    Float width, height;
    float padTop, padLeft, padBottom, padRight, spaceTop, spaceLeft, spaceBottom, spaceRight;
    int colspan = 1, align = 1, column, row;
    boolean expandX, expandY, fillX, fillY;

    c() {
    }

    void set(c d) {
        width = d.width;
        height = d.height;
        padTop = d.padTop;
        padLeft = d.padLeft;
        padBottom = d.padBottom;
        padRight = d.padRight;
        spaceTop = d.spaceTop;
        spaceLeft = d.spaceLeft;
        spaceBottom = d.spaceBottom;
        spaceRight = d.spaceRight;
        colspan = d.colspan;
        align = d.align;
        expandX = d.expandX;
        expandY = d.expandY;
        fillX = d.fillX;
        fillY = d.fillY;
    }

    private c changed() {
        if (table != null) table.invalidateHierarchy();
        return this;
    }

    public Actor getActor() {
        return actor;
    }

    /** width */
    public c a(float width) {
        // A single fixed value is kept here, whereas libGDX's Cell.width sets the min, pref and
        // max widths together.
        this.width = width;
        return changed();
    }

    /** height */
    public c b(float height) {
        this.height = height;
        return changed();
    }

    /** align */
    public c a(int align) {
        this.align = align;
        return changed();
    }

    /** colspan */
    public c b(int colspan) {
        this.colspan = colspan;
        return changed();
    }

    /** fill */
    public c b() {
        fillX = fillY = true;
        return changed();
    }

    /** fillX */
    public c c() {
        fillX = true;
        return changed();
    }

    /** fillY */
    public c d() {
        fillY = true;
        return changed();
    }

    /** expand */
    public c e() {
        expandX = expandY = true;
        return changed();
    }

    /** expandX */
    public c f() {
        expandX = true;
        return changed();
    }

    /** expandY */
    public c g() {
        expandY = true;
        return changed();
    }

    /** row: ends the table's current row after this cell */
    public c h() {
        if (table != null) table.Y();
        return this;
    }

    /** pad on all sides */
    public c f(float pad) {
        return b(pad, pad, pad, pad);
    }

    /** pad(top, left, bottom, right) */
    public c b(float top, float left, float bottom, float right) {
        padTop = top;
        padLeft = left;
        padBottom = bottom;
        padRight = right;
        return changed();
    }

    /** padTop */
    public c g(float pad) {
        padTop = pad;
        return changed();
    }

    /** padLeft */
    public c h(float pad) {
        padLeft = pad;
        return changed();
    }

    /** padBottom */
    public c i(float pad) {
        padBottom = pad;
        return changed();
    }

    /** padRight */
    public c j(float pad) {
        padRight = pad;
        return changed();
    }

    /** space on all sides */
    public c d(float space) {
        return a(space, space, space, space);
    }

    /** space(top, left, bottom, right) */
    public c a(float top, float left, float bottom, float right) {
        // A negative space is stored as given here, while libGDX's Cell space setters throw
        // IllegalArgumentException for it.
        spaceTop = top;
        spaceLeft = left;
        spaceBottom = bottom;
        spaceRight = right;
        return changed();
    }

    /** spaceBottom */
    public c e(float space) {
        // A negative value is accepted here too; libGDX throws IllegalArgumentException.
        spaceBottom = space;
        return changed();
    }

    /** top */
    public c aa() {
        align = (align | 2) & ~4;
        return changed();
    }

    /** left */
    public c ab() {
        align = (align | 8) & ~16;
        return changed();
    }

    /** bottom */
    public c ac() {
        align = (align | 4) & ~2;
        return changed();
    }

    /** right */
    public c ad() {
        align = (align | 16) & ~8;
        return changed();
    }

    float prefWidth() {
        return width != null ? width : actor == null ? 0 : com.badlogic.gdx.f.a.c.i.prefWidth(actor);
    }

    float prefHeight() {
        return height != null ? height : actor == null ? 0 : com.badlogic.gdx.f.a.c.i.prefHeight(actor);
    }
}
