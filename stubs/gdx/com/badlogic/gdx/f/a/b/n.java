// Stand-in for libGDX's scene2d Table (obfuscated f.a.b.n): keeps its cells in rows and lays the children out as a simple grid.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import java.util.List;

public class n extends u {
    final List<c> cells = new ArrayList<>();
    private final c defaults = new c();
    private int rows, columns;
    private boolean rowEnded;
    private float padTop, padLeft, padBottom, padRight;
    private boolean padSet;
    private int align = 1;
    private g background;
    private boolean clip;

    /** A table takes no touches itself, only its children do (callers enable the ones they listen on). */
    public n() {
        defaults.table = this;
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.childrenOnly);
    }

    public n(com.badlogic.gdx.f.a.c.g background) {
        this();
        a(background);
    }

    /** add(actor) */
    public c e(Actor actor) {
        c cell = new c();
        cell.set(defaults);
        cell.table = this;
        if (rowEnded || cells.isEmpty()) {
            cell.row = cells.isEmpty() ? 0 : cells.get(cells.size() - 1).row + (rowEnded ? 1 : 0);
            cell.column = 0;
        } else {
            c last = cells.get(cells.size() - 1);
            cell.row = last.row;
            cell.column = last.column + last.colspan;
        }
        rowEnded = false;
        cells.add(cell);
        cell.actor = actor;
        if (actor != null) addActor(actor);
        invalidate();
        return cell;
    }

    public c add(Actor actor) {
        return e(actor);
    }

    /** add(): an empty cell */
    public c X() {
        return e(null);
    }

    /** row: later cells go into a new row; returns the defaults */
    public c Y() {
        if (!cells.isEmpty()) rowEnded = true;
        // Settings on the returned cell apply to every cell added afterwards in any row, unlike
        // libGDX, whose row() returns defaults for the new row only.
        return defaults;
    }

    public c row() {
        return Y();
    }

    /** defaults */
    public c Z() {
        return defaults;
    }

    public List<c> getCells() {
        return cells;
    }

    public c getCell(Actor actor) {
        for (c cell : cells) if (cell.actor == actor) return cell;
        return null;
    }

    @Override
    public boolean removeActor(Actor actor) {
        if (!super.removeActor(actor)) return false;
        c cell = getCell(actor);
        if (cell != null) cell.actor = null;
        return true;
    }

    /** clearChildren: removes the children and the cells */
    public void w() {
        clearChildren();
    }

    @Override
    public void clearChildren() {
        for (c cell : cells) cell.actor = null;
        cells.clear();
        rowEnded = false;
        super.clearChildren();
    }

    /** setBackground */
    public void a(g background) {
        this.background = background;
        invalidateHierarchy();
    }

    public void setBackground(g background) {
        a(background);
    }

    /** getBackground */
    public g W() {
        return background;
    }

    /** pad on all sides */
    public n b(float pad) {
        return c(pad, pad, pad, pad);
    }

    /** pad(top, left, bottom, right) */
    public n c(float top, float left, float bottom, float right) {
        padTop = top;
        padLeft = left;
        padBottom = bottom;
        padRight = right;
        padSet = true;
        invalidateHierarchy();
        return this;
    }

    /** padTop */
    public n c(float pad) {
        return c(pad, padLeft(), padBottom(), padRight());
    }

    /** padLeft */
    public n d(float pad) {
        return c(padTop(), pad, padBottom(), padRight());
    }

    /** padBottom */
    public n p(float pad) {
        return c(padTop(), padLeft(), pad, padRight());
    }

    /** padRight */
    public n q(float pad) {
        return c(padTop(), padLeft(), padBottom(), pad);
    }

    /** The padding: as set, else the background's own padding. */
    public float padTop() {
        return padSet || background == null ? padTop : background.c();
    }

    public float padLeft() {
        return padSet || background == null ? padLeft : background.a();
    }

    public float padBottom() {
        return padSet || background == null ? padBottom : background.d();
    }

    public float padRight() {
        return padSet || background == null ? padRight : background.b();
    }

    /** top */
    public n aa() {
        align = (align | 2) & ~4;
        invalidate();
        return this;
    }

    /** left */
    public n ab() {
        align = (align | 8) & ~16;
        invalidate();
        return this;
    }

    /** bottom */
    public n ac() {
        align = (align | 4) & ~2;
        invalidate();
        return this;
    }

    /** right */
    public n ad() {
        align = (align | 16) & ~8;
        invalidate();
        return this;
    }

    /** setClip */
    public void f(boolean clip) {
        // The flag is only stored: draw never clips the children, unlike libGDX, which also turns
        // on transform and clips drawing to the table's bounds.
        this.clip = clip;
    }

    public boolean getClip() {
        return clip;
    }

    /** pack */
    public void aj() {
        pack();
    }

    private float[] colWidths, rowHeights;
    private boolean[] expandCols, expandRows;

    private void measure() {
        rows = 0;
        columns = 0;
        for (c cell : cells) {
            rows = Math.max(rows, cell.row + 1);
            columns = Math.max(columns, cell.column + cell.colspan);
        }
        colWidths = new float[columns];
        rowHeights = new float[rows];
        expandCols = new boolean[columns];
        expandRows = new boolean[rows];
        for (c cell : cells) {
            float w = cell.prefWidth() + cell.padLeft + cell.padRight + spaceX(cell);
            float h = cell.prefHeight() + cell.padTop + cell.padBottom + spaceTop(cell) + spaceBottom(cell);
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], h);
            if (cell.expandY) expandRows[cell.row] = true;
            if (cell.colspan == 1) colWidths[cell.column] = Math.max(colWidths[cell.column], w);
            for (int i = 0; i < cell.colspan; i++) if (cell.expandX) expandCols[cell.column + i] = true;
        }
        for (c cell : cells) {
            if (cell.colspan == 1) continue;
            float w = cell.prefWidth() + cell.padLeft + cell.padRight + spaceX(cell), sum = 0;
            for (int i = 0; i < cell.colspan; i++) sum += colWidths[cell.column + i];
            if (w > sum) for (int i = 0; i < cell.colspan; i++) colWidths[cell.column + i] += (w - sum) / cell.colspan;
        }
    }

    /** Spacing applies between cells only, not at the table's edges. */
    private float spaceX(c cell) {
        return (cell.column > 0 ? cell.spaceLeft : 0) + (cell.column + cell.colspan < columns ? cell.spaceRight : 0);
    }

    private float spaceTop(c cell) {
        return cell.row > 0 ? cell.spaceTop : 0;
    }

    private float spaceBottom(c cell) {
        return cell.row < rows - 1 ? cell.spaceBottom : 0;
    }

    private static float sum(float[] values) {
        float s = 0;
        for (float v : values) s += v;
        return s;
    }

    @Override
    public float getPrefWidth() {
        measure();
        float w = sum(colWidths) + padLeft() + padRight();
        return background == null ? w : Math.max(w, background.e());
    }

    @Override
    public float getPrefHeight() {
        measure();
        float h = sum(rowHeights) + padTop() + padBottom();
        return background == null ? h : Math.max(h, background.f());
    }

    /** layout: spreads the spare room over the expanding columns and rows, then places each cell's actor */
    @Override
    public void layout() {
        measure();
        float padTop = padTop(), padLeft = padLeft();
        float innerW = F() - padLeft - padRight(), innerH = G() - padTop - padBottom();
        distribute(colWidths, expandCols, innerW - sum(colWidths));
        distribute(rowHeights, expandRows, innerH - sum(rowHeights));
        float gridW = sum(colWidths), gridH = sum(rowHeights);
        float left = padLeft + ((align & 8) != 0 ? 0 : (align & 16) != 0 ? innerW - gridW : (innerW - gridW) / 2);
        float top = G() - padTop - ((align & 2) != 0 ? 0 : (align & 4) != 0 ? innerH - gridH : (innerH - gridH) / 2);
        for (c cell : cells) {
            if (cell.actor == null) continue;
            float cx = left, cy = top, cw = 0;
            for (int i = 0; i < cell.column; i++) cx += colWidths[i];
            for (int i = 0; i < cell.colspan; i++) cw += colWidths[cell.column + i];
            for (int i = 0; i < cell.row; i++) cy -= rowHeights[i];
            float ch = rowHeights[cell.row];
            float spaceLeft = cell.column > 0 ? cell.spaceLeft : 0;
            float ax = cx + cell.padLeft + spaceLeft, aw = cw - cell.padLeft - cell.padRight - spaceX(cell);
            float ah = ch - cell.padTop - cell.padBottom - spaceTop(cell) - spaceBottom(cell);
            float ay = cy - cell.padTop - spaceTop(cell) - ah;
            float w = cell.fillX ? aw : Math.min(cell.prefWidth(), aw), h = cell.fillY ? ah : Math.min(cell.prefHeight(), ah);
            if ((cell.align & 8) == 0) ax += (cell.align & 16) != 0 ? aw - w : (aw - w) / 2;
            if ((cell.align & 4) == 0) ay += (cell.align & 2) != 0 ? ah - h : (ah - h) / 2;
            cell.actor.setBounds(ax, ay, w, h);
            if (cell.actor instanceof com.badlogic.gdx.f.a.c.i) ((com.badlogic.gdx.f.a.c.i) cell.actor).validate();
        }
    }

    private static void distribute(float[] sizes, boolean[] expand, float extra) {
        // Only spare room is handed out, in equal parts among the expanding columns or rows, so 30
        // spare over two expanding columns adds 15 to each. A table smaller than its preferred
        // size keeps its preferred sizes and the grid overflows, whereas libGDX shrinks toward
        // minimum sizes and splits extra room by expand weights.
        if (extra <= 0) return;
        int count = 0;
        for (boolean e : expand) if (e) count++;
        for (int i = 0; i < sizes.length; i++) if (expand[i]) sizes[i] += extra / count;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        // The background is drawn without the table's color or parentAlpha, unlike libGDX, which
        // first tints the batch with the color and multiplies its alpha by parentAlpha.
        if (background != null) background.draw(batch, D(), E(), F(), G());
        super.draw(batch, parentAlpha);
    }
}
