// Stand-in for libGDX's Graphics: the display's size and density and the frame time.
package com.badlogic.gdx;

public class Graphics {
    public int width, height;
    public float deltaTime, density = 1f;

    /** getWidth */
    public int b() {
        return width;
    }

    /** getHeight */
    public int c() {
        return height;
    }

    /** getDeltaTime */
    public float f() {
        return deltaTime;
    }

    /** getDensity */
    public float g() {
        return density;
    }
}
