/*
 * Swings the bat around a fixed pivot and detects contact with a pitched ball. States run 0 after
 * refresh, 1 after launch while waiting, 2 while swinging and 3 once contact is made. beginSwing
 * starts state 2 from state 1 once per refresh, and each swing call then steps the angle toward
 * its new value one degree at a time, testing whether the ball point lies inside the bounding box
 * of the bat segment while the ball is in state 1 and its pitch has not landed. A hit builds a
 * ShotTrajectory, passes it to both the ball and FielderManager.startPlay, and ends stepping for
 * that call. At 225 degrees a swing without a hit calls launch, while one with a hit returns to
 * state 0.
 */
package best.pro.bulbsmash.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.p;

import best.pro.bulbsmash.game.utils.SlopeLine;
import best.pro.bulbsmash.game.scene.FielderManager;
import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.paths.ShotTrajectory;
import best.pro.bulbsmash.ui.ProgressArc;

public class BatsmanActor extends SpriteActor {

    private p pivot;
    /**
     * Pivot distances of the bat's inner and outer ends; setup gives 3.25 and the actor height of
     * 8, so the contact band is 4.75 long.
     */
    private float minRadius;
    private float radius;
    /**
     * 180 × 1000 / 60 = 3000 degrees per second, so a 1/60 s frame advances 50 degrees.
     */
    private float swingSpeed;
    private float headX;
    private float headY;
    private float headWidth;
    private float headHeight;
    private float bodyX;
    private float bodyY;
    private float bodyWidth;
    private float bodyHeight;
    private float shadowX;
    private float shadowY;
    private float shadowWidth;
    private float shadowHeight;
    private float shadowOriginX;
    private float shadowOriginY;
    private float shadowScale;
    private float waveBaseY;
    private int state;

    /**
     * Swings begun since refresh; beginSwing proceeds only at 0, which allows one swing per
     * refresh.
     */
    private int shotCount;
    private BallActor ball;
    private FielderManager shotQueue;
    private o headRegion;
    private o bodyRegion;
    private o shadowRegion;
    private o waveRegion;
    private ProgressArc waveEffect;
    private n atlas;

    /**
     * Scratch vectors reused across calls; lastPos keeps the ball point from the previous swing
     * call.
     */
    private p normal;
    private p velocity;
    private p batPos;
    private p lastPos;

    private com.badlogic.gdx.b.b_2 batSound;
    private GameManager gameLogic;

    public BatsmanActor(n atlas, BallActor ball, FielderManager shotQueue,
                        GameManager gameLogic) {
        super(atlas.a("bat"));
        this.gameLogic = gameLogic;
        gameLogic.setAdVisible(false);
        batSound = gameLogic.loadSound("ball.mp3");

        lastPos = new p();
        velocity = new p();
        normal = new p();
        batPos = new p();

        this.atlas = atlas;
        this.ball = ball;
        this.shotQueue = shotQueue;
        state = 0;
        headRegion = atlas.a("batsman_head");
        bodyRegion = atlas.a("batsman_body");
        headX = -7.0f;
        headY = 25.2f;
        headWidth = 5.0f;
        headHeight = headWidth * headRegion.s() / headRegion.r();
        bodyX = -10.5f;
        bodyY = 18.5f;
        bodyWidth = 8.0f;
        bodyHeight = bodyWidth * bodyRegion.s() / bodyRegion.r();

        shadowRegion = atlas.a("shadow");
        // Shadow matches the body width and is offset from the body's x and y by +1.5 and -1.
        shadowWidth = bodyWidth;
        shadowHeight = 2.0f;
        shadowScale = 1;
        shadowX = bodyX + 1.5f;
        shadowY = bodyY - 1.0f;
        shadowOriginX = shadowWidth / 2;
        shadowOriginY = shadowHeight;

        waveRegion = atlas.a("wave");
        waveBaseY = pivot.e + actorHeight * 0.7f;
        waveEffect = new ProgressArc(waveRegion,
                pivot.d - G(), pivot.e - G(),
                G() * 2, G() * 2, false);
    }

    @Override
    public void setup() {
        actorX = -5.2f;
        actorY = 16;
        actorWidth = 1.5f;
        actorHeight = 8.0f;
        i(0.75f);
        j(8.0f);

        pivot = new p(
                actorX + M(),
                actorY + N()
        );
        // radius takes the actor height of 8, the outer end of the contact band.
        radius = actorHeight; 
        minRadius = 3.25f;

        swingSpeed = 180 * 1000.0f / 60; // degrees per second
    }

    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        // The bat angle goes back to 45 and shotCount to 0, so one new swing is allowed.
        n(45);
        shotCount = 0;

        if (gameLogic != null) {
            gameLogic.setAdVisible(false);
        }

