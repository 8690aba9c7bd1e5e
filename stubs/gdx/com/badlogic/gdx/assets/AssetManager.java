// Stand-in for libGDX's AssetManager: queued assets made from the app's files, one per update().
package com.badlogic.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.c.a_2;
import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class AssetManager {
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private final Map<String, Object> loaded = new HashMap<>();
    private int total;

    public void load(String path, Class<?> type) {
        if (loaded.containsKey(path)) return;
        for (Object[] q : queue) if (q[0].equals(path)) return;
        queue.add(new Object[] {path, type});
        total++;
    }

    /** get: typed as the caller's target, since an asset is an instance of both names of its class */
    @SuppressWarnings("unchecked")
    public <T> T a(String path, Class<?> type) {
        Object asset = loaded.get(path);
        if (asset == null) {
            load(path, type);
            finishLoading();
            asset = loaded.get(path);
        }
        return (T) asset;
    }

    /** update: loads the next queued asset; true when all are loaded */
    public boolean a() {
        Object[] next = queue.poll();
        if (next != null) loaded.put((String) next[0], create((String) next[0], (Class<?>) next[1]));
        return queue.isEmpty();
    }

    public void finishLoading() {
        while (!a()) {
        }
    }

    /** getProgress */
    public float d() {
        return total == 0 ? 1f : (total - queue.size()) / (float) total;
    }

    public void clear() {
        for (Object asset : loaded.values()) dispose(asset);
        loaded.clear();
        queue.clear();
        total = 0;
    }

    /** Real class names whose instances are made as their obfuscated subclass, so they flow to both names. */
    private static final Map<String, String> OBFUSCATED = Map.of(
            "com.badlogic.gdx.graphics.Texture", "com.badlogic.gdx.graphics.m",
            "com.badlogic.gdx.graphics.g2d.TextureAtlas", "com.badlogic.gdx.graphics.g2d.n");

    private static Object create(String path, Class<?> type) {
        a_2 file = Gdx.files.b(path);
        if (OBFUSCATED.containsKey(type.getName())) {
            try {
                type = Class.forName(OBFUSCATED.get(type.getName()));
            } catch (ClassNotFoundException e) {
                // keep the real class
            }
        }
        if (Sound.class.isAssignableFrom(type)) return Gdx.audio.a(file);
        if (Music.class.isAssignableFrom(type)) return Gdx.audio.b(file);
        try {
            for (Constructor<?> c : type.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 1 && p[0].isAssignableFrom(a_2.class)) return c.newInstance(file);
            }
            return type.getConstructor(String.class).newInstance(path);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot load " + path + " as " + type.getName(), e);
        }
    }

    private static void dispose(Object asset) {
        if (asset instanceof com.badlogic.gdx.utils.Disposable) ((com.badlogic.gdx.utils.Disposable) asset).dispose();
    }
}
