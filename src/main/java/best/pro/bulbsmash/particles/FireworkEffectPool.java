/*
 * Single shared pool of firework effects. Each newly created effect gets a random colour, and
 * obtain returns it typed as FireworkEffect. Every effect ever created is also kept in a list, so
 * dispose reaches all of them, whether checked out or sitting free in the pool.
 */
package best.pro.bulbsmash.particles;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Collections;

public class FireworkEffectPool extends Pool implements Disposable {

	private static FireworkEffectPool instance;
	/**
	 * Shuffled in place on each newObject call; after the shuffle, index 0 is the pick, and each
	 * of the four colours is equally likely.
	 */
	private final ArrayList<String> colors;
	private final ArrayList<FireworkEffect> effects;
	
	public static FireworkEffectPool getInstance() {
		if (FireworkEffectPool.instance == null) {
			FireworkEffectPool.instance = new FireworkEffectPool();
		}
		
		return FireworkEffectPool.instance;
	}
	
	private FireworkEffectPool() {
		super();
		colors = new ArrayList<String>();
		effects = new ArrayList<FireworkEffect>();
		colors.add("red");
		colors.add("yellow");
		colors.add("blue");
		colors.add("green");
	}
	
	@Override
	protected FireworkEffect newObject() {
		Collections.shuffle(colors);
		String color = colors.get(0);
		FireworkEffect effect = new FireworkEffect(color);
		effects.add(effect);
		return effect;
	}

	@Override
	public FireworkEffect obtain() {
		// The raw Pool superclass returns Object, so a cast is needed. It holds as long as only
		// FireworkEffect objects are freed into this pool.
		return (FireworkEffect) super.obtain();
	}

	@Override
	public void dispose() {
		for (FireworkEffect effect : effects) {
			effect.dispose();
		}
	}
}
