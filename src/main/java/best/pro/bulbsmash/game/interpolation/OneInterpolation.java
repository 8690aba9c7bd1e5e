/*
 * Easing that returns 1 for every input, so any value multiplied by it stays whole.
 */
package best.pro.bulbsmash.game.interpolation;

import com.badlogic.gdx.math.Interpolation;

public class OneInterpolation extends Interpolation {
    public static final OneInterpolation INSTANCE = new OneInterpolation();

    @Override
    public float a(float percent) {
        return 1f;
    }
}
