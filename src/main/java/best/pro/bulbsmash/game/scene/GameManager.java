/*
 * Loads the scene's atlases, textures and four shared sounds from the asset manager, then builds
 * every actor plus FielderManager and SwingController. It forwards per-frame updates to all of
 * them in a fixed order. onScoreChanged reads the ball's pitch, run and out counts after each
 * delivery, updates the scoreboard, picks the next camera move and spawns throws for milestones or
 * big hits. Other methods forward calls to the screen or to single actors, and a static flag gates
 * sound playback. Two static helpers wrap Cipher and return an empty string when it throws.
 */
package best.pro.bulbsmash.game.scene;

import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.cricket.GameScreen;
import best.pro.bulbsmash.actors.Background;
import best.pro.bulbsmash.actors.BallActor;
import best.pro.bulbsmash.actors.BallerActor;
import best.pro.bulbsmash.actors.BatsmanActor;
import best.pro.bulbsmash.actors.Crowd;
import best.pro.bulbsmash.actors.Fielder;
import best.pro.bulbsmash.actors.Scoreboard;
import best.pro.bulbsmash.actors.Stumps;
import best.pro.bulbsmash.actors.ThrowLayer;
import best.pro.bulbsmash.actors.WicketActor;
import best.pro.bulbsmash.actors.Wickets;
import best.pro.bulbsmash.game.utils.RandomSource;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class GameManager {
    /**
     * Fifteen points symmetric about x 0, running from (-75, 0) up to (0, 65) and back down to
     * (75, 0); initBounds rebuilds them on each construction.
     */
    private static List<Vector2> arcPoints;
    /**
     * Static, so it is shared by all instances; the constructor sets it true and setSoundEnabled
     * changes it.
     */
    private static boolean soundEnabled;
    /**
     * Static and public so other classes can reach them; loadSounds reassigns all four on each
     * construction.
     */
    public static Sound ballSound;
    public static Sound hitSound;
    public static Sound groundSound;
    public static Sound caughtSound;

    private Background background;
    private Crowd crowd;
    private Scoreboard board;
    private ThrowLayer ground;
    private Stumps pitch;
    private BallActor ball;
    private WicketActor scenery;
    private Wickets stadium;
    private FielderManager fielderManager;
    private BatsmanActor overlay;
    private BallerActor effects;
    private SwingController swingController;
    /**
     * Number of fifty-run steps already rewarded, so each step spawns throws only once;
     * milestoneHundreds does the same for hundreds.
     */
    private int milestoneFifties;
    private int milestoneHundreds;
    private GameScreen platform;
    private AssetManager assetManager;
    private List<Fielder> fielders;
    private RandomSource random;

    private n balloonAtlas;


    public GameManager(GameScreen platform, AssetManager assetManager) {
        this.platform = platform;
        this.assetManager = assetManager;

        // Must exist before loadTextures, which hands it to FielderManager to fill with nine
        // fielders.
        fielders = new ArrayList<>();
        loadTextures(assetManager);
        loadSounds(assetManager);
        random = RandomSource.getInstance();
        initBounds();
        balloonAtlas = assetManager.a("atlas/balloons.atlas", n.class);

        // Set last, so a new instance re-enables sound even after an earlier
        // setSoundEnabled(false).
        soundEnabled = true;
    }

    private void loadSounds(AssetManager assetManager) {
        ballSound = assetManager.a("sounds/ball.mp3", Sound.class);
        hitSound = assetManager.a("sounds/hit.mp3", Sound.class);
        groundSound = assetManager.a("sounds/ball_hit_ground.wav", Sound.class);
        caughtSound = assetManager.a("sounds/caught.mp3", Sound.class);
    }

    /**
     * Order matters: the ball is built before every actor that takes it, and fielderManager before
     * overlay. swingController comes last because its constructor reads the other actors through
     * this manager's getters.
     */
    private void loadTextures(AssetManager assetManager) {
        n gameAtlas = assetManager.a("atlas/game.atlas", n.class);
        n backAtlas = assetManager.a("atlas/game_back.atlas", n.class);
        background = new Background(assetManager.a("textures/sky_bg.png", m.class), backAtlas.a("nature"));
        crowd = new Crowd(assetManager.a("atlas/croud.atlas", n.class), this);
        board = new Scoreboard(backAtlas.a("board"), backAtlas);
        ground = new ThrowLayer(backAtlas.a("ground"));
        pitch = new Stumps(backAtlas.a("pitch"));
        ball = new BallActor(assetManager.a("atlas/ball.atlas", n.class), gameAtlas, this);
        stadium = new Wickets(gameAtlas);
        scenery = new WicketActor(gameAtlas);
        fielderManager = new FielderManager(gameAtlas, ball, fielders, this);
        effects = new BallerActor(gameAtlas, ball);
        overlay = new BatsmanActor(gameAtlas, ball, fielderManager, this);

        swingController = new SwingController(this, fielderManager);
    }

    public void resize(int width, int height) {
        swingController.resize(width, height);
    }

    /**
     * fielderManager updates after the ball, so its depth split compares against the ball's y for
     * this frame; swingController runs last and reads the ball again.
     */
    public void update(float delta) {
        background.update(delta);
        crowd.updateAnimation(delta);
        board.update(delta);
        ground.updateBalls(delta);
        pitch.update(delta);
        ball.updateBall(delta);
        stadium.update(delta);
        scenery.onTick(delta);
        fielderManager.update(delta);
        effects.updateMove(delta);
        overlay.swing(delta);
        swingController.update(delta);
    }

    /**
     * Renders the scene through SwingController with an alpha of 1.
     */
    public void updateSwing(float delta) {
        swingController.render(delta, 1);
    }

    public Crowd getCrowd() {
        return crowd;
    }

    public com.badlogic.gdx.b.b_2 loadSound(String name) {
        return assetManager.a("sounds/" + name, com.badlogic.gdx.b.b_2.class);
    }

    public com.badlogic.gdx.b.a_2 loadMusic(String name) {
        return assetManager.a("sounds/" + name, com.badlogic.gdx.b.a_2.class);
    }

    /**
     * Disabling also stops the crowd cheer; enabling does not restart it.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!soundEnabled)
            stopCrowd();
    }

    public Background getBackground() {
        return background;
    }

    public Scoreboard getBoard() {
        return board;
    }

    public ThrowLayer getGround() {
        return ground;
    }

    public Stumps getPitch() {
        return pitch;
    }

    public BatsmanActor getOverlay() {
        return overlay;
    }

    public Wickets getStadium() {
        return stadium;
    }

    public WicketActor getScenery() {
        return scenery;
    }

    /**
     * Acts only while the ball is in state 0. The int cast truncates the random float, so 3.7
     * becomes 3.
     */
    public void onIdle() {
        if (ball.getState() == 0) {
            overlay.launch();
            int speed = (int) random.random(0f, 5f);
            effects.onPick(speed);
        }
    }

    public void showOverlay() {
        overlay.beginSwing();
    }

    public void setAdVisible(boolean visible) {
        platform.setHitButtonEnabled(visible);
    }

    public void setAdVisibleAt(boolean visible, int line) {
        platform.showOutMessage(visible, line);
    }

    public void updateScenery() {
        scenery.markOut();
    }

    public BallActor getBall() {
        return ball;
    }

    public void hideBanner() {
        platform.gameOver();
    }

    public void showBanner() {
        platform.setupStage();
    }

    public BallerActor getEffects() {
        return effects;
    }

    public void stopCrowd() {
        crowd.stopCheer();
    }

    public void disposeSwing() {
        swingController.dispose();
    }

    private void initBounds() {
        arcPoints = new ArrayList<>();
        arcPoints.add(new Vector2(-75f, 0));
        arcPoints.add(new Vector2(-75f, 38.4f));
        arcPoints.add(new Vector2(-70f, 45f));
        arcPoints.add(new Vector2(-60f, 50));
        arcPoints.add(new Vector2(-46f, 53f));
        arcPoints.add(new Vector2(-31f, 61f));
        arcPoints.add(new Vector2(-15f, 64f));
        arcPoints.add(new Vector2(0f, 65));
        arcPoints.add(new Vector2(15f, 64));
        arcPoints.add(new Vector2(31f, 61f));
        arcPoints.add(new Vector2(46f, 53f));
        arcPoints.add(new Vector2(60f, 50));
        arcPoints.add(new Vector2(70f, 45f));
        arcPoints.add(new Vector2(75f, 38.4f));
        arcPoints.add(new Vector2(75f, 0));
    }

    /**
     * Example: a pitch count of 24 with 2 outs gives 24 % 12 == 0, so startSwing(true) asks for a
     * formation change after the swing. At a pitch count of 60 or 5 outs, the game ends through
     * hideBanner and startKick instead, and no cheer follows even when runScore is 4 or more.
     */
    public void onScoreChanged(int runScore) {
        int run = ball.getPitchScore();
        int out = ball.getOutScore();
        board.setStats(run, ball.getRunScore(), out);

        boolean startKick = true;
        if (run == 60 || out == 5) {
            hideBanner();
            swingController.startKick();
            startKick = false;
        } else {
            if (run % 12 == 0 && run > 0)
                swingController.startSwing(true);
            else
                swingController.startSwing(false);
        }
        if (runScore >= 4 && startKick)
            crowd.startCheer();

        // The three spawn branches are exclusive, so one call spawns at most one batch. Example: a
        // run score going from 48 to 52 gives scoreBy50 1, above milestoneFifties 0, so
        // spawnThrows(10) runs and the milestone becomes 1. When no milestone is new, a runScore
        // above 2 spawns that many, e.g. 6 gives spawnThrows(6).
        int scoreBy50 = ball.getRunScore() / 50;
        int scoreBy100 = ball.getRunScore() / 100;

        if (scoreBy50 > 0 && scoreBy50 > milestoneFifties) {
            milestoneFifties = scoreBy50;
            ground.spawnThrows(10);
        }
        else if (scoreBy100 > 0 && scoreBy100 > milestoneHundreds) {
            // Reached only when no new fifty was crossed in this call, so a hundred crossed
            // together with a new fifty is rewarded on a later call.
            milestoneHundreds = scoreBy100;
            ground.spawnThrows(20);
        }
        else if (runScore > 2)
            ground.spawnThrows(runScore);
    }

    /** Shows the ball's current pitch, run and out counts on the scoreboard. */
    public void refreshScore() {
        board.setStats(ball.getPitchScore(), ball.getRunScore(), ball.getOutScore());
    }

    /**
     * Zero or negative values spawn nothing; the magnitude is a random float between 5 and 15,
     * truncated to int.
     */
    public void spawnBalloons(int value) {
        if (value > 0) {
            int magnitude = (int)random.random(5f, 15f);
            ground.spawnBalls(value, magnitude, balloonAtlas);
        }
    }

    /**
     * Does nothing while sound is disabled.
     */
    public void playSound(Sound sound, float volume) {
        if (soundEnabled)
            sound.a(volume);
    }

    public void playMusic(Music music) {
        if (soundEnabled)
            music.a();
    }

    /**
     * Any exception from Cipher is swallowed and an empty string is returned, so callers cannot
     * tell a failure from an empty plaintext.
     */
    public static String decrypt(String cipherText) {
        String decryptedText = "";
        try{
            Cipher cipher = new Cipher();
            String key = "CIPHER_KEY_PLACEHOLDER";

            decryptedText = cipher.decrypt(cipherText, key);
        }
        catch (Exception ignored){}
        return decryptedText;
    }

    /**
     * Mirrors decrypt but calls cipher.encrypt; a failure likewise yields an empty string.
     */
    public static String encrypt(String cipherText) {
        String decryptedText = "";
        try{
            Cipher cipher = new Cipher();
            String key = "CIPHER_KEY_PLACEHOLDER";

            decryptedText = cipher.encrypt(cipherText, key);
        }
        catch (Exception ignored){}
        return decryptedText;
    }

}
