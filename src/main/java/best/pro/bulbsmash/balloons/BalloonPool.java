/*
 * Lazily created single pool whose balloons are bound to it and to the atlas passed on the first
 * getInstance call. reset clears the pool and drops the instance, so the next getInstance builds a
 * new one.
 */
package best.pro.bulbsmash.balloons;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.utils.Pool;

public class BalloonPool extends Pool<Balloon> {
	private static BalloonPool instance;
	private n atlas;
	
	public static BalloonPool getInstance(n atlas) {
		// While an instance exists, the atlas argument is ignored.
		if (BalloonPool.instance == null) instance = new BalloonPool(atlas);
		
		return BalloonPool.instance;
	}
	
	private BalloonPool(n atlas) {
		super();
		this.atlas = atlas;
	}
	
	@Override
	protected Balloon newObject() {
		return new Balloon(this, atlas);
	}
	
	public static void reset() {
		if (instance != null) instance.clear();
		instance = null;
	}
}
