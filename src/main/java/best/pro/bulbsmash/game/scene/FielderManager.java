/*
 * Creates nine fielders in a list it shares with its caller, places them using five formations in
 * an order shuffled once, and runs them through a catch. startPlay gives every fielder the shot
 * trajectory and sets state 1. Each update then advances the active fielders until one reports
 * state 2, completes that catch and empties the active list, returning to state 0 within the same
 * call. While the ball is in state 4, update also splits fielders by y against the ball into two
 * lists that renderBack and renderFront walk separately; otherwise every fielder goes into the
 * first list.
 */
package best.pro.bulbsmash.game.scene;

import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.actors.Fielder;
import best.pro.bulbsmash.game.paths.ShotTrajectory;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FielderManager {
    /**
     * Fielders taking part in the current play; startPlay fills it with every fielder, and it is
     * emptied once a catch completes.
     */
    private final List<Fielder> activeFielders = new ArrayList<>();
    /**
     * Both split lists are rebuilt from scratch on every update, so neither ever holds fielders
     * from an earlier frame.
     */
    private final List<Fielder> visibleFielders = new ArrayList<>();
    private final List<Fielder> deepFielders = new ArrayList<>();
    private FormationBuilder formationOne;
    private FormationBuilder formationTwo;
    private FormationBuilder formationThree;
    private FormationBuilder formationFour;
    private FormationBuilder formationFive;
    /**
     * Holds the five builders in shuffled order; formationIndex walks through it cyclically.
     */
    private final List<FormationBuilder> formations = new ArrayList<>();
    private List<Fielder> fielders;
    private BallActor ball;
    private n atlas;
    /**
     * 0 means no play, 1 means fielders are chasing, and 2 marks a completed catch, which is reset
     * to 0 in the same update.
     */
    private int state;
    /**
     * Index of the formation the next nextFormation call applies, kept between 0 and the list size
     * minus one.
     */
    private int formationIndex;

    /**
     * The given list receives nine new fielders and is kept by reference, so the caller sees them;
     * it must start empty because assignPositions rejects any count other than nine.
     */
    public FielderManager(n atlas, BallActor ball, List<Fielder> fielders, GameManager manager) {
        this.fielders = fielders;
        this.ball = ball;
        this.atlas = atlas;
        this.state = 0;

        for (int i = 0; i < 9; i++)
            this.fielders.add(new Fielder(ball, atlas, manager));

        createFormations();

        formations.add(formationOne);
        formations.add(formationTwo);
        formations.add(formationThree);
        formations.add(formationFour);
        formations.add(formationFive);
        // Shuffled only here; afterwards nextFormation repeats this same order.
        Collections.shuffle(formations);
        formationIndex = 0;
        // Positions the fielders with the first shuffled formation and leaves formationIndex at 1.
        nextFormation();
    }

    /**
     * Each formation lists exactly nine points, the count assignPositions requires; the i-th point
     * goes to the i-th fielder.
     */
    private void createFormations() {
        formationOne = new FormationBuilder()
                .addCoords(20f, 50f)
                .addCoords(-20f, 50f)
                .addCoords(-55f, 32f)
                .addCoords(55f, 32f)
                .addCoords(-8f, 60f)
                .addCoords(8f, 60f)
                .addCoords(-40f, 50f)
                .addCoords(40f, 50f)
                .addCoords(35f, 35f);

        formationTwo = new FormationBuilder()
                .addCoords(23f, 58f)
                .addCoords(38f, 50f)
                .addCoords(28f, 41f)
                .addCoords(58f, 39f)
                .addCoords(33f, 21.7f)
                .addCoords(10f, 58.2f)
                .addCoords(-24f, 55f)
                .addCoords(-35f, 40f)
                .addCoords(-68f, 28f);

        formationThree = new FormationBuilder()
                .addCoords(13f, 48f)
                .addCoords(28f, 43f)
                .addCoords(53f, 42f)
                .addCoords(39f, 26f)
                .addCoords(32f, 55f)
                .addCoords(28f, 16.2f)
                .addCoords(-24.2f, 56f)
                .addCoords(-54f, 47f)
                .addCoords(-30f, 50f);

        formationFour = new FormationBuilder()
                .addCoords(13f, 58f)
                .addCoords(32f, 45f)
                .addCoords(48f, 38f)
                .addCoords(-33f, 58f)
                .addCoords(-38f, 50f)
                .addCoords(-28f, 41f)
                .addCoords(-58f, 39f)
                .addCoords(-33f, 21.7f)
                .addCoords(-17f, 50.2f);

        formationFive = new FormationBuilder()
                .addCoords(24.2f, 50f)
                .addCoords(64f, 37f)
                .addCoords(37f, 22f)
                .addCoords(-23f, 54f)
                .addCoords(-28f, 43f)
                .addCoords(-53f, 42f)
                .addCoords(-39f, 26f)
                .addCoords(-32f, 55f)
                .addCoords(12f, 58.2f);
    }

    public void update(float delta) {
        visibleFielders.clear();
        deepFielders.clear();
        // Only the first fielder whose state becomes 2 completes its catch; the break leaves later
        // fielders in the list without a chaseBall call this frame.
        if (state == 1) {
            for (Fielder f : activeFielders) {
                f.chaseBall(delta);
                if (f.getState() == 2) {
                    f.completeCatch();
                    state = 2;
                    break;
                }
            }
        }
        // Reached in the same call that set state 2, so the play ends immediately after the catch.
        if (state == 2) {
            activeFielders.clear();
            state = 0;
        }
        // Example: with the ball at y 30, a fielder at y 20 lands in deepFielders and one at y 45
        // lands in visibleFielders.
        if (ball.getState() == 4) {
            // Fielders lower than the ball are drawn after it.
            for (Fielder f : fielders) {
                if (f.getY() < ball.getY())
                    deepFielders.add(f);
                else
                    visibleFielders.add(f);
            }
        }
        else
            visibleFielders.addAll(fielders);
    }

    /**
     * With five formations, a call at index 4 applies the last one and wraps the index to 0.
     */
    public void nextFormation() {
        formations.get(formationIndex).assignPositions(fielders);
        formationIndex++;
        if (formationIndex == formations.size())
            formationIndex = 0;
    }

    /**
     * Clears first so fielders from a previous play are not listed twice.
     */
    public void startPlay(ShotTrajectory trajectory) {
        activeFielders.clear();
        for (Fielder f : fielders) {
            f.startCatch(trajectory);
            activeFielders.add(f);
        }
        state = 1;
    }

    public void resetFielders() {
        for (Fielder f : fielders)
            f.refresh();
    }

    /**
     * SwingController passes stateTime divided by its swing duration here, a fraction running from
     * 0 toward 1.
     */
    public void updateFielders(float alpha) {
        for (Fielder f : fielders)
            f.interpolate(alpha);
    }

    public void releaseFielders() {
        for (Fielder f : fielders)
            f.computeVelocity();
    }

    public void renderBack(m batch, float alpha) {
        for (Fielder f : visibleFielders)
            f.a(batch, alpha);
    }

    public void renderFront(m batch, float alpha) {
        for (Fielder f : deepFielders)
            f.a(batch, alpha);
    }

    /**
     * Used to generate the fielding assignment.
     */
    public class FormationBuilder {
        private List<Vector2> positions;

        public FormationBuilder() {
            positions = new ArrayList<>();
        }

        /**
         * Returns the builder itself so calls can be chained, as createFormations does.
         */
        public FormationBuilder addPoint(Vector2 point) {
            positions.add(point);
            return this;
        }

        public FormationBuilder addCoords(float x, float y) {
            return addPoint(new Vector2(x, y));
        }

        /**
         * Both checks run before any position is set, so a wrong count leaves every fielder
         * untouched; otherwise fielder i gets point i.
         */
        public void assignPositions(List<Fielder> fielders) {
            if (fielders.size() != 9)
                throw new UnsupportedOperationException("Fielders must be equal to 9");
            if (positions.size() != 9)
                throw new UnsupportedOperationException("Fielders Position must be equal to 9");
            for (int i = 0; i < fielders.size(); i++)
                fielders.get(i).setPosition(positions.get(i));
        }
    }
}
