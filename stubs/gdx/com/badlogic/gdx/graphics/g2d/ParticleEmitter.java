// Stand-in for libGDX's ParticleEmitter: one emitter of a .p file: its delay, duration, images, position; emits nothing.
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter {
    public final String name;
    /** Delay and duration in milliseconds (the lowMax values of the file). */
    public float delay, duration;
    public boolean continuous;
    public final List<String> imagePaths = new ArrayList<>();
    public final List<Sprite> sprites = new ArrayList<>();
    public float x, y, scale = 1;
    private float elapsed;
    private boolean started;

    public ParticleEmitter(String name) {
        this.name = name;
    }

    /** setPosition. */
    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void start() {
        started = true;
        elapsed = 0;
    }

    public void update(float delta) {
        if (started) elapsed += delta * 1000;
    }

    /** Past its delay and duration (never, while continuous). */
    public boolean isComplete() {
        return !continuous && (!started || elapsed >= delay + duration);
    }
}
