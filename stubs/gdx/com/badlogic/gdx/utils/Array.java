// Stand-in for libGDX's Array (real name; a_2 is the obfuscated name). size and b both hold the count.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class Array<T> implements Iterable<T> {
    private final ArrayList<T> items = new ArrayList<>();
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

    public void set(int index, T value) {
        items.set(index, value);
    }

    public T removeIndex(int index) {
        T value = items.remove(index);
        sync();
        return value;
    }

    public boolean removeValue(T value, boolean identity) {
        for (int i = 0; i < items.size(); i++)
            if (identity ? items.get(i) == value : java.util.Objects.equals(items.get(i), value)) {
                removeIndex(i);
                return true;
            }
        return false;
    }

    public boolean contains(T value, boolean identity) {
        for (T item : items) if (identity ? item == value : java.util.Objects.equals(item, value)) return true;
        return false;
    }

    public int indexOf(T value, boolean identity) {
        for (int i = 0; i < items.size(); i++)
            if (identity ? items.get(i) == value : java.util.Objects.equals(items.get(i), value)) return i;
        return -1;
    }

    public T first() {
        return get(0);
    }

    public T peek() {
        return get(items.size() - 1);
    }

    public T pop() {
        return removeIndex(items.size() - 1);
    }

    public void clear() {
        items.clear();
        sync();
    }

    public void sort(Comparator<? super T> comparator) {
        items.sort(comparator);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
