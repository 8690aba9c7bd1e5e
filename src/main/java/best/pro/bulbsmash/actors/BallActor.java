/*
 * Models the ball through one delivery as an integer state machine and keeps the pitch, run and
 * out tallies. BallerActor first puts it in state 8, then pitch enters state 1; BatsmanActor calls
 * onHit for state 4, and onRun, onRunScored, onThrow and onBonus move it to 2, 5, 6 and 7.
 * updateBall advances only the trajectory object that belongs to the current state. a() adds
 * shadow and trail frames in states 1, 4 and 6 but shows the sprite alone in state 8. The tallies
 * live only as strings from GameManager.encrypt and are decoded on every read; refresh returns to
 * state 0 and clears held but leaves tallies and hit history as they are.
 */
package best.pro.bulbsmash.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.paths.BallTrajectory;
import best.pro.bulbsmash.game.paths.DropTrajectory;
import best.pro.bulbsmash.game.paths.ShotTrajectory;

public class BallActor extends SpriteActor {

    /**
     * Decides whether onThrow turns the throw into balloons or an out, and whether onBonus adds
     * its runs; pitch and refresh clear it.
     */
    public boolean held;
    /**
     * Position passed to the batch with shadowRegion in a(); setPos writes it, and refresh places
     * it 0.6 below actorY.
     */
    private float posX;
    private float posY;
    private float originX;
    private float originY;
    private float scale;
    /**
     * Despite the names, these are the size values passed alongside shadowRegion in a().
     */
    private float trailWidth;
    private float trailHeight;
    /**
     * The previous frame's O() value, used as the divisor for the tail effect ratio in a(); onHit
     * seeds it at contact.
     */
    private float lastSpeed;
    /**
     * Runs per scoring event joined by commas, e.g. 4 then 6 gives "4,6"; appended by onRunScored
     * and, when held, by onBonus, and no method here clears it.
     */
    private String hitHistory = "";
    private int streak;

    /**
     * 0 after refresh, 1 pitched, 2 running, 4 struck, 5 runs scored, 6 thrown back, 7 bonus, 8
     * set from BallerActor.onPick; setState lets other classes write any value.
     */
    private int state;
    /**
     * Each tally is rewritten as encrypt of the new count and is never held as a plain number.
     */
    private String outScore;
    private String runScore;
    private String pitchScore;

    private GameManager gameLogic;
    private BallTrajectory pitchBall;
    private ShotTrajectory hitBall;
    private DropTrajectory throwBall;

    /**
     * Built from the "ball" atlas regions; a() picks its frame from the accumulated animTime.
     */
    private a_2<o> trailAnim;
    private ParticleEffect tailEffect;
    private o shadowRegion;
    /**
     * Grows by frame time only while the state is 1, 4 or 6, so the frame sequence pauses in every
     * other state.
     */
    private float animTime;

    /**
     * Each sound is loaded once through GameManager.loadSound and later played through
     * GameManager.playSound with a volume chosen per call.
     */
    private com.badlogic.gdx.b.b_2 ballSound;
    private com.badlogic.gdx.b.b_2 hitSound;
    private com.badlogic.gdx.b.b_2 runOneSound;
    private com.badlogic.gdx.b.b_2 runTwoSound;
    private com.badlogic.gdx.b.b_2 runThreeSound;
    private com.badlogic.gdx.b.b_2 runFourSound;
    private com.badlogic.gdx.b.b_2 runSixSound;
    private com.badlogic.gdx.b.b_2 outSound;

