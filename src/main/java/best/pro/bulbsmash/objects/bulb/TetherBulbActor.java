/*
 * A bulb hung from an anchor body. Besides the base static body, spawn creates a tiny dynamic
 * circle body at anchorPoint, joined to anchorBody by a revolute joint. Each update moves the bulb
 * body to that circle's position before the base update places the particle emitters.
 */
package best.pro.bulbsmash.objects.bulb;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.r;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

/**
 * Tethered version of Bulb
 */

public class TetherBulbActor extends BulbActor {

    private Body tetherBody;
    private Body anchorBody;
    private r hingeJoint;
    private Vector2 anchorPoint;

    /**
     * toggleScreen true keeps scale at 10 without the spacingY factor.
     */
    public TetherBulbActor(Body anchor, Vector2 point, int variant) {
        super(variant, true, 10);
        anchorBody = anchor;
        anchorPoint = point;
    }

    @Override
    public void spawn(World world, Vector2 v) {
        super.spawn(world, v);
        BodyDef def = new BodyDef();
        def.a = BodyDef.BodyType.DynamicBody;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.d = 0.1f;
        fixtureDef.b = 0;
        fixtureDef.c = 0;
        CircleShape circleShape = new CircleShape();
        circleShape.a(0.02f);
        fixtureDef.a = circleShape;
        fixtureDef.f.a = 0;
        fixtureDef.f.b = 0;
        def.b.a(anchorPoint);
        tetherBody = world.a(def);
        tetherBody.a("smallBody");
        tetherBody.a(fixtureDef);
        circleShape.a();
        // Places the bulb body at anchorPoint so it starts where the tether body does.
        body.a(anchorPoint.d, anchorPoint.e, 0);
        // The joint gets anchorPoint's offset from anchorBody.a() and a zero offset, and links
        // anchorBody with tetherBody.
        RevoluteJointDef jointDef = new RevoluteJointDef();
        Vector2 anchorPosition = anchorBody.a();
        jointDef.e.d = anchorPoint.d - anchorPosition.d;
        jointDef.e.e = anchorPoint.e - anchorPosition.e;
        jointDef.f.d = 0;
        jointDef.f.e = 0;
        jointDef.b = anchorBody;
        jointDef.c = tetherBody;

        hingeJoint = (r) world.a(jointDef);
    }

    @Override
    public void update(float delta) {
        // The bulb follows the tether body first, so the emitter points computed by the base
        // update use its new position.
        body.a(tetherBody.a(), 0);
        super.update(delta);
    }


}
