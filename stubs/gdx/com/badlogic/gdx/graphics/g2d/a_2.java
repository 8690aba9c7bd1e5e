// Stand-in for libGDX's Animation under its obfuscated name g2d.a_2, with PlayMode as a_3.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

public class a_2<T> extends Animation<T> {
    public enum a_3 { NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM }

    @SafeVarargs
    public a_2(float frameDuration, T... keyFrames) {
        super(frameDuration, keyFrames);
    }

    public a_2(float frameDuration, Array<? extends T> keyFrames, a_3 playMode) {
        super(frameDuration, keyFrames, PlayMode.valueOf(playMode.name()));
    }

    /** setPlayMode. */
    public void a(a_3 playMode) {
        setPlayMode(PlayMode.valueOf(playMode.name()));
    }
}
