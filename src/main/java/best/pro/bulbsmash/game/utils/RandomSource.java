package best.pro.bulbsmash.game.utils;

import java.util.Random;

/** The one random number source of the cricket game. */
public class RandomSource {
    private static RandomSource instance;
    private final Random random = new Random();

    public static RandomSource getInstance() {
        if (instance == null) instance = new RandomSource();
        return instance;
    }

    /** A uniform value from min (inclusive) to max (exclusive). */
    public float random(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
