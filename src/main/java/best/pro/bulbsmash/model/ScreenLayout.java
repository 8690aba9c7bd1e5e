/*
 * Holds shared static game state, turn counters and flags, beside layout sizes read from
 * Gdx.graphics once at class initialization, so Gdx.graphics must exist before first access.
 */
package best.pro.bulbsmash.model;

import com.badlogic.gdx.Gdx;

public class ScreenLayout {
    public static int maxTurns = 50;
    public static boolean paused = false;
    public static int currentTurn = 0;
    public static int bestScore = 0;
    public static boolean gameOver = false;
    public static final float screenWidth = Gdx.graphics.c();
    public static final float screenHeight = Gdx.graphics.b();
    public static final float aspectRatio = screenWidth / screenHeight;
    /**
     * With screenWidth 1920 and screenHeight 1080, aspectRatio is about 1.778, unitHeight is 56.25
     * and spacingY is 14.0625.
     */
    public static final float unitHeight = 100f / aspectRatio;
    public static final float unitWidth = 100f / screenWidth;
    public static final float spacingY = unitHeight / 4;
    public static final float spacingX = unitHeight / 4;

}
