/*
 * Lays out a bowled ball's path as a queue of chained curve segments and moves the ball along it
 * one frame at a time. getInstance reuses a single static object, clears it with reset and calls
 * configure. configure picks random waypoints for type 1, 2 or 3, or for any other value, and
 * appends three or four segments, each starting where the last one ended. It then makes the first
 * of them current. update samples the current segment at its progress and passes the ball a
 * position lowered by an eased height offset plus two ramped values; on finishing a segment it
 * carries those ramps into the next and flips the spin sign. Once the final segment finishes it
 * calls ball.onRun, and it calls ball.onBowled once per throw when ball.E() falls below 19.
 */
package best.pro.bulbsmash.game.paths;

import best.pro.bulbsmash.actors.BallActor;

import best.pro.bulbsmash.game.utils.RandomSource;
import best.pro.bulbsmash.game.utils.SlopeLine;
import best.pro.bulbsmash.game.interpolation.BlendInterpolation;
import best.pro.bulbsmash.game.interpolation.OneInterpolation;
import best.pro.bulbsmash.game.interpolation.PingPongInterpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class BallTrajectory extends PathAnimation {
    /**
     * Shared object handed out by getInstance; its ball is fixed when it is first created, since
     * later calls ignore the ball argument until reset2 clears it.
     */
    private static BallTrajectory instance;
    /**
     * Set false by getInstance and true the first time update sees ball.E() below 19, so onBowled
     * fires once per throw.
     */
    public boolean landed;
    /**
     * Per-frame value passed to ball.o. configure sets it by type (2: -6, 1: 6, 3: -3, other: 0)
     * and every segment switch negates it, so a type 1 path plays 6, -6, 6.
     */
    private float spin;
    /**
     * Time easing for each path's first segment; getInstance sets it before configure reads it.
     */
    private Interpolation interpolation;
    private RandomSource randomSource;
    /**
     * Starts at 22, but configure overwrites it with a random 25 to 35 on every throw before any
     * use; it is the setDuration argument for all segments.
     */
    private float peakSpeed = 22f;

    /**
     * Multiplier in each segment's xStep, scale = 0.8 * (drop in e over the segment) / start.e;
     * e.g. start.e 50 and end.e 35 give 0.8 * 15 / 50 = 0.24.
     */
    private float heightFactor = 0.8f;

    /**
     * Order matters: landed and interpolation are reset first, then reset empties the queue left
     * by the previous throw, and only then does configure append new segments. Without reset the
     * old segments would stay ahead of the new ones.
     */
    public static BallTrajectory getInstance(BallActor ball, int type) {
        if (instance == null) {
            instance = new BallTrajectory(ball);
        }
        instance.landed = false;
        instance.interpolation = BlendInterpolation.INSTANCE;
        instance.reset();
        instance.configure(type);
        return instance;
    }

    private BallTrajectory(BallActor ball) {
        super(ball);
    }

    /**
     * Takes the ball's current D() and E() as the start, then draws the per-type waypoints from
     * RandomSource ranges; every segment's playback rate comes from the same peakSpeed.
     */
    public void configure(int type) {
        randomSource = RandomSource.getInstance();
        Vector2 start = new Vector2(ball.D(), ball.E());
        Vector2 end = new Vector2();
        Vector2 intermediate = new Vector2();
        Vector2 end2 = new Vector2();

        // One draw per throw, shared by every segment. setDuration turns it into a progress rate:
        // e.g. 30 / 60 = 0.5 when curve.a(100) returns 60, so progress climbs 0.008 per update at
        // delta 0.016.
        peakSpeed = randomSource.random(25f, 35f);

        // Type 2 puts end on the positive-d side (2 to 4.5) and end2 on the negative side (-2 to
        // 0), mirroring type 1; both hop twice and then finish on the extended end-to-end2 line.
        if (type == 2) {
            Gdx.app.a("BALL_TYPE", "OFF");
            end.d = randomSource.random(2f, 4.5f);
            end.e = randomSource.random(28f, 42f);
            end2.d = randomSource.random(-2f, 0.0f);
            end2.e = randomSource.random(18f, 23f);

            // If end.e is above start.e, distance1 is negative and the ramp passed to ball.m falls
            // across this hop instead of rising.
            float distance1 = start.e - end.e;
            float scale = heightFactor * distance1 / start.e;
            float yBounce = 2;

            // The PingPong height easing evaluates b forward over the first half of progress and
            // backward over the second. The offset is therefore symmetric about the midpoint and
            // returns at progress 1 to its value at 0.
            addSegment(new PathAnimation.Segment(start)
                    .addPoint(end)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(interpolation)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.4f)
                    .setHeightEasing(new PingPongInterpolation())
            );

            float distance2 = end.e - end2.e;
            scale = heightFactor * distance2 / start.e;
            yBounce = 7;

            // The second hop evaluates Interpolation.b directly for height rather than through
            // PingPong; the offset reached on its last frame is what update carries into the final
            // segment.
            addSegment(new PathAnimation.Segment(end)
                    .addPoint(end2)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.h_2)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(Interpolation.b)
            );

            // The final target lies where the line through end and end2, extended past end2,
            // reaches e = -3. E.g. end (3, 35) and end2 (-1, 20) give slope -3.75 and centerX = 3
            // + (-38) / -3.75 ≈ 13.13.
            float centerY = -3;
            float centerX = new SlopeLine(end, end2).getXAtY(centerY);

            float distance3 = end2.e;
            scale = heightFactor * distance3 / start.e;
            yBounce = 10;

            // The configured yBounce of 10 is not what plays. When update switches to this final
            // segment it replaces peakHeight with the previous frame's offset, and
            // OneInterpolation keeps that offset constant to the end.
            addSegment(new Segment(end2)
                    .addPoint(new Vector2(centerX, centerY))
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.i)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(OneInterpolation.INSTANCE));
            spin = -6f;
        } else if (type == 1) {
            // Mirror of type 2: end on the negative-d side (-4.5 to -2) and end2 on the positive
            // side (0 to 2), with smaller yStep values and spin 6.
            Gdx.app.a("BALL_TYPE", "ON");
            end.d = randomSource.random(-4.5f, -2.0f);
            end.e = randomSource.random(28f, 42f);
            end2.d = randomSource.random(0.0f, 2f);
            end2.e = randomSource.random(18f, 23f);

            float distance1 = start.e - end.e;
            float scale = heightFactor * distance1 / start.e;
            float yBounce = 2;

            addSegment(new PathAnimation.Segment(start)
                    .addPoint(end)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(interpolation)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.4f)
                    .setHeightEasing(new PingPongInterpolation())
            );

            float distance2 = end.e - end2.e;
            scale = heightFactor * distance2 / start.e;
            yBounce = 7;

            addSegment(new PathAnimation.Segment(end)
                    .addPoint(end2)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.h_2)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.2f)
                    .setHeightEasing(Interpolation.b)
            );

            float centerY = -3;
            float centerX = new SlopeLine(end, end2).getXAtY(centerY);

            float distance3 = end2.e;
            scale = heightFactor * distance3 / start.e;
            yBounce = 7;

            addSegment(new Segment(end2)
                    .addPoint(new Vector2(centerX, centerY))
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.i)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.2f)
                    .setHeightEasing(OneInterpolation.INSTANCE));
            spin = 6f;
        } else if (type == 3) {
            // Type 3 falls in a single column: intermediate and end2 copy end.d, and end is drawn
            // higher (43 to 45), so this type gets an extra hop and four segments.
            end.d = randomSource.random(-2f, 2f);
            end.e = randomSource.random(43f, 45f);
            intermediate.d = end.d;
            intermediate.e = randomSource.random(26f, 30f);
            end2.d = intermediate.d;
            end2.e = randomSource.random(18f, 23f);

            float distance1 = start.e - end.e;
            float scale = heightFactor * distance1 / start.e;
            float yBounce = 4;
            addSegment(new PathAnimation.Segment(start)
                    .addPoint(end)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(interpolation)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.2f)
                    .setHeightEasing(new PingPongInterpolation())
            );

            float distance2 = end.e - intermediate.e;
            scale = heightFactor * distance2 / start.e;
            yBounce = 5;
            // This segment never calls setTimeEasing, so it keeps the default Interpolation.b set
            // by the one-argument Segment constructor.
            addSegment(new Segment(end)
                    .addPoint(intermediate)
                    .setXStep(scale)
                    .build()
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.2f)
                    .setHeightEasing(new PingPongInterpolation())
            );

            float distance3 = intermediate.e - end2.e;
            scale = heightFactor * distance3 / start.e;
            yBounce = 7;

            addSegment(new PathAnimation.Segment(intermediate)
                    .addPoint(end2)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.h_2)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.2f)
                    .setHeightEasing(Interpolation.b)
            );

            float centerY = -3;
            // intermediate and end2 share d, so the slope divides by zero and is infinite. getXAtY
            // then divides by infinity and returns intermediate.d, keeping the last segment in the
            // same column.
            float centerX = new SlopeLine(intermediate, end2).getXAtY(centerY);

            float distance4 = end2.e;
            scale = heightFactor * distance4 / start.e;
            yBounce = 8;
            addSegment(new Segment(end2)
                    .addPoint(new Vector2(centerX, centerY))
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.i)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(OneInterpolation.INSTANCE));

            spin = -3f;
        } else {
            // Any other type value, including 0 or negatives, takes this branch: end.d within -1
            // to 1 and end2.d within -2 to 2. Spin is 0 here, so the sign flips at segment
            // switches change nothing.
            Gdx.app.a("BALL_TYPE", "STRAIGHT");
            end.d = randomSource.random(-1f, 1.0f);
            end.e = randomSource.random(28f, 42f);
            end2.d = randomSource.random(-2f, 2f);
            end2.e = randomSource.random(18f, 23f);

            float distance1 = start.e - end.e;
            float scale = heightFactor * distance1 / start.e;
            float yBounce = 2;
            addSegment(new PathAnimation.Segment(start)
                    .addPoint(end)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(interpolation)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(new PingPongInterpolation())
            );

            float distance2 = end.e - end2.e;
            scale = heightFactor * distance2 / start.e;
            yBounce = 6;
            float centerY = -3;
            float centerX = new SlopeLine(end, end2).getXAtY(centerY);

            addSegment(new PathAnimation.Segment(end)
                    .addPoint(end2)
                    .setXStep(scale)
                    .build()
                    .setTimeEasing(Interpolation.h_2)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(Interpolation.b)
            );

            float distance3 = end2.e;
            scale = heightFactor * distance3 / start.e;
            yBounce = 5;

            // Calling setXStep after build works the same here, since setXStep only stores a field
            // and does not touch curve.
            addSegment(new PathAnimation.Segment(end2)
                    .addPoint(new Vector2(centerX, centerY))
                    .build()
                    .setTimeEasing(Interpolation.i)
                    .setXStep(scale)
                    .setDuration(peakSpeed)
                    .setPeakHeight(yBounce)
                    .setYStep(0.3f)
                    .setHeightEasing(OneInterpolation.INSTANCE)
            );

            spin = 0.0f;
        }
        // The ramps start from the ball's current ball.O() and getScale(), so each throw continues
        // from whatever values the actor already has.
        baseX = ball.O();
        baseY = ball.getScale();
        // Taking the first segment off the queue leaves two queued (three for type 3); update
        // counts them to recognise the last one.
        currentSegment = segments.removeFirst();
    }

    /**
     * Does nothing once the current segment's progress has reached 1 with no segment left, so it
     * is harmless to keep calling it after the path ends.
     */
    public void update(float delta) {

        if (currentSegment.progress < 1) {
            Vector2 curvePos = new Vector2();
            // Base scale changes linearly with progress
            float baseScale = baseX + currentSegment.xStep * currentSegment.progress;

            // curvePos is passed to curve.a together with the progress and then supplies this
            // frame's position.
            currentSegment.curve.a(curvePos, currentSegment.progress);

            ball.c(curvePos.d, curvePos.e);
            ball.m(baseScale);
            ball.o(spin);
            // The offset is heightEasing at the current progress times peakHeight; with
            // OneInterpolation it equals peakHeight at every progress.
            float heightOffset = currentSegment.heightEasing.a(currentSegment.progress) * currentSegment.peakHeight;

            // Second ramp, passed to setScale: e.g. baseY 1, yStep 0.4 and progress 0.5 give 1.2.
            float bounceScale = baseY + currentSegment.yStep * currentSegment.progress;

            // The drawn position is the curve point with e lowered by the height offset, while
            // ball.c above receives the unlowered point.
            ball.setPos(curvePos.d, curvePos.e - heightOffset);
            ball.setScale(bounceScale);
            // Progress grows by duration * delta and is not clamped, so a segment's last sample is
            // below 1 and the next segment starts from its own 0.
            currentSegment.progress += (currentSegment.duration * delta);
            if (currentSegment.progress >= 1) {
                if (segments.size() > 1) {
                    // Carrying the ramp values over makes the next segment start where this one
                    // stopped; without it the ramps would jump back to the values captured in
                    // configure.
                    baseX = baseScale;
                    baseY = bounceScale;
                    currentSegment = segments.removeFirst();
                    spin = -spin;
                } else if (segments.size() == 1){
                    baseX = baseScale;
                    baseY = bounceScale;
                    currentSegment = segments.removeFirst();
                    currentSegment.peakHeight = heightOffset;
                    spin = -spin;
                }else
                    ball.onRun();
            }
            // Checked on every active frame after the position is set; landed limits onBowled to
            // one call per throw.
            if (ball.E() < 19 && !landed) {
                ball.onBowled();
                landed = true;
            }
        }
    }

    /**
     * Drops the shared object so the next getInstance constructs a new one bound to the ball it is
     * given.
     */
    public static void reset2() {
        instance = null;
    }
}
