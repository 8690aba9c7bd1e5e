// Stand-in for libGDX's Viewport (obfuscated utils.c.a_2): a world of a given size stretched over screen bounds.
package com.badlogic.gdx.utils.c;

import com.badlogic.gdx.math.Vector2;

public class a_2 {
    private float worldWidth, worldHeight;
    private float screenX, screenY, screenWidth, screenHeight;

    public a_2(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        screenWidth = worldWidth;
        screenHeight = worldHeight;
    }

    /** setScreenBounds */
    public void a(float x, float y, float width, float height) {
        screenX = x;
        screenY = y;
        screenWidth = width;
        screenHeight = height;
    }

    public float getWorldWidth() {
        return worldWidth;
    }

    public float getWorldHeight() {
        return worldHeight;
    }

    /** unproject: a touch in screen pixels (y down, from the top of a display of the given height) to world units, in place */
    public Vector2 unproject(Vector2 screen, int displayHeight) {
        float x = (screen.d - screenX) * worldWidth / screenWidth;
        float y = (displayHeight - screen.e - screenY) * worldHeight / screenHeight;
        return screen.a(x, y);
    }
}