        state = 0;
    }

    @Override
    public void setPose(float donePer, float progress, float worldScale) {

    }

    public void swing(float delta) {

        if (state == 2 || state == 3) {
            // dist is this frame's target angle; the loop walks start from the current angle to it
            // in 1-degree steps, so a 50-degree frame cannot skip past the ball.
            float dist = Q() + swingSpeed * delta;
            float start = Q();
            p a = new p();
            p b = new p();

            // Contact is tested only while the ball is in its pitched state 1; otherwise the bat
            // just advances.
            if (ball.getState() == 1) {
                float newRadius;

                for (; start < dist; start += 1) {
                    // Angles at or below 0, such as the -120 set by launch, take no contact test.
                    if (start > 0) {
                        if (start > 90) {
                            newRadius = minRadius + (radius - minRadius) * 0.7f;
                        } else {
                            newRadius = radius;
                        }

                        newRadius = radius;
                        l(newRadius / radius);

                        float transY = MathUtils.d(start);
                        float transX = MathUtils.c(start);
                        // a and b scale the same two angle values by minRadius and newRadius, so
                        // both lie on one ray from the pivot and span the bat segment for this
                        // angle.
                        a.d = pivot.d + (minRadius * transX);
                        a.e = pivot.e - (minRadius * transY);

                        b.d = pivot.d + (newRadius * transX);
                        b.e = pivot.e - (newRadius * transY);

                        batPos.a(ball.D() + ball.M(), ball.E());

                        float minX;
                        float maxX;

                        minX = a.d < b.d ? a.d : b.d;
                        maxX = a.d > b.d ? a.d : b.d;

                        float minY;
                        float maxY;

                        minY = a.e < b.e ? a.e : b.e;
                        maxY = a.e > b.e ? a.e : b.e;

                        // Bounding-box test on the segment, with a pitch that has already landed
                        // excluded; y is checked first, then x.
                        if (batPos.e >= minY && batPos.e <= maxY &&
                                    ball.getPitchBall().landed == false) {

                            if (batPos.d >= minX && batPos.d <= maxX) {
                                SlopeLine line = new SlopeLine(a, b);
                                line.getXAtY(batPos.e);
                                float ballDist = batPos.d(a);

                                normalizeDelta(velocity, lastPos, velocity);
                                normalizeDelta(normal, a, b);

                                normal.b().a(velocity, 1);

                                // The bat segment as a vector from a to b, handed to the shot.
                                p strnLine = new p(
                                        b.d - a.d,
                                        b.e - a.e
                                );

                                Gdx.app.b("Distance",
                                                ballDist + " Total Distance:" + (newRadius - minRadius));

                                // The fraction is the ball's distance from the inner end over the
                                // band length: with newRadius 8 and minRadius 3.25, a distance of
                                // 2.375 gives 0.5.
                                ShotTrajectory hitBall = ShotTrajectory.getInstance(ball, ball.getStreak(),
                                        start, (ballDist / (newRadius - minRadius)),
                                        strnLine);
                                ball.onHit(hitBall);
                                ball.setState(4);
                                shotQueue.startPlay(hitBall);
                                // State 3 records the contact, and start = dist ends the stepping
                                // loop after this angle.
                                state = 3;
                                start = dist;
                            }
                        }
                    }
                }
            }

            // The angle still advances to dist after a hit, so the follow-through continues.
            swingAngle = dist;
            n(dist);

            // At 225 the swing ends: without contact launch re-arms state 1, but shotCount is
            // already 1, so beginSwing stays blocked until refresh; with contact the batsman goes
            // to state 0.
            if (dist >= 225) {
                if (state != 3) {
                    launch();
                } else {
                    state = 0;
                }
            }
        }

        // Runs on every call, even outside a swing, so lastPos holds batPos as last computed.
        lastPos.a(batPos);
    }

    private float swingAngle;

    @Override
    public void a(Batch batch, float parentAlpha) {
        batch.a(shadowRegion,
                           shadowX, shadowY,
                           shadowOriginX, shadowOriginY,
                           shadowWidth, shadowHeight,
                           shadowScale, shadowScale,
                           0.0f);

        // past 180 degrees the bat is drawn behind the body
        if (Q() > 180 && state == 2) {
            // Progress is 0 at 240 degrees and 1 at 600, capped at 1: at 300 it is 60/360, about
            // 0.17; only the upper end is clamped.
            float progress = (Q() - 240) / 360.0f;
            waveEffect.setProgress(progress > 1 ? 1 : progress);
            waveEffect.draw(batch);
            super.a(batch, parentAlpha);
            batch.a(bodyRegion,
                               bodyX, bodyY,
                               bodyWidth, bodyHeight);
        } else {
            // Otherwise the body goes first and the bat after it, so the bat shows in front; the
            // head is always last.
            batch.a(bodyRegion,
                               bodyX, bodyY,
                               bodyWidth, bodyHeight);

            if (state == 2) {
                float progress = (Q() - 240) / 360.0f;

                waveEffect.setProgress(progress > 1 ? 1 : progress);
                waveEffect.draw(batch);
            }

            super.a(batch, parentAlpha);
        }

        batch.a(headRegion,
                           headX, headY,
                           headWidth, headHeight);
    }

    @Override
    public void c() {
    }

    /**
     * Puts the bat at -120 and waits in state 1 for beginSwing.
     */
    public void launch() {
        n(-120);
        state = 1;
    }

    /**
     * Sound and setAdVisible(true) happen once per refresh, when the first swing begins.
     */
    public void beginSwing() {
        if (state == 1) {
            if (shotCount == 0) {
                gameLogic.playSound(batSound, 0.4f);
                gameLogic.setAdVisible(true);
                shotCount++;
                state = 2;
            }
        }
    }

    /**
     * Java evaluates both arguments before dir is written, so dir may be the same object as
     * pointP, as in the velocity call in swing.
     */
    private void normalizeDelta(p dir, p start, p pointP) {
        dir.a(pointP.d - start.d,
                       pointP.e - start.e);
        float distAB = dir.c();
        dir.d /= distAB;
        dir.e /= distAB;
    }
}
