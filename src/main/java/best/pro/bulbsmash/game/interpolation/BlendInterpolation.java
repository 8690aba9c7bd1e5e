/*
 * Returns, for any alpha, the mean of the library Interpolation instances h_2 and b evaluated at
 * that alpha; INSTANCE is one shared object.
 */
package best.pro.bulbsmash.game.interpolation;

import com.badlogic.gdx.math.Interpolation;

public class BlendInterpolation extends Interpolation {
    public static final BlendInterpolation INSTANCE = new BlendInterpolation();

    @Override
    public float a (float alpha){
        float offSpeed = h_2.a(alpha);
        float middleSpeed = b.a(alpha);
        return (offSpeed + middleSpeed) / 2;
    }
}
