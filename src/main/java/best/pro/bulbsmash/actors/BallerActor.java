/*
 * Runs the bowler's approach and hands the ball its pitch. onPick, accepted only in state 0,
 * records the chosen index, sets the ball to state 8 and starts state 2. updateMove then lowers
 * E() each frame and feeds the ball's f the value E() plus 0.6 of the bowler's height. Once E() is
 * at or below 49 it switches to the standing region, builds a BallTrajectory from the ball and the
 * stored index, calls ball.pitch and enters state 3, where it stays until refresh restores the
 * ready region and state 0.
 */
package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

import best.pro.bulbsmash.game.paths.BallTrajectory;

public class BallerActor extends SpriteActor {

    private BallActor ball;
    private int state;

    /**
     * Written by onPick and read only when the pitch is built; onPick ignores calls outside state
     * 0, so a delivery in flight keeps its index.
     */
    private int pickIndex;
    private float originX;
    private float originY;
    private float scale;
    private float width;
    private float height;
    private float drawX;
    private float drawY;
    private o readyRegion;
    private o standingRegion;
    private o shadowRegion;

    public BallerActor(n ballerAtlas, BallActor ball) {
        super(ballerAtlas.a("baller_ready"));
        this.ball = ball;
        readyRegion = region;
        standingRegion = ballerAtlas.a("baller_standing");
        shadowRegion = ballerAtlas.a("shadow");
        state = 0;
        ball.e(
                actorX - (0.3f)
        );
        ball.f(actorY + actorHeight * 0.6f);
    }

    @Override
    public void setup() {
        actorX = 1.5f;
        actorY = 52;

        actorHeight = 5.0f;
        // Width follows the region's r() over s() times the height of 5: for r() 60 and s() 120,
        // width is 2.5.
        actorWidth = actorHeight * region.r() / region.s();
        actorScale = 1.0f;
        originX = actorWidth;
        originY = 1.0f;
        scale = 1.0f;

        f(actorWidth / 2, 0.0f);
        actorScale = 1.0f;
    }

    @Override
    public void refresh() {
        // State 3 is the only state that has switched to standingRegion, so only it needs the
        // ready region back.
        if (state == 3) {
            region = readyRegion;
        }

        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        m(actorScale);
        drawX = D();
        drawY = E() - 0.5f;
        // Returning to state 0 lets onPick accept the next pick.
        state = 0;
    }

    @Override
    public void setPose(float donePer, float progress, float worldScale) {

    }

    public void updateMove(float delta) {
        if (state == 2) {
            // The value passed is E() minus 5 per second of delta: at delta 0.02 it is 0.1 below
            // E().
            f(E() - (5.0f * delta));
            ball.f(E() + actorHeight * 0.6f);

            // The check follows the step, so the pitch fires on the frame that reaches 49 or
            // below, and state 3 stops further steps.
            if (E() <= 49) {
                region = standingRegion;
                BallTrajectory ballTr = BallTrajectory.getInstance(ball, pickIndex);
                ball.pitch(ballTr);
                state = 3;
            }
        }

        drawX = D();
        drawY = E() - 0.5f;
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        batch.a(shadowRegion,
                           drawX, drawY,
                           width, height,
                           originX, originY, scale, scale,
                           0.0f);
        super.a(batch, parentAlpha);
    }

    @Override
    public void c() {
    }

    /**
     * Ignored unless idle, so repeated picks during a run-up or before refresh do nothing.
     */
    public void onPick(int index) {
        if (state == 0) {
            pickIndex = index;
            state = 2;
            ball.e(actorX - 0.3f);
            ball.setState(8);
        }
    }
}
