/*
 * Builds scaled fonts from two distance-field font sets and draws them with one shared shader
 * driven by smoothing, outline and shadow settings. loadAssets builds the static textures and
 * shader, create picks files and a texture by font kind and scale, and disposeAssets releases
 * them. Call create only between loadAssets and disposeAssets. Each font keeps its own settings,
 * and its OutlineBatch passes them to the shader around each draw, then hands previousShader back
 * to the batch.
 */
package best.pro.bulbsmash.font;

import best.pro.bulbsmash.api.ScreenMetrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.c;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.p;

public class DistanceFieldFont extends e {

	/**
	 * Static, so every font instance shares these four textures and the one shader; they stay null
	 * until loadAssets runs.
	 */
	private static m normalTexture;
	private static m normalMipTexture;
	private static m gameTexture;
	private static m gameMipTexture;
	private static q shader;
	private q previousShader;
	private float scale;
	private final p shadowOffset = new p(0, 0);
	/**
	 * Base value that withScale divides by the scale, giving each font its own smoothing.
	 */
	private float smoothing = 0.0625f;
	private com.badlogic.gdx.graphics.b_2 shadowColor = com.badlogic.gdx.graphics.b_2.b;
	private float outlineWidth = 0f;
	private com.badlogic.gdx.graphics.b_2 outlineColor = com.badlogic.gdx.graphics.b_2.b;
	private float shadowWidth = 0f;
	private com.badlogic.gdx.graphics.b_2 defaultColor = com.badlogic.gdx.graphics.b_2.c;
	private int outlineEnabled = 0;
	private int shadowEnabled = 0;
	private int glowEnabled = 0;
	private float fontSize = 32f;
	private ScreenMetrics settings = ScreenMetrics.getInstance();

	public DistanceFieldFont(com.badlogic.gdx.c.a_2 fontFile, o region, boolean flip) {
		super(fontFile, region, flip);
	}

	public static void loadAssets() {
		DistanceFieldFont.normalTexture = new m("fonts/normal/distance.png");
		// Each image is loaded twice, once with Linear arguments and once with
		// MipMapLinearNearest, so create can choose by scale.
		DistanceFieldFont.normalTexture.a(m.a_2.Linear, m.a_2.Linear);

		DistanceFieldFont.normalMipTexture = new m("fonts/normal/distance.png");
		DistanceFieldFont.normalMipTexture.a(m.a_2.MipMapLinearNearest, m.a_2.Linear);

		DistanceFieldFont.gameTexture = new m("fonts/game/distance.png");
		DistanceFieldFont.gameTexture.a(m.a_2.Linear, m.a_2.Linear);

		DistanceFieldFont.gameMipTexture = new m("fonts/game/distance.png");
		DistanceFieldFont.gameMipTexture.a(m.a_2.MipMapLinearNearest, m.a_2.Linear);


		q.a = false;
		DistanceFieldFont.shader = new q(Gdx.files.b("shaders/distance.vert")
										, Gdx.files.b("shaders/distance.frag"));
		if (DistanceFieldFont.shader.d()) {
			Gdx.app.b("Shader Program", "font shader program is successfully compiled.");
		} else {
			Gdx.app.b("Shader Program", "font shader program is not compiled.");
		}
	}

	public static void disposeAssets() {
		DistanceFieldFont.normalTexture.c();
		DistanceFieldFont.normalMipTexture.c();
		DistanceFieldFont.gameTexture.c();
		DistanceFieldFont.gameMipTexture.c();
		DistanceFieldFont.shader.c();
	}

	public DistanceFieldFont withScale(float scaleFactor, float font) {
		this.fontSize = font;
		this.scale = scaleFactor;
		p().a(this.scale);
		// Divides the current value, so a second call divides again: 0.0625 at scale 2 gives
		// 0.03125, and another call at 2 gives 0.015625.
		this.smoothing /= this.scale;
		return this;
	}

