/*
 * Easing that returns 0 for every input, so any value it multiplies becomes 0.
 */
package best.pro.bulbsmash.game.interpolation;

import com.badlogic.gdx.math.Interpolation;

public class ZeroInterpolation extends Interpolation {
    public static final ZeroInterpolation INSTANCE = new ZeroInterpolation();

    @Override
    public float a(float x) {
        return 0;
    }
}
