// Stand-in for libGDX's Sound (obfuscated b.b_2; one type with Sound).
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;

public class b_2 extends com.badlogic.gdx.audio.Sound {
    public b_2(FileHandle file) {
        super(file);
    }
}
