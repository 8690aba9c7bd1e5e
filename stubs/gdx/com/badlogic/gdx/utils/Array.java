// Stand-in for libGDX's Array. size and b both hold the count.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
    private final ArrayList<T> items = new ArrayList<>();
    /**
     * Writing size does not truncate the items here, as assigning size does in libGDX.
     */
    public int size;
    /** size */
    public int b;

    public Array() {
    }

    private void sync() {
        size = b = items.size();
    }

    public void add(T value) {
        items.add(value);
        sync();
    }

    /** add */
    public void a(T value) {
        add(value);
    }

    public void addAll(Array<? extends T> other) {
        items.addAll(other.items);
        sync();
    }

    /** addAll */
    public void a(Array<? extends T> other) {
        addAll(other);
    }

    public T get(int index) {
        if (index >= items.size()) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return items.get(index);
    }

    /** get */
    public T a(int index) {
        return get(index);
    }

    public T removeIndex(int index) {
        T value = items.remove(index);
        sync();
        return value;
    }

    public T first() {
        // An empty array gives IndexOutOfBoundsException here, where libGDX throws
        // IllegalStateException.
        return get(0);
    }

    public void clear() {
        items.clear();
        sync();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
