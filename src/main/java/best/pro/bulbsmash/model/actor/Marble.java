/*
 * Wraps a BulbActor controller as a scene2d actor: the constructor has the controller spawn into
 * the Box2D world and copies its body and state, then act and draw forward each frame to the
 * controller, and phase changes are pushed to it.
 */
package best.pro.bulbsmash.model.actor;

import best.pro.bulbsmash.objects.bulb.BulbActor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Marble extends Actor {

	public Body body;

	private BulbActor controller;
	public int phase, playerIndex, maxX, maxY;

	public Marble(int index, Vector2 position, World world, BulbActor controller) {

		this.controller = controller;
		controller.spawn(world, position);
		controller.setOwner(this);
		playerIndex = index;
		body = controller.body;
		maxX = controller.spriteIndex;
		maxY = controller.spriteIndex;
		phase = controller.state;
		// Storing this actor as the body's user data lets code holding only the body get back to
		// the Marble.
		body.setUserData(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		controller.update(delta);

	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		controller.render(batch, parentAlpha);
	}

	public synchronized void setPhase(int phase) {

		this.phase = phase;
		controller.setState(this.phase);
	}

	public void release() {

		controller.applyBrokenFilter();
	}

	public void launch() {
		phase = 2;
		controller.setState(phase);
		controller.breakBulb();
	}

	/**
	 * Reloads the cached phase from the controller first, so a state the controller changed on its
	 * own is seen here.
	 */
	public int getPhase() {
		this.phase = controller.state;
		return phase;
	}
}
