// Stand-in for libGDX's Texture (obfuscated graphics.m, its subclass): knows its size from the image file or Pixmap.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;

public class Texture implements com.badlogic.gdx.utils.Disposable {
    static AssetManager assetManager;
    private final int width, height;
    public m.a_2 minFilter = m.a_2.Nearest, magFilter = m.a_2.Nearest;
    public m.b_2 uWrap = m.b_2.ClampToEdge, vWrap = m.b_2.ClampToEdge;
    public boolean disposed;

    public Texture(String internalPath) {
        this(Gdx.files.b(internalPath));
    }

    public Texture(FileHandle file) {
        byte[] bytes = file.readBytes();
        // An image whose header is neither PNG nor JPEG gives a 0 by 0 texture here, where libGDX
        // fails to load it.
        int[] size = Pixmap.imageSize(bytes, 0, bytes.length);
        width = size[0];
        height = size[1];
    }

    public Texture(Pixmap pixmap) {
        width = pixmap.getWidth();
        height = pixmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public void dispose() {
        disposed = true;
    }

    public void c() {
        dispose();
    }

    /** setFilter. */
    public void a(m.a_2 min, m.a_2 mag) {
        minFilter = min;
        magFilter = mag;
    }

    /** setWrap. */
    public void a(m.b_2 u, m.b_2 v) {
        uWrap = u;
        vWrap = v;
    }

    /** bind to a texture unit: nothing to do without GL. */
    public void a(int unit) {
    }

    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    public static void a(AssetManager manager) {
        setAssetManager(manager);
    }
}
