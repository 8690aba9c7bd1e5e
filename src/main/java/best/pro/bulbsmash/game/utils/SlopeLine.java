/*
 * Holds a line through two points and returns the d value where it reaches a given e; equal d
 * values make the slope infinite, so getXAtY returns start's d.
 */
package best.pro.bulbsmash.game.utils;

import com.badlogic.gdx.math.Vector2;

public class SlopeLine {
    private float slope;
    private Vector2 start;
    private Vector2 end;

    public SlopeLine(Vector2 start, Vector2 end) {
        this.start = start.b();
        this.end = end.b();
        this.slope = (end.e - start.e) / (end.d - start.d);
    }

    public float getXAtY(float y) {
        return start.d + (y - start.e) / slope;
    }
}
