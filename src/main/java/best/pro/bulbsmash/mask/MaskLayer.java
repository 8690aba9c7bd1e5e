/*
 * Switches a batch to a mask shader between begin and end. begin keeps the batch's current shader,
 * passes this one to batch.a, sets u_mask to 1 and calls maskTexture.a(1). end hands the kept
 * shader back. With enabled false, both calls return at once.
 */
package best.pro.bulbsmash.mask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.graphics.m;

public class MaskLayer {
	private m maskTexture;
	private q shader;
	private boolean enabled;
	private q savedShader;

	public MaskLayer(m maskTexture, q shader, boolean enabled) {
		this.maskTexture = maskTexture;
		this.shader = shader;
		this.enabled = enabled;
	}

	public void begin(com.badlogic.gdx.graphics.g2d.Batch batch) {
		if (enabled == false) return;
		savedShader = batch.i();
		batch.f();
		batch.a(shader);
		shader.a("u_mask", 1);
		maskTexture.a(1);
		// back to GL_TEXTURE0
		Gdx.gl.glActiveTexture(33984);
	}

	public void end(com.badlogic.gdx.graphics.g2d.Batch batch) {
		if (enabled == false) return;
		batch.f();
		batch.a(savedShader);
	}

	public void dispose() {
		shader.c();
	}
}
