/*
 * Moves the ball from its current spot to the actor's (actorX, actorY) along one three-point curve
 * after a short wait, and reports a zone when it arrives. getInstance reuses one static object,
 * calls reset and then launch. launch builds the single segment and records a zone from the given
 * ShotTrajectory's zoneOfPoint for the ball's position at launch. update idles until elapsed
 * reaches delay; after that each call samples the curve and chord, ramps two values toward 1 and
 * finally calls ball.onBonus(zone) once.
 */
package best.pro.bulbsmash.game.paths;

import best.pro.bulbsmash.actors.BallActor;

import best.pro.bulbsmash.game.utils.RandomSource;

import com.badlogic.gdx.math.Vector2;

public class DropTrajectory extends PathAnimation {
    /**
     * Shared object; it moves the ball given when it was first created, until reset4 clears it.
     */
    private static DropTrajectory instance;
    private RandomSource random;
    private int zone;
    /**
     * Wait, in delta units, before the ball moves; launch resets elapsed to 0, so every drop waits
     * again.
     */
    private float delay = 1;
    private float elapsed;
    private float startY;
    private float startHeight;

    public static DropTrajectory getInstance(BallActor ball, ShotTrajectory trajectory) {
        if (instance == null) {
            instance = new DropTrajectory(ball);
        }
        instance.reset();
        instance.launch(trajectory);
        return instance;
    }

    private DropTrajectory(BallActor ball) {
        super(ball);
        random = RandomSource.getInstance();
    }

    private void launch(ShotTrajectory trajectory) {
        Vector2 start = new Vector2(ball.D(), ball.E());
        Vector2 end = new Vector2(ball.actorX, ball.actorY);
        Vector2 intermediate = new Vector2();

        intermediate.d = (start.d + end.d) / 2f;
        // The control point sits at the midpoint of the two ends' d values and 0 to 2 above the
        // higher of their e values.
        if (start.e > end.e)
            intermediate.e = random.random(start.e, start.e + 2);
        else
            intermediate.e = random.random(end.e, end.e + 2);

        Vector2 end2 = new Vector2();
        Vector2 end3 = new Vector2();

        // Both ramp slopes are 1 minus the starting value, so both ramps end at exactly 1: e.g.
        // ball.O() 0.4 gives xStep 0.6, 0.7 at progress 0.5 and 1.0 at progress 1.
        float scale = 1 - ball.O();
        float yBounce = 1 - ball.getScale();

        end2.d = start.d;
        // The chord starts at the ball's getPosY() rather than its E(), and ends 3 below the
        // target's e.
        end2.e = ball.getPosY();
        end3.d = end.d;
        end3.e = end.e - 3;

        addSegment(new Segment(start, end2)
                .addPoint(intermediate) // Control point
                .addPoint(end)
                .buildWithEnd(end3)
                .setDuration(24)
                .setXStep(scale)
                .setYStep(yBounce));

        startY = ball.O();
        startHeight = ball.getScale();
        currentSegment = segments.removeFirst();

        // zone comes from where the ball is when the drop starts, not where it lands.
        zone = trajectory.zoneOfPoint(new Vector2(ball.D(), ball.E()));
        elapsed = 0;
    }

    public int getZone() {
        return zone;
    }

    public void update(float delta) {
        // elapsed stops growing once it reaches delay, so from then on the moving branch runs on
        // every call.
        if (elapsed < delay)
            elapsed += delta;
        if (currentSegment.progress < 1 && elapsed >= delay) {
            Vector2 curvePos = new Vector2();

            currentSegment.curve.a(curvePos, currentSegment.progress);
            // Get position on chord, kept at or below the curve
            Vector2 chordPos = new Vector2();
            currentSegment.chord.a(chordPos, currentSegment.progress);
            if (chordPos.e > curvePos.e) {
                chordPos.e = curvePos.e;
            }

            // yStep drives the setScale value starting from startHeight, and xStep drives the
            // ball.m value starting from startY.
            float heightOffset = (currentSegment.progress) * currentSegment.yStep;
            float newRawScale = startHeight + heightOffset;
            float bounceScale = startY + currentSegment.progress * currentSegment.xStep;
            ball.c(curvePos.d, curvePos.e);
            ball.m(bounceScale);
            ball.setPos(curvePos.d, chordPos.e);
            ball.setScale(newRawScale);
            currentSegment.progress += (currentSegment.duration * delta);

            // Crossing 1 calls onBonus once; afterwards progress stays at or above 1 and update
            // does nothing.
            if (currentSegment.progress >= 1) {
                ball.onBonus(zone);
            }
        }
    }

    /**
     * Clears the shared object so the next getInstance binds a new ball.
     */
    public static void reset4() {
        instance = null;
    }
}
