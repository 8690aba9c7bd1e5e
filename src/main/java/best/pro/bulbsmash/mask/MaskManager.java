/*
 * Keeps one shared set of three MaskLayers (rounded, circle and polygon), each over its own
 * texture and all using a single program. init builds them, the static getters hand out layers and
 * disposeAll releases them, so the getters return null before init.
 */
package best.pro.bulbsmash.mask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.graphics.m;

public class MaskManager {
	private static MaskManager instance = new MaskManager();

	private m roundedTexture, circleTexture, polygonTexture;
	private String vertexShader, fragmentShader;

	private MaskLayer roundedMask, circleMask, polygonMask;


	public static void init() {
		if (instance == null) {
			instance = new MaskManager();
		}
		instance.createMasks();
	}

	private void createMasks() {
		// Shader sources are read once and reused, but textures and the program are built again on
		// each init call.
		if (fragmentShader == null || vertexShader == null) {
			vertexShader = Gdx.files.b("shaders/mask.vert").n();
			fragmentShader = Gdx.files.b("shaders/mask.frag").n();
		}
		roundedTexture = new m(
				Gdx.files.b("textures/masks/rounded_mask.png"));
		circleTexture = new m(
				Gdx.files.b("textures/masks/circle_mask.png"));
		polygonTexture = new m(
				Gdx.files.b("textures/masks/polygon_mask.png"));
		q program = new q(vertexShader, fragmentShader);
		boolean isCompiled = program.d();
		// All three layers share one program and one program.d() flag, so they are enabled or
		// disabled together.
		roundedMask = new MaskLayer(roundedTexture, program, isCompiled);
		circleMask = new MaskLayer(circleTexture, program, isCompiled);
		polygonMask = new MaskLayer(polygonTexture, program, isCompiled);
	}

	public static MaskLayer getRoundedMask() {
		return instance.roundedMask;
	}

	public static MaskLayer getCircleMask() {
		return instance.circleMask;
	}

	public static void disposeAll() {
		// One dispose call covers all three layers because they share that program.
		instance.roundedMask.dispose();
		instance.roundedTexture.c();
		instance.circleTexture.c();
		instance.polygonTexture.c();
	}
}