    public BallActor(n ballAtlas, n shadowAtlas, GameManager gameLogic) {
        super(ballAtlas, "ball");
        this.gameLogic = gameLogic;
        animTime = 0.0f;

        trailAnim = new a_2<o>(0.2f, ballAtlas.b("ball"), a_2.a_3.LOOP);
        tailEffect = new ParticleEffect();
        tailEffect.a(Gdx.files.b("particles/tail.p"),
                                Gdx.files.b("img"));
        tailEffect.b(0.2f);

        state = 0;
        // All three tallies start at encrypt("0"); the chained assignment gives them the same
        // string reference until each is rewritten.
        pitchScore = runScore = outScore = GameManager.encrypt("0");
        shadowRegion = shadowAtlas.a("shadow");
        ballSound = gameLogic.loadSound("ball.mp3");
        hitSound = gameLogic.loadSound("hit.mp3");
        runOneSound = gameLogic.loadSound("run_one.mp3");
        runTwoSound = gameLogic.loadSound("run_two.mp3");
        runThreeSound = gameLogic.loadSound("run_three.mp3");
        runFourSound = gameLogic.loadSound("run_four.mp3");
        runSixSound = gameLogic.loadSound("run_six.mp3");
        outSound = gameLogic.loadSound("out.mp3");
    }