	public DistanceFieldFont withoutEffects() {
		return withShadow(0f, 1f, com.badlogic.gdx.graphics.b_2.f);
	}

	public DistanceFieldFont withDefaultShadow(com.badlogic.gdx.graphics.b_2 color) {
		return withShadow(0.5f, 1f, color);
	}

	public DistanceFieldFont withShadow(float offsetX, float offsetY, com.badlogic.gdx.graphics.b_2 color) {
		this.shadowOffset.a(5f / 1000, 5f / 1000);
		this.shadowColor = color;
		this.shadowEnabled = 1;
		return this;
	}

	public DistanceFieldFont withOutline(float outlineSize, com.badlogic.gdx.graphics.b_2 color) {
		// sizes above 1 give no outline
		float clipSize = 1f;
		if (outlineSize > clipSize) clipSize = outlineSize;
		// With outlineSize 0.6, clipSize stays 1 and outlineWidth is 0.5 × 0.4 = 0.2; any size of
		// 1 or more gives 0.
		this.outlineWidth = 0.5f * (clipSize - outlineSize);
		this.outlineColor = color;
		this.outlineEnabled = 1;
		return this;
	}

	@Override
	public d e() {
		// Each call returns a new OutlineBatch bound to this font instance, whose a(batch) reads
		// this font's current fields.
		return new OutlineBatch(this, false);
	}

	public static DistanceFieldFont create(final FontType fontType, final float size) {
		final ScreenMetrics screenSettings = ScreenMetrics.getInstance();
		// For density 2 and size 12, sizePx is 24 and scale 0.75, so the MipMapLinearNearest
		// texture is chosen; size 20 gives 40 and 1.25, so the Linear one is chosen.
		float sizePx = screenSettings.density * size;
		float scale = sizePx / 32f;

		com.badlogic.gdx.c.a_2 file;
		o region;

		switch (fontType) {
			// default sits just above case Normal with no break, so Italic and any other constant
			// fall through to the Normal files.
			default:
			case Normal:
				file = Gdx.files.b("fonts/normal/distance.fnt");
				if (scale >= 1) region = new o(DistanceFieldFont.normalTexture);
				else region = new o(DistanceFieldFont.normalMipTexture);
				break;
			case Game:
				file = Gdx.files.b("fonts/game/distance.fnt");
				if (scale >= 1) region = new o(DistanceFieldFont.gameTexture);
				else region = new o(DistanceFieldFont.gameMipTexture);
				break;
		}

		DistanceFieldFont font = new DistanceFieldFont(file, region, false);
		font.withScale(scale, sizePx);
		return font;
	}

	private class OutlineBatch extends d {

		private OutlineBatch(final c mesh, final boolean ownsMesh) {
			super(mesh, ownsMesh);
		}

		private void applyUniforms(final com.badlogic.gdx.graphics.g2d.Batch batch) {
			// Kept on the outer font, not the batch, and read before batch.a receives the shared
			// shader, so restoreTexture can hand it back.
			DistanceFieldFont.this.previousShader = batch.i();

			batch.f();
			batch.a(shader);
			shader.a("u_smoothing", smoothing);
			shader.a("enableOutline", outlineEnabled);
			shader.a("enableShadow", shadowEnabled);
			shader.a("u_outline", outlineWidth);
			shader.a("u_outlineColor", outlineColor);
			shader.a("u_shadow", shadowOffset);
			shader.a("u_shadowColor", shadowColor);
		}

		private void restoreTexture(final com.badlogic.gdx.graphics.g2d.Batch batch) {
			batch.f();
			batch.a(DistanceFieldFont.this.previousShader);
		}

		@Override
		public void a(final com.badlogic.gdx.graphics.g2d.Batch batch) {
			applyUniforms(batch);
			// super.a runs between the helpers, so the values passed to the shader apply to it and
			// the earlier shader returns right after.
			super.a(batch);
			restoreTexture(batch);
		}
	}
}
