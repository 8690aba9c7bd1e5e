/*
 * Computes screen and world dimensions once, on the first getInstance call, and serves them
 * through getters and a few static actor-placement helpers. The constructor reads Gdx.graphics and
 * Gdx.app, so that first call needs both set up, and no shown method recomputes the values
 * afterwards. The world is fixed at 80 units high and its width follows the screen's proportions.
 * Both viewports get the same zero offset and screenWidth by screenHeight size.
 */
package best.pro.bulbsmash.game.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class ScreenLayout {
    private static ScreenLayout instance = null;
    private com.badlogic.gdx.utils.c.a_2 worldViewport;
    private com.badlogic.gdx.utils.c.a_2 screenViewport;

    private int offsetX, offsetY;

    private float worldWidth, worldHeight;
    private int screenWidth, screenHeight;
    private float density;
    private float pixelsPerUnit;
    private float topLimit, maxDistance;

    public static ScreenLayout getInstance() {
        if (instance == null) {
            instance = new ScreenLayout();
        }
        return instance;
    }

    private ScreenLayout() {
        screenWidth = Gdx.graphics.b();
        screenHeight = Gdx.graphics.c();

        // On desktop, density is forced to 2; on other platforms it comes from Gdx.graphics.g().
        if (Gdx.app.e() == Application.ApplicationType.Desktop)
            density = 2.0f;
        else
            density = Gdx.graphics.g();

        // Screen viewport
        offsetX = 0;
        offsetY = 0;
        screenViewport = new com.badlogic.gdx.utils.c.a_2(screenWidth, screenHeight);
        screenViewport.a(offsetX, offsetY, screenWidth, screenHeight);

        // Fixed values; nothing here uses them beyond the getters.
        topLimit = 100f;
        maxDistance = 150f;


        // Calculate world dimensions based on a fixed height to be our native resolution
        worldHeight = 80;
        // Float division, since worldHeight is a float: screenHeight 1080 gives pixelsPerUnit
        // 13.5, and screenWidth 1920 then gives worldWidth ≈ 142.2.
        pixelsPerUnit = screenHeight / worldHeight;
        worldWidth = screenWidth / pixelsPerUnit;

        // Setup the world viewport
        worldViewport = new com.badlogic.gdx.utils.c.a_2(worldWidth, worldHeight);
        worldViewport.a(offsetX, offsetY, screenWidth, screenHeight);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public float getTopLimit() {
        return topLimit;
    }

    public float getWorldWidth() {
        return worldWidth;
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    public float getPixelsPerUnit() {
        return pixelsPerUnit;
    }

    public static Vector2 getTopRight(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        return new Vector2(actor.D() + actor.M(), actor.E() + actor.N());
    }

    public static Vector2 getCenter(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        // Adds half of F() and G() to D() and E(); centerActor subtracts the same halves before
        // calling actor.c.
        return new Vector2(actor.D() + actor.F() / 2f, actor.E() + actor.G() / 2f);
    }

    public static void centerActor(com.badlogic.gdx.scenes.scene2d.Actor actor, Vector2 position) {
        actor.c(position.d - actor.F() / 2f, position.e - actor.G() / 2f);
    }

    /**
     * The int cast truncates toward zero: 3.789 gives 3.78 and -3.789 gives -3.78, not -3.79.
     * Beyond about ±21.47 million the cast saturates at the int limits.
     */
    public static float truncateHundredths(float value) {
        return (int) (value * 100) / 100f;
    }
}
