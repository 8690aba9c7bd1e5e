// Stand-in for libGDX's FileHandle (obfuscated c.a_2).
package com.badlogic.gdx.c;

public class a_2 extends com.badlogic.gdx.files.FileHandle {
    public a_2(String path) {
        super(path);
    }

    /** readString */
    public String n() {
        return readString();
    }
}
