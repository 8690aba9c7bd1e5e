/*
 * Renders the scene with its own camera and batch, and animates the camera through modes chosen by
 * swingState. Mode 1 follows an ordinary delivery (startSwing), mode 2 follows the game ending
 * (startKick), and mode 3 is a three-phase sideways sweep after a swing started with swingAgain.
 * Separately, each update follows the ball while it is in state 4 or 6 and outside a central area.
 * It adds the ball's per-frame movement to camera.a within limits and passes the same offsets to
 * four actors' setPose. When mode 1 ends, endSwing resets the actors and fielders, then either
 * calls GameManager.onIdle or applies the next formation and starts the sweep, which calls onIdle
 * when done.
 */
package best.pro.bulbsmash.game.scene;

import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.actors.SpriteActor;
import best.pro.bulbsmash.game.utils.ScreenLayout;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SwingController {
    /**
     * Horizontal offsets and durations for the three phases of swingState 3, set by prepareReturn.
     */
    private float swingRangeA;
    private float swingRangeB;
    private float returnDistance;
    private float phaseOneTime;
    private float phaseTwoTime;
    private float phaseThreeTime;
    private float baseX;
    private boolean phaseOneDone;
    private boolean phaseTwoDone;
    private boolean phaseThreeDone;
    public SpriteActor sky;
    public SpriteActor crowd;
    public SpriteActor board;
    public SpriteActor ground;
    public SpriteActor pitch;
    public SpriteActor scoreboard;
    public SpriteActor stadium;
    public SpriteActor scenery;
    public SpriteActor effects;
    private BallActor ball;
    /**
     * Ball x and y from the previous update, so the difference gives this frame's ball movement.
     */
    private float prevX, prevY;
    private Vector2 swingStart;
    private Vector2 swingEnd;
    private GameManager manager;
    private FielderManager fielderManager;

    private ScreenLayout screen;
    private OrthographicCamera camera;
    private m batch;

    /**
     * A ball x beyond this many units on either side, or a y above forwardLimit, starts camera
     * following; with a world width of 100 this threshold is 20.
     */
    private float sideThreshold;
    private float forwardLimit;
    /**
     * Bounds for camera following; xLimit is half the max distance less half the world width, e.g.
     * 300 and 100 give 100.
     */
    private float xLimit;
    private float yLimit;
    /**
     * 0 idle, 1 delivery swing, 2 end-of-game kick, 3 sideways sweep; stateTime measures time
     * spent in the current mode.
     */
    private int swingState;
    private float stateTime;
    private float swingDuration;
    private boolean swingAgain;

    public SwingController(GameManager manager, FielderManager fielderManager) {
        this.manager = manager;
        this.fielderManager = fielderManager;
        screen = ScreenLayout.getInstance();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, screen.getWorldWidth(), screen.getWorldHeight());
        camera.a.a(0, camera.k / 2f, 0);
        camera.a();
        batch = new m();

        sideThreshold = screen.getWorldWidth() * 0.2f;
        forwardLimit = 50f;
        xLimit = screen.getMaxDistance() / 2 - screen.getWorldWidth() / 2;
        yLimit = screen.getTopLimit() - screen.getWorldHeight() / 2;
        initActors();

        swingState = 0;
        stateTime = 0;
        swingDuration = 3f;
        swingAgain = false;
    }

    private void initActors() {
        sky = manager.getBackground();
        crowd = manager.getCrowd();
        board = manager.getBoard();
        ground = manager.getGround();
        pitch = manager.getPitch();
        scoreboard = manager.getOverlay();
        ball = manager.getBall();
        stadium = manager.getStadium();
        scenery = manager.getScenery();
        effects = manager.getEffects();
    }

    public void resize(int width, int height) {
        // Fixes camera.k at 80 and scales camera.j by the aspect ratio, e.g. 1920 by 1080 gives
        // about 142.2.
        camera.k = 80f;
        camera.j = width * 80f / height;
        camera.a();
    }

    public void update(float delta) {
        // swingEnd.d equals swingStart.d, and swingEnd.e is swingStart.e less half the world
        // height. So at alpha 1, camera.a.a reaches 0 and camera.a.b reaches half the world
        // height. Example: a start y of 100 with height 80 gives swingEnd.e 60 and a final y of
        // 40.
        if (swingState == 1 && stateTime < swingDuration) {
            float alpha = Interpolation.y.apply(stateTime / swingDuration);
            camera.a.a = swingStart.d - swingEnd.d * alpha;
            camera.a.b = swingStart.e - alpha * swingEnd.e;
            fielderManager.updateFielders(stateTime / swingDuration);
            camera.a();
            stateTime += delta;
            // The swing ends only once stateTime crosses the duration, after the last step has
            // been applied.
            if (stateTime >= swingDuration)
                endSwing();
        }
        // Example with world width 100: swingRangeA is -25 and swingRangeB is 50. Starting from
        // x0, x moves to x0 - 25, then to x0 + 25, then back to 0, over 1, 2 and 1 seconds.
        if (swingState == 3) {
            if (!phaseOneDone) {
                float alpha = Interpolation.y.apply(stateTime / phaseOneTime);
                camera.a.a = baseX + alpha * swingRangeA;
                stateTime += delta;
                if (stateTime >= phaseOneTime) {
                    phaseOneDone = true;
                    stateTime = 0;
                    // Each phase starts from where the previous one ended, since stateTime is
                    // reset and alpha restarts at 0.
                    baseX = camera.a.a;
                }
            }
            else if (!phaseTwoDone) {
                float alpha = Interpolation.y.apply(stateTime / phaseTwoTime);
                camera.a.a = baseX + alpha * swingRangeB;

                camera.a();

                stateTime += delta;
                if (stateTime >= phaseTwoTime) {
                    phaseTwoDone = true;
                    stateTime = 0;
                    baseX = camera.a.a;
                    // Storing the current x as returnDistance makes phase three end exactly at 0.
                    returnDistance = camera.a.a;
                }
            }
            else {
                float alpha = Interpolation.y.apply(stateTime / phaseThreeTime);
                camera.a.a = baseX - alpha * returnDistance;
                stateTime += delta;
                if (stateTime >= phaseThreeTime) {
                    // Snaps to 0 because the last step can stop short of the end or pass it.
                    camera.a.a = 0;
                    finishReturn();
                }
            }
        }
        // Works like mode 1, but the end point is 32 units lower, and camera.m drops from 1 to 0.6
        // as alpha goes to 1.
        if (swingState == 2 && stateTime < swingDuration) {
            float alpha = Interpolation.N.apply(stateTime / swingDuration);
            camera.a.a = swingStart.d - swingEnd.d * alpha;
            camera.a.b = swingStart.e - swingEnd.e * alpha;
            fielderManager.updateFielders(stateTime / swingDuration);
            camera.m = 1f - alpha * 0.4f;
            camera.a();

            stateTime += delta;
            if (stateTime >= swingDuration)
                onKickFinished();
        }
        int ballState = ball.getState();
        float t, v0, v1;
        v0 = ball.getX();
        v1 = ball.getY();
        if (ballState == 4 || ballState == 6) {
            // Pan the camera by the ball's movement once it leaves the central area.
            if (Math.abs(v0) > sideThreshold || v1 > forwardLimit) {
                // Example: with sideThreshold 20, a ball at x 25 that moved 2 units since the last
                // frame shifts the candidate camera x by 2.
                t = v0;
                v0 = t - prevX;
                prevX = t;

                t = v1;
                v1 = v1 - prevY;
                prevY = t;

                t = camera.a.a + v0;
                float y = camera.a.b + v1;
                // In state 4 the new x is accepted only when it moves away from 0, and in state 6
                // only when it moves toward 0. Both stay within xLimit, and y is accepted only
                // below yLimit.
                if (ballState == 4) {
                    if (Math.abs(t) > Math.abs(camera.a.a) && Math.abs(t) < xLimit)
                        camera.a.a = t;

                    if (y < yLimit)
                        camera.a.b = y;
                }
            
                if (ballState == 6) {
                    if (Math.abs(t) < Math.abs(camera.a.a) && Math.abs(t) < xLimit)
                        camera.a.a = t;
                
                    if (y < yLimit)
                        camera.a.b = y;
                }

                // These actors get the raw ball offsets even when the limits above rejected the
                // camera change.
                pitch.setPose(delta, v0, v1);
                scoreboard.setPose(delta, v0, v1);
                stadium.setPose(delta, v0, v1);
                scenery.setPose(delta, v0, v1);
            }
            else {
                // Tracking the ball here keeps the first frame outside the area from jumping by
                // the whole distance moved inside it.
                prevX = v0;
                prevY = v1;
            }
        }
        else {
            prevX = v0;
            prevY = v1;
        }
        camera.a();
    }

    /**
     * Each actor is called in a fixed order from sky to scenery; FielderManager's two lists come
     * before and after the ball, so the depth split from its update takes effect here.
     */
    public void render(float delta, float alpha) {
        batch.a(camera.f);
        batch.a();
        batch.l();

        sky.a(batch, alpha);
        crowd.a(batch, alpha);
        board.a(batch, alpha);
        ground.a(batch, alpha);
        pitch.a(batch, alpha);
        stadium.a(batch, alpha);
        fielderManager.renderBack(batch, alpha);
        scoreboard.a(batch, alpha);
        effects.a(batch, alpha);
        ball.a(batch, alpha);
        fielderManager.renderFront(batch, alpha);
        scenery.a(batch, alpha);

        batch.k();
        batch.b();
    }

    /**
     * Fielders compute their velocities before the camera starts moving; endSwing reads swingAgain
     * to choose between a formation change and going idle.
     */
    public void startSwing(boolean swingAgain) {
        this.stateTime = 0;
        this.swingStart = new Vector2();
        this.swingStart.d = camera.a.a;
        this.swingStart.e = camera.a.b;
        this.swingEnd = new Vector2();
        this.swingEnd.d = camera.a.a;
        this.swingEnd.e = camera.a.b - screen.getWorldHeight() / 2f;

        this.fielderManager.releaseFielders();
        this.swingAgain = swingAgain;
        swingState = 1;
    }

    /**
     * Applies camera.k / 2 to camera.a as the constructor does, then refreshes the actors, ball
     * and fielders before choosing the next mode.
     */
    public void endSwing() {
        camera.a.a(0, camera.k / 2f, 0);
        camera.a();

        scoreboard.refresh();
        scenery.refresh();
        effects.refresh();
        ball.refresh();
        fielderManager.resetFielders();

        batch.k();
        // swingAgain is cleared after use, so the next swing goes idle unless startSwing asks
        // again.
        if (swingAgain) {
            fielderManager.nextFormation();
            manager.showBanner();
            prepareReturn();
            swingAgain = false;
        }
        else {
            swingState = 0;
            manager.onIdle();
        }
    }

    private void prepareReturn() {
        baseX = camera.a.a;
        // Setting swingState to 3 at the end hands control to the sweep branch of update on the
        // next frame.
        swingRangeA = -75f + screen.getWorldWidth() / 2;
        swingRangeB = 150f - screen.getWorldWidth();
        phaseOneTime = 1f;
        phaseTwoTime = 2f;
        phaseThreeTime = 1f;
        stateTime = 0;
        phaseOneDone = false;
        phaseTwoDone = false;
        phaseThreeDone = false;
        swingState = 3;
    }

    /**
     * Ends the sweep the same way a non-repeating swing ends: idle state, then GameManager.onIdle.
     */
    private void finishReturn() {
        swingState = 0;

        manager.onIdle();
    }

    /**
     * GameManager calls this when the pitch count reaches 60 or the outs reach 5.
     */
    public void startKick() {
        this.stateTime = 0;
        this.swingDuration = 2f;
        this.swingStart = new Vector2();
        this.swingStart.d = camera.a.a;
        this.swingStart.e = camera.a.b;
        this.swingEnd = new Vector2();
        this.swingEnd.d = camera.a.a;
        this.swingEnd.e = camera.a.b - (screen.getWorldHeight() / 2f + 32f);
        swingState = 2;
    }

    public void onKickFinished() {}

    /**
     * Called through GameManager.disposeSwing.
     */
    public void dispose() {
        batch.c();
    }
}
