// Stand-in for libGDX's Audio: sounds and music are plain objects with no output.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public class Audio {
    /** newSound */
    public com.badlogic.gdx.b.b_2 a(FileHandle file) {
        return new com.badlogic.gdx.b.b_2(file);
    }

    /** newMusic */
    public com.badlogic.gdx.b.a_2 b(FileHandle file) {
        return new com.badlogic.gdx.b.a_2(file);
    }
}
