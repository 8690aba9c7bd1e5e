/*
 * A bulb made of a static Box2D body shaped by BodyFactory, sprites chosen by variant, a two-frame
 * ping-pong flash animation and three particle effects. The constructor loads effects, picks
 * sprites and enters state 0. spawn must then run before update or render, which read the body and
 * size. render advances state 1 to state 2 on a timer, and state 3 draws the effect chosen by the
 * previous state.
 */
package best.pro.bulbsmash.objects.bulb;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.BodyFactory;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.model.ScreenLayout;
import best.pro.bulbsmash.model.actor.Marble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Physics-backed bulb with its sprites, flashing animation and particle effects.
 * States: 0 off, 1 flashing, 2 lit, 3 broken.
 */

public class BulbActor {

    public Vector2 size;

    public Vector2 position;
    /**
     * Multiplied by ScreenLayout.spacingY unless the constructor's toggleScreen is true.
     */
    public float scale;
    public Body body;
    public int state;
    public TextureRegion onSprite;
    public Animation<TextureRegion> animation;

    private Assets assets;
    private ScreenMetrics settings;

    /**
     * Two Filter objects with fixed values. bulbFilter is copied onto the fixture in createBody
     * and restored by setPowered(false) and breakBulb; brokenFilter is applied by
     * applyBrokenFilter.
     */
    private Filter bulbFilter;
    private Filter brokenFilter;
    public World world;

    /**
     * Points at offBreakEffect after state 0 and at onBreakEffect after states 1 or 2; state 3
     * plays whichever was last chosen.
     */
    public ParticleEffect currentEffect;
    public ParticleEffect smokeEffect;
    public ParticleEffect onBreakEffect;
    public ParticleEffect offBreakEffect;

    public int spriteIndex;
    public Marble owner;
    /**
     * Timestamp taken on entering state 1; render compares against it in milliseconds.
     */
    public long breakTime;
    /**
     * Grows by 0.2 on each render call in state 1, not by delta, so the animation time depends on
     * how many frames were rendered.
     */
    private float stateTime = 0;

    public TextureRegion offSprite;
    public TextureRegion brokenSprite;
    public TextureRegion currentSprite;
    public float animationScale;
    public int variant;
    private float alpha = 1f;

    public BodyFactory physics;

    /**
     * For example, scale 2 with spacingY 1.5 gives 3. TetherBulbActor passes true, so its 10 is
     * used unchanged.
     */
    public BulbActor(int variant, boolean toggleScreen, float scale) {
        if (!toggleScreen)
            this.scale = scale * ScreenLayout.spacingY;
        else
            this.scale = scale;
        initEffects();
        setVariant(variant);
        setState(0);

    }

    /**
     * Smoke receives scaleFactor * unitWidth / 1.5, and both break effects twice that value.
     */
    private void initEffects() {

        assets = Assets.getInstance();
        settings = ScreenMetrics.getInstance();
        //smoke bulb_off_break
        smokeEffect = new ParticleEffect();
        smokeEffect.a(Gdx.files.b("particles/smoke.p"), Gdx.files.b("img"));
        smokeEffect.b(settings.scaleFactor * ScreenLayout.unitWidth / 1.5f);

        offBreakEffect = new ParticleEffect();
        offBreakEffect.a(Gdx.files.b("particles/bulb_off_break.p"), Gdx.files.b("img"));
        offBreakEffect.b(2f * settings.scaleFactor * ScreenLayout.unitWidth / 1.5f);

        onBreakEffect = new ParticleEffect();
        onBreakEffect.a(Gdx.files.b("particles/bulb_on_break.p"), Gdx.files.b("img"));
        onBreakEffect.b(2f * settings.scaleFactor * ScreenLayout.unitWidth / 1.5f);

        bulbFilter = new Filter();
        bulbFilter.a = 2;
        bulbFilter.b = 1675;

        brokenFilter = new Filter();
        brokenFilter.a = 2;
        brokenFilter.b = 1160;

    }

    /**
     * createBody needs the world, position and body factory, so all three are stored first.
     */
    public void spawn(World world, Vector2 position) {
        this.position = position;
        this.world = world;
        physics = assets.bodyFactory;
        createBody();

    }

    /**
     * The fixture's filter fields are copied from bulbFilter. size comes from the factory's "bulb"
     * origin at the same scale as the fixture.
     */
    public void createBody() {
        BodyDef def = new BodyDef();
        def.a = BodyDef.BodyType.StaticBody;
        def.b.a(position.d, position.e);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.d = 1f;
        fixtureDef.b = 0.2f;
        fixtureDef.c = 0.8f;
        fixtureDef.f.a = bulbFilter.a;
        fixtureDef.f.b = bulbFilter.b;
        body = world.a(def);
        physics.attachFixture(body,
                "bulb",
                fixtureDef,
                scale);
        size = physics.getOrigin("bulb", scale).b();
    }


