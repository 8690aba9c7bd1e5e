// Stand-in for libGDX's Animation (obfuscated g2d.a_2, its subclass): key frames chosen by time, frame duration and play mode.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Unlike libGDX's Animation, this stub has no isAnimationFinished, getAnimationDuration,
 * setFrameDuration or getKeyFrame(stateTime, looping).
 */
public class Animation<T> {
    public enum PlayMode { NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM }

    /**
     * LOOP_RANDOM draws from this private Random, while libGDX's Animation uses MathUtils.random.
     */
    private static final Random random = new Random();
    private final List<T> keyFrames = new ArrayList<>();
    private final float frameDuration;
    private PlayMode playMode = PlayMode.NORMAL;
    private int lastFrameNumber = -1, lastIndex;

    @SafeVarargs
    public Animation(float frameDuration, T... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames.addAll(java.util.Arrays.asList(keyFrames));
    }

    public Animation(float frameDuration, Array<? extends T> keyFrames, PlayMode playMode) {
        this.frameDuration = frameDuration;
        for (T frame : keyFrames) this.keyFrames.add(frame);
        this.playMode = playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public int getKeyFrameIndex(float stateTime) {
        int count = keyFrames.size();
        if (count == 1) return 0;
        int frame = (int) (stateTime / frameDuration);
        switch (playMode) {
            case NORMAL: return Math.min(count - 1, frame);
            case REVERSED: return Math.max(count - frame - 1, 0);
            case LOOP: return frame % count;
            case LOOP_REVERSED: return count - frame % count - 1;
            case LOOP_PINGPONG:
                frame = frame % (count * 2 - 2);
                return frame >= count ? count - 2 - (frame - count) : frame;
            default:
                if (frame != lastFrameNumber) lastIndex = random.nextInt(count);
                lastFrameNumber = frame;
                return lastIndex;
        }
    }

    public T getKeyFrame(float stateTime) {
        return keyFrames.get(getKeyFrameIndex(stateTime));
    }

    /** getKeyFrame. */
    public T a(float stateTime) {
        return getKeyFrame(stateTime);
    }
}
