// Stand-in for libGDX's FileHandle: an internal file, read from the app's assets (Android AssetManager).
package com.badlogic.gdx.files;

import com.badlogic.gdx.Gdx;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    protected final String path;

    public FileHandle(String path) {
        this.path = path.replace('\\', '/');
    }

    public String path() {
        return path;
    }

    public com.badlogic.gdx.c.a_2 parent() {
        int slash = path.lastIndexOf('/');
        return new com.badlogic.gdx.c.a_2(slash < 0 ? "" : path.substring(0, slash));
    }

    public com.badlogic.gdx.c.a_2 child(String name) {
        return new com.badlogic.gdx.c.a_2(path.isEmpty() ? name : path + "/" + name);
    }

    /** Opens the asset (or, with no Android assets, the file under src/main/assets). */
    public InputStream read() {
        try {
            if (Gdx.files != null && Gdx.files.assets != null) return Gdx.files.assets.open(path);
            return new FileInputStream(new File("src/main/assets", path));
        } catch (IOException e) {
            // libGDX throws GdxRuntimeException here, so callers that catch only that type will
            // not catch this.
            throw new UncheckedIOException("File not found: " + path, e);
        }
    }

    public boolean exists() {
        try (InputStream in = read()) {
            return true;
        } catch (IOException | UncheckedIOException e) {
            return false;
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }
}
