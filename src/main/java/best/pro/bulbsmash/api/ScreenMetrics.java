package best.pro.bulbsmash.api;

import com.badlogic.gdx.Gdx;

/**
 * The screen's size and density, read once by init() at boot. width/height are pixels; density
 * (also scale, spacing and scaleFactor) turns density-independent sizes into pixels; unit and
 * margin are the full width and height that layouts take fractions of.
 */
public class ScreenMetrics {
    private static ScreenMetrics instance;

    public float width, height;
    public float density, scale, spacing, scaleFactor;
    public float unit, margin;

    public static void init() {
        instance = new ScreenMetrics();
    }

    public static ScreenMetrics getInstance() {
        if (instance == null) init();
        return instance;
    }

    private ScreenMetrics() {
        width = Gdx.graphics.b();
        height = Gdx.graphics.c();
        density = Gdx.graphics.g();
        scale = density;
        spacing = density;
        scaleFactor = density;
        unit = width;
        margin = height;
    }
}
