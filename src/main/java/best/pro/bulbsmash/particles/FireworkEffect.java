/*
 * Firework made of a trail effect and a burst effect, both loaded for one of four colours. Each
 * draw feeds both effects the value from Gdx.graphics.f(). While elapsed is below 1, draw drives
 * the trail from the path and raises elapsed by half that value. After that it draws only the
 * burst until burstEffect.d() returns true, which sets finished. setPath and reset rewind elapsed
 * and finished at once; restart does so after a timer delay.
 */
package best.pro.bulbsmash.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.b_2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;

public class FireworkEffect implements Disposable, Pool.Poolable {

	private ParticleEffect trailEffect, burstEffect;
	private float elapsed;
	private boolean finished;
	private b_2<Vector2> path;
	private FireworkEffectPool pool;
	
	
	public FireworkEffect(String texture) {
		pool = FireworkEffectPool.getInstance();
		String trailAsset, burstAsset;
		// String.matches tests the whole string as a regex, so only exactly "red", "yellow" or
		// "blue" select those colours. Any other text, "Red" included, falls through to green.
		if (texture.matches("red")) {
			trailAsset = "particles/trail_" + "red";
			burstAsset = "particles/firework_" + "red";
		} else if (texture.matches("yellow")) {
			trailAsset = "particles/trail_" + "yellow";
			burstAsset = "particles/firework_" + "yellow";
		} else if (texture.matches("blue")) {
			trailAsset = "particles/trail_" + "blue";
			burstAsset = "particles/firework_" + "blue";
		} else {
			trailAsset = "particles/trail_" + "green";
			burstAsset = "particles/firework_" + "green";
		}
		trailEffect = new ParticleEffect();
		trailEffect.load(Gdx.files.b(trailAsset+".p"), Gdx.files.b("img"));
		burstEffect = new ParticleEffect();
		burstEffect.load(Gdx.files.b(burstAsset+".p"), Gdx.files.b("img"));
		// The values 0.03 for the trail and 0.07 for the burst are repeated in restart, setPath
		// and reset; changing one means changing all four places.
		trailEffect.b(0.03f);
		burstEffect.b(0.07f);
		
		finished = false;
	}
	

	public void draw(Batch batch, float delta) {
		float time = Gdx.graphics.f();
		burstEffect.a(time);
		trailEffect.a(time);
		if (elapsed < 1f) {
			Vector2 position = new Vector2();
			path.a(position, elapsed);
			trailEffect.a(position.d, position.e);
			// If the frame value is 0.016 on each call, elapsed gains 0.008 per draw and reaches 1
			// after 125 draws.
			elapsed += 0.5f * time;
			trailEffect.draw(batch);
			if (trailEffect.d()) {
				trailEffect.b();
				trailEffect.b(0.03f);
			}
			// The burst gets its position and its a() call in the same draw in which elapsed
			// crosses 1. That position was sampled before the increment, so it is the trail's last
			// point rather than the path at exactly 1.
			if (elapsed >= 1) {
				burstEffect.a(position.d, position.e);
				burstEffect.a();
			}
		} else {
			Vector2 position = new Vector2();
			path.a(position, 1);
			burstEffect.draw(batch);
			if (burstEffect.d()) {
				finished = true;
			}
		}
	}
	
	
	public void restart(float delay) {
		finished = false;
		// The rewind runs through Timer after delay seconds. Until then finished stays false and
		// draw keeps going from the old elapsed.
		Timer.schedule(new Timer.Task() {
			
			@Override
			public void run() {
				
				burstEffect.b();
				trailEffect.b();
				trailEffect.b(0.03f);
				burstEffect.b(0.07f);
				trailEffect.a();
				elapsed = 0;
				finished = false;
				
			}
		}, delay);
	}
	
	
	/**
	 * Must be called before the first draw, because both branches of draw read path on every call.
	 */
	public void setPath(b_2<Vector2> path) {
		this.path = path;
		elapsed = 0;
		finished = false;
		trailEffect.b(0.03f);
		burstEffect.b(0.07f);
	}
	

	@Override
	public void reset() {
		elapsed = 0;
		burstEffect.b();
		trailEffect.b();
		finished = false;
		trailEffect.b(0.03f);
		burstEffect.b(0.07f);
	}

	
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void dispose() {
		trailEffect.dispose();
		burstEffect.dispose();
	}

}
