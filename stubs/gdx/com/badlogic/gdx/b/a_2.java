// Stand-in for libGDX's Music (obfuscated b.a_2; one type with Music).
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;

public class a_2 extends com.badlogic.gdx.audio.Music {
    public a_2(FileHandle file) {
        super(file);
    }
}
