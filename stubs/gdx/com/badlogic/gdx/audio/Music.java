// Stand-in for libGDX's Music (real name; b.a_2 is the obfuscated name, and every music is an a_2): remembers playing, looping and volume; no output.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Music {
    public final FileHandle file;
    private boolean playing, looping;
    private float volume = 1f;

    public Music(FileHandle file) {
        this.file = file;
    }

    /** play */
    public void a() {
        playing = true;
    }

    /** stop */
    public void b() {
        playing = false;
    }

    /** dispose */
    public void c() {
        playing = false;
    }

    /** isPlaying */
    public boolean d() {
        return playing;
    }

    /** setVolume */
    public void a(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** setLooping */
    public void a(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }
}
