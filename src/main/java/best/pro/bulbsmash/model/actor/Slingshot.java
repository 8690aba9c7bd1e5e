/*
 * Runs a slingshot: a touch inside its square arms a shot, dragging moves a kinematic marble body
 * and a pocket body within maxPull of the band anchor, and releasing makes the marble dynamic and
 * passes it a pull scaled by how far it was drawn. Each frame act copies body positions to
 * sprites, recomputes the band ends from the pocket's rotation and calls resetShot when the marble
 * leaves the bounds or the shot is cancelled. On the local turn draw sends the aim position and
 * resetShot stores the shot's stats; opponent shots are replayed through applyRemoteShot and
 * applyRemoteLaunch.
 */
package best.pro.bulbsmash.model.actor;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.BodyFactory;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.model.GameListener;
import best.pro.bulbsmash.model.ScreenLayout;
import best.pro.bulbsmash.model.codec.ParamBuilder;
import best.pro.bulbsmash.model.codec.TokenReader;
import best.pro.bulbsmash.lobby.MatchScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Slingshot extends Actor implements InputProcessor {
	// slingshot assets
	public Body	marbleBody;
	/**
	 * Shot state: 0 idle, 1 touched, 2 aiming, 3 releasing, 4 launched, 5 released too short; act
	 * resets the shot on 5.
	 */
	public int	state;
	public boolean aiming;
	public float power = 90;
	private ParamBuilder pendingRecord;
	private Sprite	marbleSprite, shotSprite, pocketSprite;
	private float scale, zoneLeft, zoneRight, zoneTop, zoneBottom, pocketSize, pocketHeight;
	private GameListener turnFlag;
	private World world;
	private float alpha, shotSize;
	private Vector2 center, anchor, leftBand, rightBand, shotSpriteOrigin, aimPosition, pocketCenter, leftPocketEdge,
			rightPocketEdge;
	private float ballRadius;
	private Body pocketBody;
	private MatchScreen game;
	private Texture goldTexture, silverTexture;
	private ShapeRenderer shapeRenderer;

	/**
	 * Order matters: the textures must exist before buildSprites uses goldTexture, and
	 * buildSprites must run before buildBodies, which reads center, ballRadius, pocketSize and
	 * pocketSprite.
	 */
	public Slingshot(World world, MatchScreen game) {
		scale = ScreenLayout.unitWidth;
		maxPull = 12;
		shotCount = 0;

		this.world = world;
		this.game = game;
		this.turnFlag = game.setupStage().getMatchmaker();

		assets = Assets.getInstance();
		level = game.setupStage();
		atlas = assets.atlas;
		factory = assets.bodyFactory;

		state = 0;

		goldTexture = new Texture(Gdx.files.b("textures/goldSlingShot.png"));
		silverTexture = new Texture(Gdx.files.b("textures/silverSlinghShot.png"));
		buildSprites();

		buildBodies();
		shapeRenderer = new ShapeRenderer();
		enabled = true;
		// Starting at 1 makes the first aiming frame send a position packet.
		fireTimer = 1f;
		inputEnabled = true;
	}

	private Assets assets;
	private TextureAtlas atlas;
	private BodyFactory factory;
	private boolean enabled;
	private float fireTimer;
	private boolean inputEnabled;
	private best.pro.bulbsmash.model.MenuActions level;

	/**
	 * Lays everything out around center, half ScreenLayout.unitHeight by 20: the shot square is
	 * 100 / 7 ≈ 14.29 wide, the touch rectangle is exactly that square, and the band ends sit
	 * about 5.0 (0.35 × 14.29) either side of the anchor, which is 3.5 from center.
	 */
	private void buildSprites() {
		// load textures
		marbleSprite = new Sprite(atlas.a("marble_blue"));
		center = new Vector2(ScreenLayout.unitHeight / 2f, 20);
		ballRadius = 3;

		marbleSprite.a(ballRadius, ballRadius);
		marbleSprite.d(ballRadius / 2, ballRadius / 2);

		shotSprite = new Sprite(goldTexture);
		shotSize = 100 / (7f);
		shotSprite.a(shotSize, shotSize);
		shotSpriteOrigin = new Vector2(center.d - shotSize / 2, center.e - shotSize / 2);
		shotSprite.b(shotSpriteOrigin.d, shotSpriteOrigin.e);
		leftBand = new Vector2(center.d - (shotSize * 0.35f), center.e + 3.5f);
		rightBand = new Vector2(center.d + (shotSize * 0.35f), center.e + 3.5f);
		anchor = new Vector2(center.d, center.e + 3.5f);
		// touch rectangle
		zoneLeft = shotSpriteOrigin.d;
		zoneRight = shotSpriteOrigin.d + shotSize;
		zoneTop = shotSpriteOrigin.e + shotSize;
		zoneBottom = shotSpriteOrigin.e;

		pocketSize = 7f;
		o regPocket = atlas.a("pocket");
		pocketHeight = pocketSize * regPocket.s() / regPocket.r();
		pocketSprite = new Sprite(regPocket);
		pocketSprite.a(pocketSize, pocketHeight);

		leftPocketEdge = new Vector2(center.d - (pocketSize * 0.45f), center.e - (pocketSize * 0.05f));
		rightPocketEdge = new Vector2(center.d + (pocketSize * 0.45f), center.e - (pocketSize * 0.05f));
	}

	/**
	 * Creates four bodies at center: the kinematic marble, a static ground body and a dynamic aim
	 * body joined by a MouseJoint, and a kinematic pocket whose fixture comes from BodyFactory;
	 * the aim body is then hinged to the pocket.
	 */
	private void buildBodies() {
		Vector2 origin;
		BodyDef bd;
		origin = center;
		bd = new BodyDef();
		bd.type = BodyType.KinematicBody;
		bd.b.a(origin.d, origin.e);
		marbleBody = world.createBody(bd);

		FixtureDef marbleFixture = new FixtureDef();
		marbleFixture.d = 2.0f;
		marbleFixture.b = 0.6f;
		marbleFixture.c = 1.0f;
		marbleFixture.filter.a = 0x0001;
		marbleFixture.filter.b = 0x07AE;

		CircleShape shape = new CircleShape();
		shape.a((ballRadius / 2));
		marbleFixture.shape = shape;
		marbleBody.createFixture(marbleFixture);
		marbleBody.setUserData("marble");
		// Half the 3-unit sprite size in both components, 1.5, which act uses to offset the marble
		// sprite from its body.
		aimVector = new Vector2(ballRadius / 2, ballRadius / 2);
		shape.a();

		// define ground body. this is the base body for all the master joints
		bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		origin = center;
		bd.b.a(origin.d, origin.e);
		Body groundBody = world.createBody(bd);
		bd.type = BodyType.DynamicBody;
		Body aimBody = world.createBody(bd);

		bd = new BodyDef();
		bd.type = BodyType.KinematicBody;
		bd.b.a(center.d, center.e);
		bd.j = true;
		pocketBody = world.createBody(bd);

		FixtureDef aimFixture = new FixtureDef();
		aimFixture.d = 1f;
		aimFixture.b = 0.2f;
		aimFixture.c = 0.5f;
		aimFixture.filter.a = 0x0010;
		aimFixture.filter.b = 0x0000;

		factory.attachFixture(pocketBody, "pocket", aimFixture, pocketSize);
		pocketCenter = factory.getOrigin("pocket", pocketSize).b();
		pocketBody.setUserData("pocket");

		MouseJointDef md = new MouseJointDef();
		md.type = JointDef.JointType.MouseJoint;

		// join ground body with dynamic body for mouse join and dragging
		md.b = groundBody;
		md.c = aimBody;
		md.f = 100000.0f;
		world.createJoint(md);
		pocketSprite.d(pocketCenter.d, pocketCenter.e);
		RevoluteJointDef rJointDef = new RevoluteJointDef();
		rJointDef.b = aimBody;
		rJointDef.c = pocketBody;
		rJointDef.e.e = 0;
		rJointDef.f.e = 0;
		world.createJoint(rJointDef);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Vector2 pos = marbleBody.a();
		Vector2 spritePos = pos.b().b(aimVector);
		marbleSprite.b(spritePos.d, spritePos.e);
		marbleSprite.b((float) Math.toDegrees(marbleBody.b()));

		aimPosition = pocketBody.a();
		float rotation = pocketBody.b();

		// The band ends sit 0.45 × 7 = 3.15 from the pocket body on opposite sides, the left one
		// at rotation + PI, so they turn with the pocket.
		leftPocketEdge.d = aimPosition.d + (pocketSize * 0.45f) * MathUtils.b(MathUtils.PI + rotation);
		leftPocketEdge.e = aimPosition.e + (pocketSize * 0.45f) * MathUtils.a(MathUtils.PI + rotation);
		rightPocketEdge.d = aimPosition.d + (pocketSize * 0.45f) * MathUtils.b(rotation);
		rightPocketEdge.e = aimPosition.e + (pocketSize * 0.45f) * MathUtils.a(rotation);

		aimPosition.b(pocketCenter);
		pocketSprite.b(aimPosition.d, aimPosition.e);
		pocketSprite.b((rotation * MathUtils.radiansToDegrees));

		// On the opponent's turn a marble passed to setPendingShot is reported hit once the
		// comparison below holds; clearing the field keeps it from being reported twice.
		if (!turnFlag.isPlaying() && pendingShot != null) {
			if (pos.e >= pendingShot.body.a().e) {
				game.onMarbleHit(pendingShot);
				pendingShot = null;
			}
		}

		// resetShot does nothing once the game has ended, so after that this check stays true and
		// repeats every frame.
		if (pos.e < 5 || pos.d < 0 || pos.d > ScreenLayout.unitHeight || pos.e > 100 || state == 5)
			resetShot();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		shapeRenderer.a(batch.g());
		shotSprite.draw(batch);
		batch.b();
		if (state == 2) {

			Gdx.gl.glLineWidth(0.05f);
			shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.a(1.0f, 1.0f, 1.0f, alpha);

			Vector2 shadowPos = new Vector2((anchor.d * 2) - (marbleBody.a().d), (anchor.e * 2) - (marbleBody.a().e))
					.b(marbleBody.a().b());

			float distance = shadowPos.c();
			// Draws a dotted trail; i starts at distance / 9 and steps by 4, so for distance 18 it
			// draws at i = 2, 6, 10, 14 with the size term 0.6 − (i / distance) × 0.5 falling from
			// about 0.54 to 0.21.
			for (int i = (int) distance / 9; i < distance; i += 4) {
				shadowPos.c((distance - i), (distance - i));
				shapeRenderer.a((marbleBody.a().d + shadowPos.d), (marbleBody.a().e + shadowPos.e), 0.6f - (i / distance)
						* 0.5f, 64);

			}

			shapeRenderer.d();

			if (turnFlag.isPlaying()) {

				// Packets with code 41 go out only while fireTimer is exactly 1: on the first
				// aiming frame and each time the countdown drops to 0 or below and is reset, and
				// only if the marble's truncated position changed.
				if (fireTimer == 1f) {
					Vector2 playerPos = marbleBody.a();
					if ((int) lastPos.d != (int) playerPos.d || (int) lastPos.e != (int) playerPos.e) {
						lastPos.a(playerPos);
						ParamBuilder lp = game.createPacket(41);
						lp.append(playerPos.d);
						lp.append(playerPos.e);
						lp.discard();
					}
				}
				fireTimer -= Gdx.graphics.f();
				if (fireTimer <= 0) {
					fireTimer = 1f;
				}
			}
		}

		batch.a();

		marbleSprite.draw(batch);
		pocketSprite.draw(batch);

		batch.b();
		Gdx.gl.glLineWidth(6.0f);
		shapeRenderer.a(ShapeRenderer.ShapeType.Line);
		shapeRenderer.a(0.5f, 0f, 0f, alpha);
		shapeRenderer.a(leftBand, leftPocketEdge);
		shapeRenderer.a(rightBand, rightPocketEdge);
		shapeRenderer.d();
		batch.a();
	}

	/**
	 * Puts the marble back at center as kinematic and the pocket as static, then ends the turn for
	 * whichever side shot. On the local turn it writes the turn time left into slot 1 of
	 * statsSnapshot, joins the snapshot with commas, stores it under the level heading and under
	 * heading-setNumber, and disables the slingshot; on the opponent's turn any pending marble
	 * goes to handleMarbleHit with false and the turn is marked ready.
	 */
	public void resetShot() {
		if (!game.isGameEnded()) {
			marbleBody.a(0, 0);
			marbleBody.setType(BodyType.KinematicBody);

			marbleBody.setTransform(center.d, center.e, marbleBody.b());
			marbleBody.a(0);

			state = 0;

			pocketBody.setType(BodyType.StaticBody);
			pocketBody.a(0, 0);
			pocketBody.setTransform(center.d, center.e, 0);
			pocketBody.a(0);

			game.onShotFinished();

			if (turnFlag.isPlaying()) {
				Gdx.app.b("My turn", "-------");

				if(game.statsSnapshot != null) {
					game.statsSnapshot[1] = "" + game.getTurnTimeLeft();

					Gdx.app.b("Fire Property Time:",game.statsSnapshot[1]);
					String all="";
					
					// For {"2", "14", "1.5"} this builds "2,14,1.5".
					for(String gameProp:game.statsSnapshot) {
						all = all.matches("")?gameProp:all+","+gameProp;
					}
					
					Gdx.app.b("Fire Property:",all);
					game.onFireRecorded();
					
					game.storePendingScore(level.getHeading(), all);
					
					turnFlag.putString(level.getHeading() + "-" + game.getSetNumber(), all);
				}
				
				// A short release on a later turn only writes into an existing snapshot, so
				// clearing it here means such a release records nothing.
				game.statsSnapshot =null;
				pendingRecord=null;
				game.selectedMarble = null;
				
				setActive(false);
			} else {
				Gdx.app.b("opponent turn", "-------");
				game.onOpponentShotFinished();
				if (pendingShot != null){
					game.handleMarbleHit(pendingShot,false);
					pendingShot=null;
				}
				game.selectedMarble = null;
				game.setTurnReady(true);
				
				
			}

			game.onTurnEnd();

			aiming = false;
		}
	}

	/**
	 * Alpha 1 marks the slingshot usable and 0.5 dimmed; enabled and alpha change at once, while
	 * the texture swap and the alpha passed to the three sprites run later on the application
	 * thread.
	 */
	public void setActive(final boolean active) {
		enabled = active;
		alpha = active ? 1.00f : 0.50f;
		fireTimer = 1f;

		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				shotSprite.setTexture(active ? goldTexture : silverTexture);
				shotSprite.a(alpha);
				pocketSprite.a(alpha);
				marbleSprite.a(alpha);
			}
		});
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Screen coordinates are multiplied by scale, with y flipped against ScreenLayout.screenWidth,
	 * and only state 0 moves to 1. With input off on the opponent's turn, a touch hides the notice
	 * instead.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (enabled && inputEnabled) {
			aiming = false;
			float touchX = x * scale;
			float touchY = (ScreenLayout.screenWidth - y) * scale;
			if (touchX >= zoneLeft && touchX <= zoneRight) {
				if (touchY >= zoneBottom && touchY <= zoneTop) {
					if (state == 0) {
						state = 1;

						SoundPlayer.play(assets.pullSound, 0.02f);
					}
				}
			}

		} else {
			if (!turnFlag.isPlaying()) {
				game.setNoticeVisible(false);
			}
		}
		return false;
	}

	/**
	 * Replays an opponent's aim from the next two floats in the reader, so the reader must sit
	 * just before them.
	 */
	public void applyRemoteShot(TokenReader reader) {
		state = 2;
		final float x = reader.nextFloat();
		final float y = reader.nextFloat();
		Vector2 pull = new Vector2(x, y);
		pull = pull.b(center.b());
		// determine angle of launch vector using ArcTan
		final float angle = MathUtils.a(pull.e, pull.d);
		final float angle3;
		// Below 0 the pocket turns by PI/2 + angle: −PI/2 gives 0 and −PI/4 gives PI/4.
		if (angle >= 0 && angle <= (MathUtils.PI)) {
			angle3 = 0;
		} else {
			angle3 = (MathUtils.PI / 2) + angle;
		}

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				marbleBody.setTransform(x, y, angle);
				pocketBody.setTransform(x, y, angle3);
			}
		});
	}

	private int	shotCount;
	private Vector2 aimVector;
	private final Vector2 lastPos = new Vector2();
	private final float baseScale = 1f;
	private float maxPull;
	private ScoredMarble pendingShot;

	public void setPendingShot(ScoredMarble marble) {
		pendingShot = marble;
	}

	/**
	 * Replays an opponent's release: state becomes 2 at once, and only when the posted task runs
	 * do both bodies move to (x, y) and turn dynamic; hit passes (vx, vy) to the marble and gives
	 * state 4, otherwise state 5 makes act reset the shot.
	 */
	public void applyRemoteLaunch(final float x, final float y, final boolean hit, final float vx, final float vy) {
		state = 2;
		Vector2 pull = new Vector2(x, y);
		pull = pull.b(center.b());
		// determine angle of launch vector using ArcTan
		final float angle = MathUtils.a(pull.e, pull.d);
		final float angle3;
		if (angle >= 0 && angle <= (MathUtils.PI)) {
			angle3 = 0;
		} else {
			angle3 = (MathUtils.PI / 2) + angle;
		}
		
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				pocketBody.setTransform(x, y, angle3);
				pocketBody.setType(BodyType.DynamicBody);
			
				marbleBody.setTransform(x, y, angle);
				marbleBody.setType(BodyType.DynamicBody);
				
				if (hit) {
					state = 4;
					marbleBody.a(vx, vy);
					SoundPlayer.play(assets.launchSound, 0.02f);
				} else {
					state = 5;
					SoundPlayer.play(assets.launchSound, 0.008f);
				}
				
			}
		});
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// With maxPull 12 and power 90, a 12-unit pull gives drag 90 × 1^5 = 90 and a 9-unit pull
		// gives 90 × 0.75^5 ≈ 21.4; pulls of 6 or less set state 5 without any pull.
		if (state == 2 && enabled) {
			// launch marble with launch vector
			state = 3;

			float marbleX = marbleBody.a().d;
			float marbleY = marbleBody.a().e;
			float distance = anchor.b().b(marbleX, marbleY);
			// amount of pull back(snap)
			// power to apply to marble in
			// direction of launch vector
			float pullPercent = distance / maxPull;
			float drag = (float) (power * Math.pow(pullPercent, 5));
			if (distance > 6) {

				Vector2 pull = new Vector2((anchor.d - marbleX) * drag, (anchor.e - marbleY) * drag);

				if (turnFlag.isPlaying()) {
					aiming = true;
					// Nine entries: set number, turn time (filled in by resetShot), the marble
					// position, the pull vector, a slot left at −1, and both boards' click counts.
					game.statsSnapshot = new String[] { game.getSetNumber()+"", "0", "-1", "-1", "0", "0", "-1", game.localBoard.getClicks() + "",
							game.remoteBoard.getClicks() + "" };
					game.statsSnapshot[2] = "" + marbleX;
					game.statsSnapshot[3] = "" + marbleY;
					game.statsSnapshot[4] = "" + pull.d;
					game.statsSnapshot[5] = "" + pull.e;
				}

				marbleBody.setType(BodyType.DynamicBody);
				marbleBody.a(pull);
				state = 4;

				SoundPlayer.play(assets.launchSound, 0.02f);

			} else {

				if (turnFlag.isPlaying() && game.statsSnapshot != null) {

					game.statsSnapshot[2] = "" + marbleX;
					game.statsSnapshot[3] = "" + marbleY;
				}
				state = 5;

				SoundPlayer.play(assets.launchSound, 0.008f);
			}

			pocketBody.setType(BodyType.DynamicBody);

			// Together with the state change, this keeps touchUp and touchDragged from acting
			// again until setActive(true).
			setActive(false);

		}

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (enabled) {
			float touchX = scale * x;
			float touchY = scale * (ScreenLayout.screenWidth - y);

			float targetAngle = 0;

			Vector2 pull = new Vector2(touchX, touchY);
			pull = pull.b(center.b());
			// determine angle of launch vector using Arctan
			float legacyTargetAngle = MathUtils.a(pull.e, pull.d);
			// calculate initial vector of the shot by constraining pull back to
			// max
			// pull back length

			float targetX = anchor.d + maxPull * MathUtils.b(legacyTargetAngle);
			float targetY = anchor.e + maxPull * MathUtils.a(legacyTargetAngle);

			Vector2 screenPull = new Vector2(touchX, touchY);
			if (screenPull.d(anchor) <= maxPull) {
				targetX = touchX;
				targetY = touchY;
			}

			if (targetY > anchor.e) {
				targetY = anchor.e;
			}

			if (state == 1 || state == 2) {
				state = 2;

				marbleBody.setTransform(targetX, targetY, legacyTargetAngle);
				// the pocket stays level while the angle is within 0 - 180 degrees
				if (legacyTargetAngle >= 0 && legacyTargetAngle <= (MathUtils.PI)) {
					targetAngle = 0;
				} else {
					targetAngle = (MathUtils.PI/2) + legacyTargetAngle;
				}
				pocketBody.setTransform(targetX, targetY, targetAngle);
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public Vector2 getAnchor() {
		return anchor;
	}

	public float getMaxPull() {
		return maxPull;
	}
}
