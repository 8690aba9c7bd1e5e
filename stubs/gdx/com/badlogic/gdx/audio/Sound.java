// Stand-in for libGDX's Sound (real name; b.b_2 is the obfuscated name, and every sound is a b_2): remembers how it was played; no output.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Sound {
    public final FileHandle file;
    public int playCount;
    public float lastVolume;
    public boolean disposed;

    public Sound(FileHandle file) {
        this.file = file;
    }

    /** play(volume): returns the play's id */
    public long a(float volume) {
        lastVolume = volume;
        return ++playCount;
    }

    /** dispose */
    public void c() {
        disposed = true;
    }
}
