package best.pro.bulbsmash.game.interpolation;

import com.badlogic.gdx.math.Interpolation;

/**
 * Symmetric about 0.5. Inputs 0.25 and 0.75 both give b.a(0.5), and 0 and 1 both give b.a(0).
 */
public class PingPongInterpolation extends Interpolation {
    public static final PingPongInterpolation INSTANCE = new PingPongInterpolation();

    @Override
    public float a(float percent) {
        if (percent <= 0.5f) {
            // First half: run the base curve forward at double speed
            return b.a(percent * 2);
        } else {
            // Second half: run the base curve backward at double speed
            return b.a(2 - percent * 2);
        }
    }
}
