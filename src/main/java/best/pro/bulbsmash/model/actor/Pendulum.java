/*
 * Builds a Box2D pendulum: a static body at the pivot and a dynamic body with a circular fixture
 * sized from the length, joined by a revolute joint, plus a sprite that follows the dynamic body's
 * rotation each frame. The avatar-defense variant draws a dotted circle texture loaded from file;
 * the other variant uses the atlas region "swing". Joint and body changes requested from outside
 * are posted to the application thread rather than made during the call.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class Pendulum extends Actor {

	public Body ballBody;
	private Sprite			sprite;
	private ShapeRenderer	shapeRenderer;
	private World world;
	private float length;
	private Vector2 pivot;
	private RevoluteJoint hinge;
	private int angleLimit;
	private Texture dottedTexture;
	
	/**
	 * The pivot vector is kept by reference, so in the avatar-defense case the caller's own vector
	 * is also reduced by half the length, 20 for the length of 40.
	 */
	public Pendulum(TextureAtlas atlas, World world2, Vector2 pivot, boolean isAvatarDefense) {
		this.world = world2;
		this.pivot = pivot;
	
		length = 40;
		
		if(isAvatarDefense) {
			this.pivot.e = pivot.e-length/2;
			dottedTexture = new Texture(Gdx.files.b("textures/circle_dotted.png"));
			sprite = new Sprite(dottedTexture);
		}else {
			sprite = new Sprite(atlas.a("swing"));
		}
		
		sprite.a(length,length);
		sprite.b(pivot.d-length/2,pivot.e-length/2);
		sprite.d(length / 2, length / 2);
		buildBodies();
		shapeRenderer =new ShapeRenderer();
		shapeRenderer.a(Color.c);

	}
	
	
	
	public Vector2 getPivot(){
		return pivot;
	}
	public float getLength(){
		return length;
	}
	/**
	 * Both bodies come from the same BodyDef, with only its type switched between the two
	 * createBody calls, so the dynamic body starts at the pivot.
	 */
	private void buildBodies() {
		BodyDef bd;
		Vector2 origin = pivot;
		bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		
		bd.b.a(origin);
		Body groundBody = world.createBody(bd);

		bd.type = BodyType.DynamicBody;
		ballBody = world.createBody(bd);
		FixtureDef marbleFixture = new FixtureDef();
		marbleFixture.d = 0.2f;

		marbleFixture.c = 0f;
		marbleFixture.b = 0f;

		marbleFixture.filter.a = 0x0800;
		marbleFixture.filter.b = 0x00;

		CircleShape shape = new CircleShape();
		shape.a((length / 2));
		
		marbleFixture.shape = shape;
		ballBody.createFixture(marbleFixture);

		RevoluteJointDef hingeDef = new RevoluteJointDef();
		hingeDef.d = false;
		hingeDef.e.d = 0;
		hingeDef.e.e = 0;
		hingeDef.f.d = 0;
		hingeDef.f.e = 0;
		hingeDef.b = groundBody;
		hingeDef.c = ballBody;
		hingeDef.k = false;
		hingeDef.m = (float) 1e6;
		// The limit is kept in degrees, 90, for getAngleLimit and converted to radians only for
		// the joint definition.
		angleLimit = 90;
		hingeDef.l =  (float) (((int) (angleLimit)) * MathUtils.degreesToRadians);
		hinge = (RevoluteJoint) world.createJoint(hingeDef);
		shape.a();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Box2D works in radians while the sprite is given degrees.
		float rotation = ballBody.b() * MathUtils.radiansToDegrees;
		
		sprite.b(rotation);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		sprite.draw(batch);
	}

	/**
	 * Returns evenly spaced points on a ring around the pivot of radius 0.45 × length, 18 for the
	 * length of 40; points = 4 gives angles 0, 90, 180 and 270 degrees, which are passed to the
	 * two MathUtils helpers for the offsets.
	 */
	public ArrayList<Vector2> circlePoints(int points) {
		ArrayList<Vector2> list = new ArrayList<Vector2>();
		float radius = length * 0.45f;
		for (int i = 0; i < points; i++) {
			float angle = i / (float) points * 360;
			float dx = pivot.d + (MathUtils.d(angle) * radius);
			float dy = pivot.e + (MathUtils.c(angle) * radius);
			Vector2 point = new Vector2(dx, dy);
			list.add(point);
		}
		return list;
	}

	public void enableMotor() {
		
		// postRunnable runs the change on the application thread before a later frame, so
		// isMotorEnabled can still report the old value right after this returns.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				hinge.a(true);
			}
		});
	}
	public boolean isMotorEnabled() {
		return hinge.a();
	}

	public void ignore(int angleDegree) {
	}

	public int getAngleLimit() {
		return angleLimit;
	}

	public float getAngle() {
		return ballBody.b();
	}

	public void applyImpulse(final float impulse) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				ballBody.setTransform(pivot, impulse);
			}
		});
	}

	/**
	 * Only the avatar-defense variant loads its own texture, hence the null check; the
	 * atlas-backed sprite has none of its own.
	 */
	public void dispose() {
		if(dottedTexture!=null) {
			dottedTexture.c();
		}
		shapeRenderer.c();
	}
}
