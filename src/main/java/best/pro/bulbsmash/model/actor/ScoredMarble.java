/*
 * Extends Marble with a score value, an optional sound that playSound plays through SoundPlayer at
 * volume 1 only when one was set, and a hold switch forwarded to the controller's powered flag.
 */
package best.pro.bulbsmash.model.actor;

import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.objects.bulb.BulbActor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class ScoredMarble extends Marble {

	private int score;
	private Sound sound;
	/**
	 * A second reference to the same controller, needed because Marble's field is private.
	 */
	private BulbActor controller;

	public ScoredMarble(int index, Vector2 position, World world, BulbActor controller) {
		super(index, position, world, controller);
		this.controller = controller;

	}

	public void setHold(boolean val) {
		this.controller.setPowered(val);
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void playSound() {
		if (sound != null) {
			SoundPlayer.play(sound, 1f);
		}
	}
}
