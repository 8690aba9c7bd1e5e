/*
 * Shared base for the ball's trajectories: a queue of curve segments, the ball actor they move,
 * two base values that subclasses ramp from, and the segment being played. A subclass calls reset,
 * appends segments with addSegment, removes the first as currentSegment and advances its progress
 * itself. Segment is a builder that collects points; build or buildWithEnd then turns them into a
 * Bezier curve and a two-point chord. setDuration reads the curve, so it must come after one of
 * those two calls.
 */
package best.pro.bulbsmash.game.paths;

import best.pro.bulbsmash.actors.BallActor;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public abstract class PathAnimation {
    public final Deque<Segment> segments = new ArrayDeque<>();
    public BallActor ball;
    public float baseX;
    public float baseY;
    public Segment currentSegment;

    /**
     * Must run before new segments are added: addSegment appends, so without it the queue would
     * still hold the previous path's segments.
     */
    public void reset() {
        segments.clear();
        baseX = 0f;
        baseY = 0f;
        currentSegment = null;
    }

    public PathAnimation(BallActor ball) {
        this.ball = ball;
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    /**
     * An inner, non-static class, so each Segment belongs to a PathAnimation; subclasses create
     * them through the implicit this.
     */
    public class Segment {
        private List<Vector2> points = new ArrayList<>();
        public Bezier<Vector2> curve;
        public Bezier<Vector2> chord;
        /**
         * Runs upward from 0; subclasses add duration * delta per update and treat 1 or more as
         * finished.
         */
        public float progress;
        /**
         * Progress added per unit of delta, set by setDuration.
         */
        public float duration;
        public float yStep;
        public float xStep;
        public float peakHeight;
        public Interpolation timeEasing;
        public Interpolation heightEasing;
        private Vector2 startPoint;

        /**
         * Single-start constructor: time easing defaults to Interpolation.b, and build makes the
         * chord from the first point to the last.
         */
        public Segment(Vector2 startPoint) {
            points.add(startPoint);
            progress = 0;
            timeEasing = Interpolation.b;
        }

        // Leaves the time easing unset; the second point starts the chord
        public Segment(Vector2 startPoint, Vector2 endPoint) {
            points.add(startPoint);
            // The second argument is not a curve point; it is kept only as the chord start for
            // buildWithEnd, and stays null with the other constructor.
            this.startPoint = endPoint;
            progress = 0;
        }

        public Segment addPoint(Vector2 point) {
            points.add(point);
            return this;
        }

        public Segment setDuration(float heightToTravel) {
            // curve is null until build or buildWithEnd runs, so calling this earlier throws
            // NullPointerException. duration = argument / curve.a(100): e.g. 24 / 48 gives 0.5, so
            // progress reaches 1 after 2 units of delta.
            float length = curve.a(100); // 100 samples accuracy
            this.duration = heightToTravel / length;
            return this;
        }

        public Segment setXStep(float xStep) {
            this.xStep = xStep;
            return this;
        }

        /**
         * Points keep insertion order, so the first point added is the curve's start and the last
         * its end; this method passes the Vector2 references on without copying them.
         */
        public Segment build() {
            Vector2[] pointArray = new Vector2[points.size()];
            for (int i = 0; i < points.size(); i++) {
                pointArray[i] = points.get(i);
            }
            curve = new Bezier<>(pointArray);
            // Create a line between the first and last points
            chord = new Bezier<>(new Vector2[]{
                    points.get(0),  // Start point
                    points.get(points.size() - 1)  // End point
            });
            return this;
        }

        /**
         * Builds the same curve as build, but the chord runs from the constructor's second point
         * to endPoint instead of between the curve's ends.
         */
        public Segment buildWithEnd(Vector2 endPoint) {
            Vector2[] pointArray = new Vector2[points.size()];
            for (int i = 0; i < points.size(); i++) {
                pointArray[i] = points.get(i);
            }
            curve = new Bezier<>(pointArray);
            // Create a line from the stored chord start to the given end point
            chord = new Bezier<>(new Vector2[]{
                    startPoint,  // Start point
                    endPoint  // End point
            });
            return this;
        }

        public Segment setPeakHeight(float pixels) {
            this.peakHeight = pixels;
            return this;
        }

        public Segment setHeightEasing(Interpolation easing) {
            this.heightEasing = easing;
            return this;
        }

        public Segment setYStep(float yChange) {
            this.yStep = yChange;
            return this;
        }

        public Segment setTimeEasing(Interpolation easing) {
            this.timeEasing = easing;
            return this;
        }
    }

}
