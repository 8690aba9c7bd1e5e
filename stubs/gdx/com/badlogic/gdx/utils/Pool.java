// Stand-in for libGDX's Pool: keeps freed objects for reuse.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public abstract class Pool<T> {
    public interface Poolable {
        void reset();
    }

    private final ArrayList<T> freeObjects = new ArrayList<>();

    protected abstract T newObject();

    public T obtain() {
        return freeObjects.isEmpty() ? newObject() : freeObjects.remove(freeObjects.size() - 1);
    }

    /** obtain */
    public T e() {
        return obtain();
    }

    public void free(T object) {
        // Null is ignored here; libGDX throws IllegalArgumentException.
        if (object == null) return;
        freeObjects.add(object);
        if (object instanceof Poolable) ((Poolable) object).reset();
    }

    public void clear() {
        freeObjects.clear();
    }
}