    /**
     * Also records the variant in spriteIndex. Only variants 0-4 have a region; any other returns
     * null, which setVariant then dereferences.
     */
    private TextureRegion createSprite(int variant, boolean editorScreen) {
        TextureAtlas atlas = assets.atlas;
        spriteIndex = variant;
        TextureAtlas.AtlasRegion region = null;
        switch (variant) {
            case 0:
                region = atlas.a("bulb_on");
                break;
            case 1:
                region = atlas.a("bulb_blue");
                break;
            case 2:
                region = atlas.a("bulb_purple");
                break;
            case 3:
                region = atlas.a("bulb_red");
                break;
            case 4:
                region = atlas.a("bulb_orange");
                break;
        }
        return region;

    }

    public void setVariant(int variant) {
        setVariant(variant, false);
    }

    /**
     * Off and broken sprites are the same for every variant. The animation alternates off and on
     * frames at 0.2 per frame in ping-pong order.
     */
    public void setVariant(int variant, boolean editorScreen) {
        TextureAtlas atlas = assets.atlas;
        onSprite = createSprite(variant, editorScreen);
        offSprite = atlas.a("bulb_off");
        brokenSprite = atlas.a("bulb_broken");
        animationScale = scale * onSprite.s() / onSprite.r();
        TextureRegion[] list = {offSprite, onSprite};
        animation = new Animation<TextureRegion>(0.2f, list);
        animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
    }


    /**
     * State 1 keeps the previous currentSprite and stamps breakTime. State 3 keeps the effect from
     * the previous state, so breaking an off bulb plays offBreakEffect and breaking a lit one
     * plays onBreakEffect.
     */
    public void setState(int next) {
        switch (next) {
            case 0:
                currentEffect = offBreakEffect;
                currentSprite = offSprite;
                state = 0;
                break;
            case 1:
                currentEffect = onBreakEffect;
                state = 1;
                breakTime = TimeUtils.b();
                break;
            case 2:
                currentEffect = onBreakEffect;
                currentSprite = onSprite;
                state = 2;
                break;
            case 3:
                currentEffect.a(100);
                smokeEffect.a(100);
                currentEffect.a();
                // only a bulb that was not plain off leaves smoke
                if (state != 0)
                    smokeEffect.a();
                currentSprite = brokenSprite;
                state = 3;
                break;
        }
    }

    /**
     * Offsets the point by scale/2 along (sin, -cos) of body.b(), the value render turns into
     * degrees. For example, with that value 0 and scale 10, the point is 5 below the body. The
     * first emitter of each effect receives this point.
     */
    public void update(final float delta) {
        float achorX;
        float anchorY;
        achorX = body.a().d + (float) Math.sin(body.b()) * scale / 2;
        anchorY = body.a().e - (float) Math.cos(body.b()) * scale / 2;
        ParticleEmitter tempEmitter = (ParticleEmitter) currentEffect.e().first();
        tempEmitter.a(achorX, anchorY);
        tempEmitter = (ParticleEmitter) smokeEffect.e().first();
        tempEmitter.a(achorX, anchorY);
        position = body.a().b().b(size);
    }


    /**
     * Both branches draw with the body's rotation. In state 3 the effects are drawn after the
     * sprite, so they appear on top of it.
     */
    public void render(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
        if (state == 1) {
            // flash between off and on, then stay lit after 200 ms
            float remove = (TimeUtils.b() - breakTime);
            stateTime += 0.2f;
            batch.a(animation.a(stateTime), position.d, position.e, size.d, size.e, scale, animationScale, 1, 1, (float) Math.toDegrees(body.b()));
            if (remove > 200) {
                setState(2);
            }
        } else
            batch.a(currentSprite, position.d, position.e, size.d, size.e, scale, animationScale, 1, 1, (float) Math.toDegrees(body.b()));
        if (state == 3) {
            float offset = Gdx.graphics.f();
            currentEffect.a(offset);
            smokeEffect.a(offset);
            currentEffect.a(batch);
            smokeEffect.a(batch);
        }
    }


    /**
     * Replaces the filter on every fixture of the body, by index.
     */
    public void applyBrokenFilter() {
        for (int i = 0, l = body.c().b; i < l; i++)
            ((Fixture) body.c().a(i)).a(brokenFilter);

    }

    public void setOwner(Marble marble) {
        this.owner = marble;
    }

    /**
     * true applies brokenFilter and false restores bulbFilter. The change is done inside a
     * Runnable handed to Gdx.app.a.
     */
    public void setPowered(final boolean power) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (power) {
                    applyBrokenFilter();
                } else
                    for (Fixture fixture : body.c()) {
                        fixture.a(bulbFilter);
                    }
            }
        });
    }

    /**
     * Sets state to 2 directly instead of calling setState, so currentSprite and currentEffect
     * keep their values.
     */
    public void breakBulb() {
        this.state = 2;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                for (Fixture fixture : body.c()) {
                    fixture.a(bulbFilter);
                }
            }
        });
    }
}
