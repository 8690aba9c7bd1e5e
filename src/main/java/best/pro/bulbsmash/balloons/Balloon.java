/*
 * Pooled actor that follows a path. setup picks an atlas region by type number and stores the
 * path. Each update passes a fresh vector and the current progress to the path, hands that
 * vector's two components to the actor, and then adds speed times delta to progress. Once progress
 * reaches 1 the balloon is marked finished. draw only draws once a region has been chosen, and
 * release gives the balloon back to the pool that created it.
 */
package best.pro.bulbsmash.balloons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.b_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import best.pro.bulbsmash.game.utils.ScreenLayout;

public class Balloon extends Actor implements Pool.Poolable {
	private int type;
	private float progress;
	private b_2<Vector2> path;
	private o region;
	private BalloonPool pool;
	private n atlas;
	private ScreenLayout screenLayout;
	private float speed;
	private boolean finished;
	
	public Balloon(BalloonPool pool, n atlas) {
		super();
		this.pool = pool;
		this.atlas = atlas;
		this.screenLayout = ScreenLayout.getInstance();
		// With speed 0.2, progress goes from 0 to 1 after a summed delta of 5; for example, a
		// delta of 0.016 adds 0.0032 per update.
		speed = 0.2f;
		finished = false;
		o r = atlas.a("balloon_one");
		g(2);
		// The second value is the first scaled by a ratio read from the balloon_one region, so
		// every balloon uses that region's ratio whatever type setup picks later.
		h(F() * r.s() / r.r());
	}
	
	public void setup(int type, b_2<Vector2> path) {
		this.type = type;
		// Types other than 1, 2, 3, 4 and 6 (5 included) match no case and leave region as it was.
		// A newly created balloon then keeps a null region and draws nothing, while a reused one
		// keeps its previous region.
		switch (type) {
		case 1:
			region = atlas.a("balloon_one");
			break;
		case 2:
			region = atlas.a("balloon_two");
			break;
		case 3:
			region = atlas.a("balloon_three");
			break;
		case 4:
			region = atlas.a("balloon_four");
			break;
		case 6:
			region = atlas.a("balloon_six");
			break;
		}
		this.path = path;
		this.progress = 0f;
		finished = false;
	}
	
	
	public void update(float delta) {
		// The path is sampled before progress is advanced, so the last sample is taken at a
		// progress below 1. After progress reaches 1, update does nothing, so the balloon stays at
		// that last point.
		if (progress < 1f) {
			Vector2 pos = new Vector2();
			path.a(pos, progress);
			c(pos.d, pos.e);
			progress += speed * delta;
			if (progress >= 1f) finished = true;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region != null) {
			batch.draw(region, D(), E(), M(), N(), F(), G(), O(), P(), Q());
		}
	}

	@Override
	public void reset() {
		// Only type, progress and finished are cleared; region and path survive. setup must run
		// again before update, or the old path is reused.
		type = 0;
		progress = 0;
		finished = false;
	}
	
	public boolean isFinished() { return finished; }
	
	public void release() {
		pool.free(this);
	}

}
