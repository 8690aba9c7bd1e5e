/*
 * Plans the ball's flight after it is struck, plays it frame by frame and reports a zone through
 * ball.onRunScored. launch takes the ball's position as the start and picks one of two shapes. For
 * velocity 80 to 120 with power 0.4 to 0.7 it builds a single high curve marked zone 6; otherwise
 * it chains three curves with random control points. update draws the ball at the curve's d with
 * the chord's e held just below the curve, and checks each frame against ThrowLayer or, for zone
 * 6, Scoreboard. Each later segment plays 0.7 times as fast as the one before. zoneOf and
 * zoneOfPoint sort a point into zones 1 to 4 from its Vector2.d measure to (0, 33) and whether
 * ThrowLayer contains it.
 */
package best.pro.bulbsmash.game.paths;

import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.actors.Scoreboard;
import best.pro.bulbsmash.actors.ThrowLayer;

import best.pro.bulbsmash.game.utils.RandomSource;
import best.pro.bulbsmash.game.interpolation.PingPongInterpolation;
import best.pro.bulbsmash.game.interpolation.ZeroInterpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class ShotTrajectory extends PathAnimation {
    private static ShotTrajectory instance;
    private RandomSource random;
    /**
     * Despite the name, holds the ball's position at launch, the path's first point; the launch
     * parameter of the same name only supplies the direction.
     */
    public Vector2 target;
    private float spin;
    /**
     * Reset to 1 on every launch and multiplied by 0.7 at each segment switch.
     */
    private float speedScale;
    /**
     * Starts true; once a frame outside zone 6 falls outside ThrowLayer it stays false and the
     * ball is held where it is.
     */
    private boolean inBounds;
    /**
     * Holds the previous frame's curve e (ball.E() at launch), so comparing against it shows
     * whether e is decreasing.
     */
    private float lowestY;
    /**
     * Passed to setDuration, not used as a height: 30 for the zone-6 branch, otherwise half the
     * random reach (25 to 30).
     */
    private float arcHeight = 45f;
    /**
     * 6 for the single-curve branch; otherwise the zoneOf result for the end point.
     */
    private int shotZone;
    private float heightRatio;

    /**
     * As in the other trajectories, the ball is bound only on first creation; reset3 clears it.
     */
    public static ShotTrajectory getInstance(BallActor ball, int shotType, float velocity, float power, Vector2 target) {
        if (instance == null) {
            instance = new ShotTrajectory(ball);
        }

        instance.reset();
        instance.launch(shotType, velocity, power, target);
        return instance;
    }

    private ShotTrajectory(BallActor ball) {
        super(ball);
        random = RandomSource.getInstance();
    }

    private void launch(int shotType, float velocity, float power, Vector2 target) {
        // The direction vector is built from -target.e and target.d, and both parts are divided by
        // its c() value before use.
        Vector2 start = new Vector2(-target.e, target.d);
        float travel = start.c();
        start.d /= travel;
        start.e /= travel;
        float ex = ball.D();
        float ey = ball.E();
        this.target = new Vector2(ex, ey);
        inBounds = true;
        lowestY = ball.E();
        heightRatio = (ball.E() + ball.N() - 16) / 16;
        if (heightRatio > 1) {
            heightRatio = 1;
        }
        heightRatio = 1 - heightRatio;
        Gdx.app.b("Shot Path:", "Angle:" + velocity + " Direction:" + start.toString());
        float length;
        // This branch runs when velocity is between 80 and 120 and power is between 0.4 and 0.7.
        if (velocity >= 80 && velocity <= 120 && power >= 0.4f && power <= 0.7f) { // sixes
            arcHeight = 30;
            // Reach beyond the fixed 30 added to every shot is 44 to 50 here, so the value passed
            // to b for straightEnd is 74 to 80.
            final float MAX_GROUND_DISTANCE = random.random(44f, 50f);
            Vector2 straightEnd = start.b().b(MAX_GROUND_DISTANCE + 30f);

            length = this.target.d(straightEnd);
            Vector2 c1 = new Vector2();
            // c1 sits 60 to 75 percent of the way along d from the start to straightEnd (start d
            // 0, straightEnd d 10 and factor 0.7 give 7) and 20 to 30 above straightEnd in e.
            c1.d = this.target.d + ((straightEnd.d - this.target.d) * random.random(0.6f, 0.75f));
            c1.e = random.random(straightEnd.e + 20, straightEnd.e + 30);
            final float TRAVEL_TIME_FACTOR = 1.4f;
            // xStep is 1.4 times the signed drop in e, divided by 60. E.g. start e 20 and end e 60
            // give -40 and xStep ≈ -0.93, so from baseX 1 the ramp would reach 0.07, but update
            // clamps it at 0.1.
            float time = difference(this.target.e, straightEnd.e);
            float duration1 = TRAVEL_TIME_FACTOR * time / 60f;
            addSegment(new Segment(this.target).addPoint(c1).addPoint(straightEnd)
                    .setXStep(duration1)
                    .build()
                    .setDuration(arcHeight)
                    .setHeightEasing(Interpolation.w));

            Gdx.app.a("Distance:", "" + length);
            shotZone = 6;
            if (straightEnd.d > 0) {
                spin = -6;
            } else {
                spin = 6;
            }
        } else {

            // Only a velocity at or below 30, at or above 150, or NaN gets the 55 to 60 reach;
            // every other value lands in one of the first two branches, both 50 to 55.
            if (velocity > 60 && velocity < 120) {
                length = random.random(50, 55f);
            } else if (velocity > 30 && velocity <= 60 || velocity >= 120 && velocity < 150) {
                length = random.random(50f, 55);
            } else {
                length = random.random(55f, 60f);
            }

            Vector2 straightEnd = start.b().b(30f + length);
            // arcHeight becomes 25 to 30, so a longer reach gives a larger setDuration argument.
            arcHeight = length * 0.5f;

            // length is reused: it now holds this.target.d(straightEnd) and scales the
            // control-point offsets below.
            length = this.target.d(straightEnd);
            float dx = straightEnd.d - this.target.d;
            float dy = straightEnd.e - this.target.e;
            Vector2 end1 = new Vector2(dx, dy);
            float magnitude = end1.c();
            end1.d = end1.d / magnitude;
            end1.e = end1.e / magnitude;

            float cp1Fraction;
            float cp2Fraction;
            // Shots over 120 or under 70 put c1 early, at a fraction of 0.1 to 0.3; the rest put
            // it at 0.4 to 0.6. c2's fraction is drawn 0.1 to 0.3 (or 0.1 to 0.2) above c1's.
            if (velocity > 120 || velocity < 70) {
                cp1Fraction = random.random(0.1f, 0.3f);
                cp2Fraction = random.random(cp1Fraction + 0.1f, cp1Fraction + 0.3f);
            } else {
                cp1Fraction = random.random(0.4f, 0.6f);
                cp2Fraction = random.random(cp1Fraction + 0.1f, cp1Fraction + 0.2f);
            }
            float cp1x = this.target.d + (length * cp1Fraction * end1.d);
            float cp1y = this.target.e + (cp1Fraction * end1.e * length);
            Vector2 c1 = new Vector2(cp1x, cp1y);
            Vector2 c1a = new Vector2();
            c1a.d = (this.target.d + c1.d) / 2f;
            // c1a, the first curve's middle point, lies halfway between the start and c1 in d and
            // 0 to 1 above the higher of their e values.
            if (this.target.e > c1.e) {
                c1a.e = random.random(this.target.e, this.target.e + 1f);
            } else {
                c1a.e = random.random(c1.e, c1.e + 1f);
            }

            float cp2x = this.target.d + (length * cp2Fraction * end1.d);
            float cp2y = this.target.e + (cp2Fraction * end1.e * length);
            Vector2 c2 = new Vector2(cp2x, cp2y);
            Vector2 c2a = new Vector2();
            c2a.d = (c1.d + c2.d) / 2f;
            if (c1.e > c2.e) {
                c2a.e = random.random(c1.e + 1f, c1.e);
            } else {
                c2a.e = random.random(c2.e + 2f, c2.e);
            }
            final float TRAVEL_TIME_FACTOR = 1.4f;
            float time = difference(this.target.e, c1.e);
            float duration1 = TRAVEL_TIME_FACTOR * time / 60f;

            // The three segments chain start to c1, c1 to c2, and c2 to straightEnd; each xStep
            // follows the same 1.4 * drop / 60 rule.
            addSegment(new Segment(this.target)
                    .addPoint(c1a) // Control point
                    .addPoint(c1) // End point
                    .setXStep(duration1)
                    .build()
                    .setDuration(arcHeight)
                    .setHeightEasing(new PingPongInterpolation()));

            time = difference(c1.e, c2.e);
            duration1 = TRAVEL_TIME_FACTOR * time / 60f;

            addSegment(new Segment(c1)
                    .addPoint(c2a) // Control point
                    .addPoint(c2) // End point
                    .setXStep(duration1)
                    .build()
                    .setDuration(arcHeight)
                    .setHeightEasing(new PingPongInterpolation()));

            time = difference(c2.e, straightEnd.e);
            duration1 = TRAVEL_TIME_FACTOR * time / 60f;
            // This segment has only two points, so its curve and chord share both ends.
            addSegment(new Segment(c2)
                    .addPoint(straightEnd)
                    .setXStep(duration1)
                    .build()
                    .setDuration(arcHeight)
                    .setHeightEasing(new ZeroInterpolation()));

            length = this.target.d(straightEnd);
            // zoneOf with complete false makes zoneFor return 4 whatever the point, so every shot
            // through this branch gets zone 4.
            shotZone = zoneOf(straightEnd, false);
            Gdx.app.a("Distance:", "" + length);
            // The spin sign depends on which side of d = 0 the end point lies: a positive d gives
            // -6.
            if (straightEnd.d > 0) {
                spin = -6;
            } else {
                spin = 6;
            }
        }
        // speedScale restarts at 1 so slowdowns do not carry over between shots.
        speedScale = 1.0f;
        baseX = ball.O();
        baseY = ball.getScale();
        currentSegment = segments.removeFirst();
    }

    /**
     * Inside ThrowLayer and complete: a length under 25 is zone 1, 25 up to 37 is zone 2, anything
     * else is 3 (a NaN length fails both tests and gets 3). Outside ThrowLayer or not complete
     * gives 4; e.g. length 30 gives 2.
     */
    private int zoneFor(float length, Vector2 coordinate, boolean complete) {
        float innerLimit = 25f;
        float middleLimit = 37f;
        if (ThrowLayer.isInside(coordinate.d, coordinate.e) && complete) {
            if (length < innerLimit)
                return 1;
            if (length >= innerLimit && length < middleLimit)
                return 2;
            else
                return 3;
        } else
            return 4;
    }

    public int zoneOfPoint(Vector2 coordinate) {
        return zoneOf(coordinate, true);
    }

    public int zoneOf(Vector2 point, boolean complete) {
        // The length is measured against the fixed point (0, 33).
        float length = new Vector2(0.0f, 33f).d(point);
        return zoneFor(length, point, complete);
    }

    /**
     * Signed, not absolute: negative when end is larger, which makes the xStep ramp fall.
     */
    private float difference(float start, float end) {
        return (start - end);
    }

    public void update(float delta) {
        if (currentSegment.progress < 1) {
            Vector2 curvePos = new Vector2();
            // Ramp from baseX by xStep, floored at 0.1 so a falling ramp cannot go below it.
            float newRawScale = baseX + currentSegment.progress * currentSegment.xStep;
            if (newRawScale < 0.1f) {
                newRawScale = 0.1f;
            }
            currentSegment.curve.a(curvePos, currentSegment.progress);

            // Zone-6 shots skip the ThrowLayer test and are always drawn on the curve. Other shots
            // follow the curve only while inBounds and are then held at the ball's current
            // position.
            if (inBounds || shotZone == 6) {
                if (shotZone == 6) {
                    // ball.c(false) is passed only when e has fallen since the last frame and
                    // Scoreboard contains the point; every other frame passes true.
                    if (curvePos.e < lowestY) {
                        if (Scoreboard.isInside(curvePos.d, curvePos.e))
                            ball.c(false);
                        else
                            ball.c(true);
                    } else
                        ball.c(true);
                } else {
                    // The first frame outside ThrowLayer pins the ball and reports onRunScored at
                    // once; progress keeps advancing afterwards.
                    inBounds = ThrowLayer.isInside(curvePos.d, curvePos.e);
                    if (!inBounds) {
                        curvePos.e = ball.E();
                        curvePos.d = ball.D();
                        ball.onRunScored(shotZone);
                    }
                }
            } else {
                curvePos.e = ball.E();
                curvePos.d = ball.D();
            }
            ball.c(curvePos.d, curvePos.e);
            ball.m(newRawScale);
            ball.n(ball.Q() + spin);

            // Get position on chord, kept just below the curve
            Vector2 chordPos = new Vector2();
            currentSegment.chord.a(chordPos, currentSegment.progress);
            if (chordPos.e > curvePos.e - 0.2f) {
                chordPos.e = curvePos.e - 0.2f;
            }

            ball.setPos(curvePos.d, chordPos.e);
            ball.setScale(newRawScale);
            currentSegment.progress += (currentSegment.duration * delta);
            // Recorded after drawing, so the next frame compares against this one.
            lowestY = curvePos.e;
            if (currentSegment.progress > 1.0f) {

                if (segments.size() > 0) {
                    currentSegment = segments.removeFirst();
                    // The slowdown compounds: the second segment plays at 0.7 of its set rate and
                    // the third at 0.49.
                    speedScale *= 0.7f;
                    currentSegment.duration *= speedScale;
                    // Both bases take the last ramp value so the next segment's ramp continues
                    // from it, and setHeld(true) is called at every switch.
                    baseY = baseX = newRawScale;
                    ball.setHeld(true);
                } else {
                    // Reached when the last segment finishes; after this update does nothing,
                    // since progress stays above 1.
                    ball.onRunScored(shotZone);
                }
            }
        }
    }

    /**
     * Clears the shared object so the next getInstance binds a new ball.
     */
    public static void reset3() {
        instance = null;
    }
}