    @Override
    public void setup() {
        // refresh copies these values into the actor, so setup has to run before the first
        // refresh.
        actorX = 1.5f;
        actorY = 53;
        actorWidth = 1;
        actorHeight = 1;
        originX = 1.0f;
        originY = 0.8f;
        scale = 1.0f;
        trailWidth = 0.5f;
        trailHeight = 0.4f;
        actorScale = 1.0f;
        f(0.5f, 0.5f);
    }

    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        m(actorScale);
        setScale(1.0f);
        // Shadow sits 0.6 below the start: with actorY 53 it is placed at y 52.4.
        setPos(actorX, actorY - 0.6f);
        c(true);
        // Only state and held reset here; tallies and hitHistory carry across refreshes.
        state = 0;
        held = false;
    }

    @Override
    public void setPose(float donePer, float progress, float worldScale) {

    }

    /**
     * A trajectory is advanced only in its own state, so it must be assigned before that state is
     * entered: pitch sets pitchBall, onHit sets hitBall, onThrow sets throwBall. States 0, 2, 5, 7
     * and 8 leave the ball unmoved here.
     */
    public void updateBall(float delta) {

        if (state == 1) {
            pitchBall.update(delta);
        }
        if (state == 4) {
            hitBall.update(delta);
        }
        if (state == 6) {
            throwBall.update(delta);
        }

    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }


    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPos(float posX, float posY) {
        setPosX(posX);
        setPosY(posY);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        // The same frame time feeds both the tail effect and animTime.
        float fpsTrans = Gdx.graphics.f();
        tailEffect.a(fpsTrans);

        if (C()) {
            if (state == 1
                        || state == 4
                        || state == 6) {
                // State 1 gets no particle tail; only a struck (4) or thrown (6) ball shows it.
                if (state != 1) {
                    tailEffect.a(
                            D() + M(),
                            E() + N()
                    );
                    // Current O() over the previous frame's value, so an unchanged O() gives 1;
                    // lastSpeed then keeps the current value for the next frame.
                    tailEffect.b(O() / lastSpeed);
                    lastSpeed = O();
                    tailEffect.a(batch);

                    // When d() reports true, the effect receives the same b() then b(0.2f) pair
                    // used in the constructor and onHit.
                    if (tailEffect.d()) {
                        tailEffect.b();
                        tailEffect.b(0.2f);
                    }
                }

                batch.a(shadowRegion,
                                   posX, posY,
                                   trailWidth, trailHeight,
                                   originX, originY,
                                   scale, scale, 0.0f);

                if (state == 1
                            || state == 4
                            || state == 6) {
                    // region is swapped for the current animation frame before super.a, so the
                    // sprite shown is that frame.
                    region = trailAnim.a(animTime);
                    animTime += fpsTrans;
                }

                super.a(batch, parentAlpha);
            }

            // State 8 shows the sprite alone, with no shadow, trail or tail.
            if (state == 8) {
                super.a(batch, parentAlpha);
            }

        }
    }

    @Override
    public void c() {
        // tailEffect is disposed here, so a() must not run after this call.
        tailEffect.dispose();
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public BallTrajectory getPitchBall() {
        return pitchBall;
    }

    /**
     * Clears held from the previous delivery, raises the pitch tally by one (decode, add,
     * re-encode), stores the trajectory and enters state 1 so updateBall starts moving it.
     */
    public void pitch(BallTrajectory pitch) {
        setHeld(false);
        pitchScore = GameManager.encrypt("" + (getPitchScore() + 1));
        pitchBall = pitch;
        state = 1;
        gameLogic.playSound(ballSound, 0.04f);
    }

    public void onRun() {
        this.state = 2;
        gameLogic.onScoreChanged(0);
    }

    /**
     * Counts a wicket without changing state. The second argument to setAdVisibleAt is 5 minus the
     * new out count: with 1 out before, the count becomes 2 and 3 is passed.
     */
    public void onBowled() {
        gameLogic.updateScenery();
        playOutSound();
        int wickets = getOutScore();
        gameLogic.setAdVisibleAt(true, 5 - (wickets + 1));
        outScore = GameManager.encrypt("" + (wickets + 1));
    }

    /**
     * The tail effect is reset and lastSpeed seeded before state 4, so the first tail ratio in a()
     * compares against the value at contact.
     */
    public void onHit(ShotTrajectory ball) {
        this.hitBall = ball;
        tailEffect.b();
        tailEffect.b(0.2f);
        lastSpeed = O();
        tailEffect.a();
        state = 4;
        gameLogic.playSound(hitSound, 0.7f);
    }

    /**
     * Example: with history "4" and runs 6 the history becomes "4,6" and the run tally rises by 6;
     * the ball then rests in state 5.
     */
    public void onRunScored(int runs) {
        if (hitHistory.matches("")) {
            hitHistory += runs;
        } else {
            hitHistory += "," + runs;
        }
        runScore = GameManager.encrypt("" + (getRunScore() + runs));
        gameLogic.spawnBalloons(runs);
        state = 5;
        gameLogic.refreshScore();
        gameLogic.onScoreChanged(runs);

    }

    /**
     * A held ball turns the trajectory's zone into balloons; otherwise the throw counts as an out,
     * so with 2 outs already the tally becomes 3 and setAdVisibleAt gets false and 2. Both paths
     * end in state 6.
     */
    public void onThrow(DropTrajectory dropTrLine) {
        this.throwBall = dropTrLine;

        if (held) {
            gameLogic.spawnBalloons(dropTrLine.getZone());
        } else {
            playOutSound();
            int wickets = getOutScore() + 1;
            outScore = GameManager.encrypt("" + wickets);
            gameLogic.setAdVisibleAt(false, 5 - wickets);
        }

        state = 6;
    }

    /**
     * Only a held ball adds runs; otherwise runs is zeroed so onScoreChanged reports 0. Unlike
     * onRunScored, no balloons are spawned here.
     */
    public void onBonus(int runs) {
        if (held) {
            runScore = GameManager.encrypt("" + (getRunScore() + runs));

            if (hitHistory.matches("")) {
                hitHistory = runs + "";
            } else {
                hitHistory += "," + runs;
            }
        } else {
            runs = 0;
        }

        state = 7;
        gameLogic.onScoreChanged(runs);

    }

    /**
     * Never negative: the absolute gap between E() and the shadow y written by setPos.
     */
    public float getOffsetY() {
        return Math.abs(E() - getPosY());
    }

    public int getStreak() {
        return streak;
    }

    /**
     * Decodes and parses on every call; parseInt throws NumberFormatException if the decoded text
     * is not an integer.
     */
    public int getOutScore() {
        return Integer.parseInt(GameManager.decrypt(outScore));
    }

    public int getRunScore() {
        return Integer.parseInt(GameManager.decrypt(runScore));
    }

    public int getPitchScore() {
        return Integer.parseInt(GameManager.decrypt(pitchScore));
    }

    public boolean isHeld() {
        return held;
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    /**
     * Returns the encoded string, not the count; getPitchScore gives the number.
     */
    public String getPitchScoreText() {
        return pitchScore;
    }

    public String getRunScoreText() {
        return runScore;
    }

    public String getOutScoreText() {
        return outScore;
    }

    public String getHitHistory() {
        return hitHistory;
    }

    private void playOutSound() {
        gameLogic.playSound(outSound, 1.0f);

    }
}
