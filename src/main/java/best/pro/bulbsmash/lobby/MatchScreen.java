/*
 * Runs one online two-player match in which the players take turns shooting at eight scored bulbs
 * tethered to a spinning wheel, with each side's turn count, score and time kept on a TurnTracker.
 * A local turn starts in advanceTurn and an opponent turn in beginNextTurn; startTurnTimer limits
 * either to 8000 ms, and shot records travel through the shared store under keys of the form
 * "<id>-<set>" and come back in through applyNetworkScore and applyPendingScores. Numbered packets
 * handled in handleEvent (0x0F, 0x10, 0x21, 0x29) keep both devices aligned, and loadGameState
 * rebuilds the board from the stored keys after a reconnect. Once a tracker passes four turns, the
 * end signal's server-time reply leads to reportMatchResult, which submits the outcome and opens
 * the result or lobby screen. turnState gates most steps: 0 waiting for the start, 1 playing, 4
 * ending, 5 end signal sent, 6 suspended or reconnecting.
 */
package best.pro.bulbsmash.lobby;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.ActionCallback;
import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.BodyFactory;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.api.ScreenMetrics;
import best.pro.bulbsmash.api.SoundPlayer;
import best.pro.bulbsmash.api.TimerCallback;
import best.pro.bulbsmash.support.drawable.ActorFactory;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.model.CountdownBulb;
import best.pro.bulbsmash.model.GameListener;
import best.pro.bulbsmash.model.MenuActions;
import best.pro.bulbsmash.model.ScreenLayout;
import best.pro.bulbsmash.model.TurnTracker;
import best.pro.bulbsmash.model.actor.AimHelper;
import best.pro.bulbsmash.model.actor.Marble;
import best.pro.bulbsmash.model.actor.Pendulum;
import best.pro.bulbsmash.model.actor.ScoredMarble;
import best.pro.bulbsmash.model.actor.Slingshot;
import best.pro.bulbsmash.objects.bulb.TetherBulbActor;
import best.pro.bulbsmash.model.codec.ParamBuilder;
import best.pro.bulbsmash.model.codec.TokenReader;
import best.pro.bulbsmash.screens.ExitConfirmScreen;
import best.pro.bulbsmash.screens.LoadingDialog;
import best.pro.bulbsmash.screens.NetworkErrorScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.j;
import com.badlogic.gdx.math.p;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MatchScreen extends BaseScreen {
    private Slingshot shooter;
    private List<ScoredMarble> marbles;
    /**
     * Turn phase read by most methods: 0 before the start is known, 1 in play, 4 once endGame or
     * showResultScreen ran, 5 after the end signal is sent, 6 while paused, reconnecting or after
     * a network error; handlers check for 6 to skip work.
     */
    private int turnState;
    private CountdownBulb localAvatar;
    private CountdownBulb remoteAvatar;
    /**
     * Whichever of localAvatar or remoteAvatar the turn-limit ticks in startTurnTimer update;
     * advanceTurn, beginNextTurn and restoreTurn switch it before starting a timer.
     */
    private CountdownBulb activeAvatar;
    private h localScoreLabel;
    private h remoteScoreLabel;
    private h statusLabel;
    private h setLabel;
    private h countdownLabel;
    /**
     * Timer handle from startTurnCountdown: the wait after a local shot, whose finish hands the
     * turn to the opponent through beginNextTurn(true).
     */
    private ActionCallback turnTimer;
    /**
     * Timer handle from onTurnTimeout for the 6000 ms wait for the opponent's record; handleEvent
     * ends it as soon as any packet arrives.
     */
    private ActionCallback waitTimer;
    /**
     * Timer handle for the per-turn limit set in startTurnTimer; pauseTurn and onShotFinished end
     * it through onComplete.
     */
    private ActionCallback countdownTick;
    private h popupLabel;
    private h remoteTimeLabel;
    private h localTimeLabel;
    /**
     * Holds the time already used in the turn, not the time left: startTurnTimer and its ticks
     * store 8000 minus the remaining time, so with 4950 ms remaining it holds 3050; pause and the
     * 0x0F reply turn it back into a remaining time with 8000 minus it.
     */
    private long turnTimeLeft;
    private ScreenMetrics metrics;
    private DistanceFieldFont titleFont;
    private DistanceFieldFont textFont;
    private DistanceFieldFont smallFont;
    private DistanceFieldFont scoreFont;
    private String resultText;
    /**
     * Timer handle for the 3-2-1 countdown that precedes local play, created in startCountdown.
     */
    private ActionCallback startCountdown;
    /**
     * Timer handle for the keep-alive loop in loadGameState that repeats the 0x0F state request.
     */
    private ActionCallback startTimer;
    /**
     * True from pause until resume; while set, a late 0x10 reply and the keep-alive finish in
     * loadGameState are ignored.
     */
    private boolean suspended;
    /**
     * Set by loadGameState while it waits for the opponent's 0x10 reply; whichever comes first,
     * the reply or the keep-alive finish, clears it so only one of them restores the turn.
     */
    private boolean awaitingStart;
    /**
     * Remaining turn time saved by pause, later handed to restoreTurn by advanceAfterSet to finish
     * the interrupted turn.
     */
    private long lastRemainingTime;
    /**
     * Copy of statsSnapshot taken by pause when the local player was mid-aim; restoreTurn writes
     * it to the store if the same set is still current.
     */
    private String[] pendingScores;
    /**
     * Set number saved by pause; advanceAfterSet compares it with the tracker counts to decide
     * whether the interrupted turn is resumed, and restoreTurn compares it with the current set.
     */
    private int savedSetNumber;
    private boolean hasSavedState;
    /**
     * True after pause until startTurnTimer runs; startPlaying then gives a 5000 ms limit instead
     * of 8000, and the 0x10 handler reads it to tell a resumed local turn apart.
     */
    private boolean resumePending;
    private boolean isRanked;
    private boolean resultSent;
    /**
     * 1 from the constructor until the first turn switch sets 0; it is the first value of the 0x10
     * reply, where 1 makes the receiver simply resume after 2 s instead of restoring a turn.
     */
    private int roundMode;
    /**
     * Device and server times around the match start and end; filled by onEventOne replies and
     * sent with each submitted result as end-minus-start durations.
     */
    private long localStartTime;
    private long localEndTime;
    private long remoteStartTime;
    private long remoteEndTime;
    private f localArrow;
    private f remoteArrow;
    /**
     * Index of the last marble written into statsSnapshot[6], so a marble that touches several
     * times only updates the record once.
     */
    private int lastMarbleId = -1;
    public Pendulum wheel;

    public TurnTracker localBoard;
    public TurnTracker remoteBoard;
    /**
     * Record of the current local turn, nine strings as the field comment above applyNetworkScore
     * lists; index 1 is the time used and index 6 the bulb hit, -1 for none.
     */
    public String[] statsSnapshot;
    public ScoredMarble selectedMarble;
    /**
     * Result code for reportMatchResult: -1 compares scores and times, 1 is a win, anything else a
     * loss.
     */
    public int matchResult;
    boolean leaving;
    private com.badlogic.gdx.f.a.h worldStage;
    private com.badlogic.gdx.f.a.h uiStage;
    private World physicsWorld;
    private PreferenceStore session;
    private Assets assets;
    private n iconAtlas;
    private n uiAtlas;
    /**
     * Value passed to fetchServerTime when the match starts; onEventOne recognises the reply by
     * the same value and records the start times.
     */
    public final int startCode = 991;
    /**
     * Same as startCode for the match end; the reply triggers reportMatchResult.
     */
    public final int endCode = 992;
    /**
     * When a caller sets this before show, show resumes the match instead of announcing a new
     * start; show clears it again.
     */
    public boolean started = false;
    /**
     * Shot record waiting for confirmation, keyed by the player id it belongs to;
     * storePendingScore clears before putting, so it holds at most one entry.
     */
    public final HashMap<String, String> pendingUpdates = new HashMap<>();
    /**
     * One slot per wheel point, pairing a marble with its angle in degrees and its score for
     * updateAimFromLeader.
     */
    private final List<MarbleSlot> marbleSlotsList = new ArrayList<>();

    /**
     * Largest slice of elapsed time handed to the physics world in one call in render.
     */
    private final float frameStep = 1/60f;
    private boolean gameEnded = false;
    private GameSession hostConfig;
    private GameListener connection;
    private MenuActions hostContext;
    /**
     * Maps a marble's maxY to the points it is worth; also used by showScorePopup.
     */
    private HashMap<Integer, Integer> pointsTable;
    private int mode;
    private int matchId;
    private int variant;
    private List<Integer> marbleIds;
    /**
     * Holds the opponent's display name, or "G" plus the opponent id when no name is given; it
     * appears on the opponent's name label and the "'s Turn" banner.
     */
    private String localName;
    private String remoteName;
    /**
     * True when the local player opened the match, set by startLocalFirst, loadGameState and
     * applyFinalResult and changed again by reportMatchResult from the winner; syncSetNumber and
     * the argument order of submitResult follow it.
     */
    private boolean localTurn;
    /**
     * Set true once applyNetworkScore receives a record and cleared at each turn start; while
     * true, 0x29 shot packets are ignored and the waitTimer does not write an empty record for the
     * opponent.
     */
    private boolean opponentLeft;
    /**
     * True after pauseTurn; sent in the 0x10 reply, where the receiver reads it as the
     * "continuing" flag.
     */
    private boolean turnPaused;
    private HashMap<Integer, ScoredMarble> marbleMap;
    /**
     * Sound per score value, keyed by score; dispose releases keys 10, 20, 30 and 40, so those
     * four must be present.
     */
    private HashMap<Integer, com.badlogic.gdx.b.b_2> marbleTextures;
    private int setNumber;
    private AimHelper marbleAnimator;
    private LoadingDialog waitDialog;
    private boolean networkAlive;
    private boolean opponentPaused;
    /**
     * Time of the previous render; 0 makes the next render take the current time as the baseline,
     * so no catch-up physics step is run.
     */
    private long lastFrameTime = 0;
    private final long timeoutMillis = 8000;
    private boolean running = true;
    int counter = 0;

    /**
     * The call order matters: loadData creates the arrows and boards, buildBoard creates the
     * shooter, wheel and marbles, and only then can the AimHelper and applyMarbleSetup use them.
     */
    public MatchScreen(MainGame game, GameSession hostConfig, int mode, int matchId, int variant, List<Integer> marbleIds) {
        super(game, false);
        this.hostConfig = hostConfig;
        this.connection = hostConfig.getMatchmaker();
        this.hostContext = hostConfig;
        this.pointsTable = hostConfig.getScoreByBulb();
        this.mode = mode;
        this.matchId = matchId;
        this.variant = variant;
        this.roundMode = 1;
        this.isRanked = hostConfig.isTurnLocked();
        resultSent = false;
        localStartTime = 0;
        localEndTime = 0;
        remoteStartTime = 0;
        remoteEndTime = 0;
        // Opponent naming falls back to "G" plus the opponent id, the same pattern loadData uses
        // for the local player.
        if(hostConfig.opponentDisplayName == null) {
            this.localName = "G"+hostConfig.opponentId;
        } else {
            this.localName = hostConfig.opponentDisplayName;
        }
        this.remoteName = hostConfig.opponentId;
        this.marbleIds = marbleIds;
        this.localTurn = false;
        this.opponentLeft = false;
        this.turnPaused = false;
        this.marbleMap = new HashMap<>();
        this.marbleTextures = hostConfig.getSoundByScore();
        this.setNumber = 1;
        loadData();
        buildBoard();
        // Both arrows start with the same zero-argument action that hideArrows gives them, so
        // neither shows a turn before play begins.
        localArrow.b(a_2.b(0.0F));
        remoteArrow.b(a_2.b(0.0F));
        shooter.setActive(false);
        // Built here rather than in buildBoard because it needs both the shooter and the wheel to
        // exist.
        marbleAnimator = new AimHelper(shooter, wheel, hostConfig.isTurnLocked());
        waitDialog = new LoadingDialog(this, "Network Error");
        networkAlive = true;

        // Runs last because it needs the marbles and slots from buildBoard and the pointsTable and
        // marbleTextures set above.
        applyMarbleSetup();
    }

    /**
     * Gives each marble its points from pointsTable by its maxY, then a sound looked up by those
     * points, and copies the points into the matching slot so updateAimFromLeader can rank slots
     * without reading marbles. If pointsTable maps 2 to 30, a marble with maxY 2 scores 30 and
     * gets marbleTextures.get(30).
     */
    private void applyMarbleSetup() {
        for (ScoredMarble m : marbles) {
            m.setScore(pointsTable.get(m.maxY));
            m.setSound(marbleTextures.get(m.getScore()));
        }

        for (MarbleSlot slot : marbleSlotsList) {
            slot.value = slot.marble.getScore();
        }
    }

    /**
     * Registers this screen as the response listener for server calls, then either announces a
     * fresh match or resumes one, depending on started.
     */
    @Override
    public void show() {
        Gdx.input.a(new j(shooter, getStage(), this));

        this.getGame().setResponseListener((ResponseListener) this);

        if (AppState.selectedIndex != -1) {
            AppState.isRulesVisible = true;
        }

        if (this.mode == 1) {
            AppState.isAppLaunched = true;
        }

        // The connection hears of the restart before any packet of this screen is sent.
        this.connection.onRestart();

        statusLabel.a("Waiting For Response...");
        statusLabel.b(a_2.a(-1, a_2.a(a_2.c(0.1f), a_2.b(1.2f))));

        // Fresh start: marks the local turn on the session, sends packet 0x0B with the
        // head-to-head flag (1 or 0) and a constant 1, then schedules a timer whose finish writes
        // "start" with the game id; loadGameState later reads that key to learn who opened.
        if (!started) {
            hostConfig.setLocalTurn(true);
            ParamBuilder builder = new ParamBuilder(this.connection, 0x0B);
            builder.append(hostConfig.isHeadToHead() ? 1 : 0);
            builder.append(0x01);
            builder.sendWithFlag(true);

            TimerCallback timerEvent = new TimerCallback() {
                @Override
                public void onTick(long delay) {}

                @Override
                public void onFinish() {
                    connection.putString("start", hostConfig.getGameId());
                }
            };

            getGame().platform.scheduleTimer(6000L, 3000L, timerEvent);
        } else {
            resume();
        }

        // Cleared so the next show announces a fresh match unless a caller sets started again
        // first.
        started = false;
    }

    public GameSession setupStage() {
        return this.hostConfig;
    }

    /**
     * Reads the table from hostConfig on each call rather than returning the copy cached in
     * pointsTable.
     */
    public HashMap<Integer, Integer> getPointsTable() {
        final HashMap<Integer, Integer> map = this.hostConfig.getScoreByBulb();
        return map;
    }

    /**
     * Loads the break sound and both game atlases only when the shared Assets instance lacks them,
     * so later matches reuse them; fonts are created anew each time. loadData reads metrics, the
     * atlases and the fonts set here, so this must run before it.
     */
    @Override
    public void initUi() {
        metrics = ScreenMetrics.getInstance();

        assets = Assets.getInstance();
        session = new PreferenceStore();

        if(assets.breakSound == null) {
            assets.breakSound = Gdx.audio.a(Gdx.files.b("sounds/break_on.mp3"));
        }

        if(assets.gameAtlas == null) {
            assets.gameAtlas = new n(Gdx.files.b("textures/atlas/game.pack"));
        }

        if(assets.gameUiAtlas == null) {
            assets.gameUiAtlas = new n(Gdx.files.b("textures/atlas/gameUI.pack"));
        }

        uiAtlas = assets.gameUiAtlas;
        iconAtlas = assets.iconAtlas;

        titleFont = DistanceFieldFont.create(FontType.Normal, 18.0F);
        textFont = DistanceFieldFont.create(FontType.Normal, 14.0F);
        smallFont = DistanceFieldFont.create(FontType.Normal, 12.0F);
        scoreFont = DistanceFieldFont.create(FontType.Normal, 20.0F);
    }

    /**
     * Builds the screen's UI: the status and countdown texts, an avatar, name, four bulb images,
     * timer text and turn arrow per player, and the set and score box between them, then creates
     * both TurnTrackers from the bulb images.
     */
    @Override
    public void loadData() {
        uiStage = getStage();

        // Styles
        h.a_2 titleStyle = new h.a_2();
        titleStyle.a = titleFont;
        titleStyle.b = com.badlogic.gdx.graphics.b_2.l;

        h.a_2 textStyle = new h.a_2();
        textStyle.a = textFont;
        textStyle.b = com.badlogic.gdx.graphics.b_2.d;

        // Status Labels
        com.badlogic.gdx.f.a.b.n rootTable = new com.badlogic.gdx.f.a.b.n();

        statusLabel = new h("", titleStyle);
        statusLabel.a(true);
        statusLabel.a(1);
        statusLabel.b(a_2.b(0f));

        countdownLabel = new h("", titleStyle);
        countdownLabel.a(true);
        countdownLabel.a(1);
        countdownLabel.b(a_2.b(0f));

        rootTable.e(statusLabel).h();
        rootTable.e(countdownLabel);
        addToRoot(rootTable);

        n.a_2 userGreen = uiAtlas.a("user_green");
        n.a_2 userBlue = uiAtlas.a("user_blue");

        // All avatar-row sizes derive from the screen height; at height 800, userRegionHeight is
        // 120, imageSpacing 12, bulbHeight 42 and arrowWidth 48.
        float userRegionHeight = metrics.height * 0.15f;
        float imageSpacing = userRegionHeight * 0.1f;

        localAvatar = new CountdownBulb(userGreen, assets.gameAtlas, imageSpacing);

        // When the local profile has a social id, its remote picture is loaded into localAvatar;
        // otherwise the avatar keeps its atlas region.
        if(AppState.audioManager.getFacebookId() != null) {
            RemoteImageLoader.loadRegion("https://graph.facebook.com/" + AppState.audioManager.getFacebookId() + "/picture?type=normal", localAvatar);
        }

        com.badlogic.gdx.f.a.c.n blackFrame = ActorFactory.createImage(assets.gameAtlas.a("user_black"), 5.0F, 5.0F);
        blackFrame.f(4.0F * metrics.density);

        com.badlogic.gdx.f.a.b.n localInfoStack = new com.badlogic.gdx.f.a.b.n();
        localInfoStack.ac();

        com.badlogic.gdx.f.a.b.n localAvatarStack = new com.badlogic.gdx.f.a.b.n();
        localAvatarStack.a(blackFrame);

        String localDisplayName;
        // Same fallback as the opponent's name: "G" plus the user id when the profile has no name.
        if(AppState.audioManager.getName() == null) {
            localDisplayName = "G"+AppState.audioManager.getId();
        } else {
            localDisplayName = AppState.audioManager.getName();
        }

        localAvatarStack.e(localAvatar).a(userRegionHeight).b(userRegionHeight).f(imageSpacing).b(4).h();

        h localNameLabel = new h(localDisplayName, textStyle);
        localNameLabel.a(1);
        localNameLabel.b(true);
        localAvatarStack.e(localNameLabel).a(userRegionHeight).b(4).h();

        o bulbOffRegion = uiAtlas.a("bulb_off");
        float bulbHeight = userRegionHeight * 0.35f;
        // bulbWidth scales bulbHeight by the ratio of the region's r() to s(), the reverse ratio
        // of the one used for arrowHeight below.
        float bulbWidth = bulbOffRegion.r() * bulbHeight / bulbOffRegion.s();

        // The local images go to localBoard in left-to-right order 1 to 4; the opponent's list
        // below is built in the opposite order.
        List<f> localBulbImages = new ArrayList<>();

        f localBulb1 = new f(bulbOffRegion);
        localBulbImages.add(localBulb1);
        localAvatarStack.e(localBulb1).a(bulbWidth).b(bulbHeight);

        f localBulb2 = new f(bulbOffRegion);
        localBulbImages.add(localBulb2);
        localAvatarStack.e(localBulb2).a(bulbWidth).b(bulbHeight);

        f localBulb3 = new f(bulbOffRegion);
        localBulbImages.add(localBulb3);
        localAvatarStack.e(localBulb3).a(bulbWidth).b(bulbHeight);

        f localBulb4 = new f(bulbOffRegion);
        localBulbImages.add(localBulb4);
        localAvatarStack.e(localBulb4).a(bulbWidth).b(bulbHeight).h();

        com.badlogic.gdx.f.a.b.n localTimeStack = new com.badlogic.gdx.f.a.b.n();

        n.a_2 timerIcon = iconAtlas.a("icon_timer");

        float timerIconSize = 15 * metrics.density;
        h.a_2 timeStyle = new h.a_2();
        timeStyle.a = smallFont;
        timeStyle.b = com.badlogic.gdx.graphics.b_2.c;

        localTimeStack.e(new f(timerIcon)).a(timerIconSize).b(timerIconSize);
        localTimeLabel = new h("0s", timeStyle);
        localTimeStack.e(localTimeLabel).h(4 * metrics.density);
        localAvatarStack.e(localTimeStack).b(4);

        UserProfile user = AppState.audioManager;
        String localPhotoUrl = user.getFacebookId() != null ? "https://graph.facebook.com/" + user.getFacebookId() + "/picture?type=normal" : null;
        // The photo address is passed to the tracker as well, or null when the profile has no
        // social id.
        localBoard = new TurnTracker(this, localBulbImages, matchId, localDisplayName, localPhotoUrl);

        o arrowRegion = assets.gameAtlas.a("icon_arrow");

        float arrowWidth = userRegionHeight * 0.4f;
        float arrowHeight = arrowRegion.s() * arrowWidth / arrowRegion.r();

        com.badlogic.gdx.f.a.b.n localArrowStack = new com.badlogic.gdx.f.a.b.n();
        localArrow = new f(arrowRegion);
        localArrowStack.e(localArrow).a(arrowWidth).b(arrowHeight).h();
        localArrowStack.e(localAvatarStack);

        localInfoStack.e(localArrowStack).i(metrics.width * 0.1f).a(8);

        h.a_2 scoreStyleGold = new h.a_2();
        scoreStyleGold.a = scoreFont;
        scoreStyleGold.b = com.badlogic.gdx.graphics.b_2.c;

        h.a_2 scoreStyleWhite = new h.a_2();
        scoreStyleWhite.a = textFont;
        scoreStyleWhite.b = com.badlogic.gdx.graphics.b_2.l;

        h.a_2 scoreStyleBlue = new h.a_2();
        scoreStyleBlue.a = textFont;
        scoreStyleBlue.b = com.badlogic.gdx.graphics.b_2.z;

        h.a_2 scoreStyleGoldSmall = new h.a_2();
        scoreStyleGoldSmall.a = scoreFont;
        scoreStyleGoldSmall.b = com.badlogic.gdx.graphics.b_2.c;

        o scoreBoxRegion = assets.gameAtlas.a("box_score");

        // The region factor appears in both numerator and denominator, so scoreBoxHeight equals
        // userRegionHeight; the box image then gets userRegionHeight and twice that as its two
        // sizes.
        float scoreBoxHeight = scoreBoxRegion.r() * userRegionHeight / scoreBoxRegion.r();
        com.badlogic.gdx.f.a.c.n scoreBoxImage = new com.badlogic.gdx.f.a.c.n(scoreBoxRegion);
        scoreBoxImage.c(userRegionHeight);
        scoreBoxImage.b(2 * scoreBoxHeight);

        com.badlogic.gdx.f.a.b.n scoreStack = new com.badlogic.gdx.f.a.b.n();
        scoreStack.aa();
        scoreStack.a(scoreBoxImage);

        // Starts as "SET 0" and changes only when refreshScoreLabels runs with a set of at most 4.
        setLabel = new h("SET 0", scoreStyleGold);
        scoreStack.e(setLabel).b(3).h();

        localScoreLabel = new h("00", scoreStyleWhite);
        scoreStack.e(localScoreLabel).g();

        h separatorLabel = new h(":", scoreStyleGoldSmall);
        scoreStack.e(separatorLabel).g();

        remoteScoreLabel = new h("00", scoreStyleBlue);
        scoreStack.e(remoteScoreLabel).g();

        localInfoStack.e(scoreStack).f().a(4);

        com.badlogic.gdx.f.a.b.n remoteInfoStack = new com.badlogic.gdx.f.a.b.n();
        remoteInfoStack.a(blackFrame);
        remoteAvatar = new CountdownBulb(userBlue, assets.gameAtlas, imageSpacing);

        // The opponent's picture is only fetched when hostConfig carries an avatar address.
        if(hostConfig.opponentAvatarUrl != null) {
            RemoteImageLoader.loadRegion(hostConfig.opponentAvatarUrl, remoteAvatar);
        }

        remoteInfoStack.e(remoteAvatar).a(userRegionHeight).b(userRegionHeight).f(imageSpacing).b(4).h();

        h remoteNameLabel = new h(localName, textStyle);
        remoteNameLabel.b(true);
        remoteNameLabel.a(1);
        remoteInfoStack.e(remoteNameLabel).a(userRegionHeight).b(4).h();

        List<f> remoteBulbImages = new ArrayList<>();

        f remoteBulb1 = new f(bulbOffRegion);
        remoteInfoStack.e(remoteBulb1).a(bulbWidth).b(bulbHeight);
        f remoteBulb2 = new f(bulbOffRegion);
        remoteInfoStack.e(remoteBulb2).a(bulbWidth).b(bulbHeight);
        f remoteBulb3 = new f(bulbOffRegion);
        remoteInfoStack.e(remoteBulb3).a(bulbWidth).b(bulbHeight);
        f remoteBulb4 = new f(bulbOffRegion);
        remoteInfoStack.e(remoteBulb4).a(bulbWidth).b(bulbHeight).h();

        // Added in reverse, so index 0 of remoteBoard's list is the last image added to its row,
        // mirroring the local order across the score box.
        remoteBulbImages.add(remoteBulb4);
        remoteBulbImages.add(remoteBulb3);
        remoteBulbImages.add(remoteBulb2);
        remoteBulbImages.add(remoteBulb1);

        // The tracker gets localName, which holds the opponent's display name.
        remoteBoard = new TurnTracker(this, remoteBulbImages, matchId, localName, hostConfig.opponentAvatarUrl);
        com.badlogic.gdx.f.a.b.n remoteTimeStack = new com.badlogic.gdx.f.a.b.n();
        remoteTimeStack.e(new f(timerIcon)).a(timerIconSize).b(timerIconSize);
        remoteTimeLabel = new h("0s", timeStyle);
        remoteTimeStack.e(remoteTimeLabel).h(4 * metrics.density);

        remoteInfoStack.e(remoteTimeStack).b(4);

        com.badlogic.gdx.f.a.b.n remoteArrowStack = new com.badlogic.gdx.f.a.b.n();
        remoteArrow = new f(arrowRegion);
        remoteArrowStack.e(remoteArrow).a(arrowWidth).b(arrowHeight).h();
        remoteArrowStack.e(remoteInfoStack);
        localInfoStack.e(remoteArrowStack).i(metrics.width * 0.1f).a(16);
        addToRoot(localInfoStack);

        h.a_2 popupStyle = new h.a_2();
        popupStyle.a = titleFont;
        popupStyle.b = com.badlogic.gdx.graphics.b_2.c;

        // Added straight to uiStage instead of a table so showScorePopup can place it at any
        // computed position.
        popupLabel = new h("", popupStyle);
        popupLabel.e(0);
        popupLabel.f(0);
        this.uiStage.b(popupLabel);
        popupLabel.b(a_2.c(0));
    }

    /**
     * Stops the idle arrow and starts the active one with a chain built from density * 4 and -4
     * over 0.2f, repeated 3 times; the work is wrapped in a Runnable for Gdx.app because callers
     * run on timer and worker threads.
     */
    public void showArrow(final boolean showLocal) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {

                if(showLocal) {
                    remoteArrow.b(a_2.b(0));
                    localArrow.u();
                    localArrow.b(a_2.a(a_2.c(0.1f), a_2.a(3, a_2.a(a_2.a(0, metrics.density * 4, 0.2f), a_2.a(0, metrics.density * -4, 0.2f)))));
                } else {
                    localArrow.b(a_2.b(0));
                    remoteArrow.u();
                    remoteArrow.b(a_2.a(a_2.c(0.1f), a_2.a(3, a_2.a(a_2.a(0, metrics.density * 4, 0.2f), a_2.a(0, metrics.density * -4, 0.2f)))));
                }
            }
        });
    }

    /**
     * Gives both arrows the same reset as the constructor, used when all four sets are done or a
     * turn is over.
     */
    public void hideArrows() {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                remoteArrow.u();
                localArrow.u();
                localArrow.b(a_2.b(0));
                remoteArrow.b(a_2.b(0));
            }
        });
    }


    /**
     * Builds the physics side: a World with a downward -9.8 vector, a background chosen by mode,
     * the wheel, the slingshot, and one ScoredMarble tethered to the wheel body at each of its
     * eight points.
     */
    private void buildBoard() {

        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(ScreenLayout.unitHeight, 100.0F);

        viewport.a(
                0,
                0,
                (int) ScreenLayout.screenHeight,
                (int) ScreenLayout.screenWidth
        );

        this.worldStage = new com.badlogic.gdx.f.a.h(viewport);

        this.worldStage.f();
        physicsWorld = new World(new p(0, -9.8f), false);
        if(assets.bodyFactory == null) {
            assets.bodyFactory = new BodyFactory(Gdx.files.b("fixtures/body_fixture.json"));
        }

        f background = new f(
                mode == 1 ? assets.goldTexture : assets.silverTexture
        );


        if (this.mode == 2) {
            background.b(a_2.a(0.85f, 0.01f));
        }
        background.e(ScreenLayout.unitHeight, 100.0F);
        background.c(0, 0);
        this.worldStage.b(background);

        marbles = new ArrayList<>();

        p center = new p(ScreenLayout.unitHeight / 2, 100.0F);
        wheel = new Pendulum(assets.gameAtlas, physicsWorld, center, hostConfig.isTurnLocked());
        shooter = new Slingshot(physicsWorld, this);
        this.worldStage.b(wheel);
        Body wheelBody = wheel.ballBody;
        // Eight points are requested, so marbleIds must supply at least eight ids for the loop
        // below.
        ArrayList<com.badlogic.gdx.math.Vector2> positions = wheel.circlePoints(8);

        for (int i = 0; i < positions.size(); i++) {
            MarbleSlot slot = new MarbleSlot();
            int bulbMarkerId = this.marbleIds.get(i);

            TetherBulbActor tetherBulb = new TetherBulbActor(
                    wheelBody,
                    positions.get(i),
                    bulbMarkerId
            );

            ScoredMarble marble = new ScoredMarble(
                    i,
                    positions.get(i),
                    physicsWorld,
                    tetherBulb
            );

            // Phase 1 is the starting state; phase 3 marks a marble as taken and every other
            // method skips it, while phases 1 and 2 score when hit.
            marble.setPhase(1);
            marbles.add(marble);
            this.worldStage.b(marble);

            // getMarble is keyed by the same i passed to the ScoredMarble constructor, the index
            // later carried in shot records and packets.
            this.marbleMap.put(i, marble);
            slot.marble = marble;
            // Slots are evenly spaced in degrees; with eight points, slot 3 sits at 135.
            slot.angle = (360f * i) / positions.size();
            marbleSlotsList.add(slot);
        }
        this.worldStage.b(shooter);
        // Registered after every body exists, so the first contact can already reach onMarbleHit.
        physicsWorld.a(new ContactHandler());
    }

    /**
     * Despite the name, collects the index of each marble in phase 3, the ones already taken; the
     * 0x10 and 0x21 packets append this list so the receiver runs finishMarble on each.
     */
    public List<Integer> getLeadingMarbleIds() {
        List<Integer> collectedIds = new ArrayList<>();

        for (ScoredMarble marble : marbles) {
            if (marble.getPhase() == 3) {
                collectedIds.add(marble.playerIndex);
            }
        }

        return collectedIds;
    }

    /**
     * Repeat calls do nothing, since marbles already in phase 3 are skipped and release runs once
     * per marble.
     */
    public void finishMarble(int index) {

        for (ScoredMarble m : marbles) {
            if (m.playerIndex == index && m.getPhase() != 3) {
                m.setPhase(3);
                m.release();
            }
        }
    }

    /**
     * Returns null for an index with no marble; marbleMap only holds keys 0 to 7.
     */
    public ScoredMarble getMarble(int index) {
        ScoredMarble m = null;
        try {
            m = marbleMap.get(index);
        } catch (Exception ex) {
        }
        return m;
    }

    /**
     * Sets hold false on every marble still in play; advanceTurn and restoreTurn call it for the
     * local turn, and enableMarbles sets hold true for the opponent's turn.
     */
    public void disableMarbles() {
        for (ScoredMarble marble : marbles) {
            if (marble.getPhase() != 3) {
                marble.setHold(false);
            }
        }
    }

    public void enableMarbles() {
        for (ScoredMarble marble : marbles) {
            if (marble.getPhase() != 3) {
                marble.setHold(true);
            }
        }
    }

    /**
     * Shows the marble's points at its body position divided by ScreenLayout.unitWidth, centred
     * horizontally and placed below that point by the popup's own G() value, coloured by maxY.
     */
    private void showScorePopup(Marble marble) {
        p pos = marble.body.a();

        float x = pos.d / ScreenLayout.unitWidth;
        float y = pos.e / ScreenLayout.unitWidth;

        int points;
        try {
            // A maxY missing from the table fails on unboxing, and the points for key 0 are shown
            // instead.
            points = pointsTable.get(marble.maxY);
        } catch (Exception ex) {
            points = pointsTable.get(0);
        }
        final int shownPoints = points;
        com.badlogic.gdx.graphics.b_2 color;
        // maxY 0 to 3 each get their own colour; any other value shares the colour of 0.
        switch (marble.maxY) {
            case 0:
                color = com.badlogic.gdx.graphics.b_2.s;
                break;
            case 1:
                color = com.badlogic.gdx.graphics.b_2.l;
                break;
            case 2:
                color = com.badlogic.gdx.graphics.b_2.F;
                break;
            case 3:
                color = com.badlogic.gdx.graphics.b_2.z;
                break;
            default:
                color = com.badlogic.gdx.graphics.b_2.s;
                break;
        }
        final com.badlogic.gdx.graphics.b_2 labelColor = color;
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                popupLabel.b().b = labelColor;
                popupLabel.a(shownPoints + "");
                popupLabel.e(x - (popupLabel.F() / 2));
                popupLabel.f(y - popupLabel.G());


                popupLabel.b(
                        a_2.a(
                                a_2.c(0),
                                a_2.b(
                                        a_2.a(0, 10.0F / ScreenLayout.unitWidth, 1f),
                                        a_2.b(1f)
                                )
                        )
                );
            }
        });

    }

    /**
     * The popup is shown only when the marble exists; the opponent's tracker is credited here only
     * while the connection reports that the local player is not shooting, and the local tracker
     * gets its bulb later from applyPendingScores.
     */
    private void onMarbleScored(int marbleId) {
        ScoredMarble marble = getMarble(marbleId);

        if (marble != null) {
            showScorePopup(marble);
        }

        if (!connection.isPlaying()) {
            remoteBoard.setBulbAt(marble, setNumber, true);
        }


    }

    /**
     * Entry from the contact handler, which always passes true so the shooter's state is set to 5.
     */
    public synchronized void onMarbleHit(ScoredMarble marble) {
        handleMarbleHit(marble, true);
    }

    /**
     * Synchronized because contacts and network threads can both reach here; a marble already in
     * phase 3 returns at once, so a hit is counted only once.
     */
    public synchronized void handleMarbleHit(ScoredMarble marble, boolean connectedAsHost) {
        if (marble.getPhase() == 3) {
            return;
        }

        // During a local shot the first new marble touched is written into statsSnapshot[6], the
        // bulb field of the shot record.
        if (connection.isPlaying()) {
            if (marble.playerIndex != lastMarbleId) {
                lastMarbleId = marble.playerIndex;
                if (statsSnapshot != null) {
                    statsSnapshot[6] = marble.playerIndex + "";
                }
            }
        }

        if (connection.isPlaying()) {
            selectedMarble = marble;
        }

        // Every phase ends with the break sound, a short vibration, phase 3 and release; only
        // phases 1 and 2 also score through onMarbleScored, phase 0 just breaks.
        switch (marble.getPhase()) {
            case 0:
                SoundPlayer.play(assets.breakSound, 0.4f);
                SoundPlayer.vibrate(50, 0.1f);
                marble.setPhase(3);
                marble.release();
                if (connectedAsHost) {
                    shooter.state = 5;
                }
                break;

            case 1:

                onMarbleScored(marble.playerIndex);
                SoundPlayer.play(assets.breakSound, 0.4f);
                SoundPlayer.vibrate(50, 0.1f);
                marble.setPhase(3);
                marble.release();
                if (connectedAsHost) {
                    shooter.state = 5;
                }
                break;

            case 2:

                onMarbleScored(marble.playerIndex);
                SoundPlayer.play(assets.breakSound, 0.4f);
                SoundPlayer.vibrate(50, 0.1f);
                marble.setPhase(3);
                marble.release();
                if (connectedAsHost) {
                    shooter.state = 5;
                }
                break;
        }
    }

    /**
     * Draws the world stage under the UI stage each frame, then advances the physics by the real
     * time passed.
     */
    @Override
    public void render(float delta) {
        long now = TimeUtils.b();
        if (!connection.isPlaying()) {
            // While the opponent's shot is replayed, the AimHelper gets a chance to fire the
            // marble scheduled by applyNetworkScore.
            marbleAnimator.tryFire();
        }
        worldStage.b();
        worldStage.a();

        uiStage.a(Gdx.graphics.f());
        uiStage.a();

        // Step the physics by the elapsed time in sub-steps of at most 1/60 s
        if (lastFrameTime == 0) lastFrameTime = now;
        // Example: 40 between frames gives 0.04, stepped as 0.016667, 0.016667 and 0.006667, so a
        // slow frame never advances the world by more than frameStep at once.
        float elapsed = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;

        while (elapsed > 0) {
            float step = Math.min(elapsed, frameStep);
            physicsWorld.a(step, 15, 10);
            elapsed -= step;
        }

    }

    /**
     * Besides the stages, world and wheel, releases the four score sounds at keys 10, 20, 30 and
     * 40.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.running = false;
        physicsWorld.c();
        worldStage.c();

        for(int i = 1; i <= 4; i++) {
            marbleTextures.get(i * 10).c();
        }

        wheel.dispose();

    }

    /**
     * Only acts while turnState is 0, so a repeated start is ignored; records the start time,
     * opens the match on the server with the local user first, and gives the first turn to the
     * local player.
     */
    public void startLocalFirst() {
        if (this.turnState == 0) {
            sendSignal(startCode);

            // Mode 1 matches also send the variant and the turn and score settings; other modes
            // send only the turn-lock flag.
            if (mode == 1) {
                GameApi api = new GameApi(getGame(), this);
                api.startMatch(session.getUserId(), remoteName, hostConfig.getOpponentName(), matchId, variant, hostConfig.getMatchTurn(), hostConfig.getMatchScore());
            } else {
                GameApi api = new GameApi(getGame(), this);
                api.startMatch(session.getUserId(), remoteName, hostConfig.getOpponentName(), matchId, hostConfig.isTurnLocked());
            }

            // AppState keeps the ids in the same order as the startMatch call: the opener's id
            // first.
            AppState.lastPurchaseId = session.getUserId();
            AppState.lastOrderId = remoteName;
            AppState.lastTransactionId = hostConfig.getOpponentName();

            this.localTurn = true;

            advanceTurn(false);
            this.wheel.enableMotor();
            this.turnState = 1;
        }
    }

    /**
     * Same guard and server call as startLocalFirst with the two ids swapped; after a 1500 ms
     * delay on a worker thread the opponent's first turn begins through beginNextTurn(true), which
     * counts it on remoteBoard.
     */
    public void startRemoteFirst() {
        if (this.turnState == 0) {
            sendSignal(startCode);

            if (mode == 1) {
                GameApi api = new GameApi(getGame(), this);
                api.startMatch(remoteName, session.getUserId(), hostConfig.getOpponentName(), variant, matchId, hostConfig.getMatchScore(), hostConfig.getMatchTurn());
            } else {
                GameApi api = new GameApi(getGame(), this);
                api.startMatch(remoteName, session.getUserId(), hostConfig.getOpponentName(), matchId, hostConfig.isTurnLocked());
            }

            this.turnState = 1;
            AppState.lastOrderId = session.getUserId();
            AppState.lastPurchaseId = remoteName;
            AppState.lastTransactionId = hostConfig.getOpponentName();

            showTurnBanner(false);
            this.localTurn = false;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    beginNextTurn(true);
                    wheel.enableMotor();
                    turnState = 1;
                }
            }).start();

        }
    }


    /**
     * Ends the turn-limit timer and disables the shooter; the turnPaused flag it sets goes into
     * the 0x10 reply.
     */
    public void pauseTurn() {
        if (countdownTick != null) {
            countdownTick.onComplete();
        }

        shooter.setActive(false);
        turnPaused = true;
    }

    /**
     * Waits for the turn to pass to the opponent after a local shot: the status text shows
     * "Getting Result..." when both trackers already hold four turns, and when the timer ends
     * beginNextTurn(true) starts the opponent's turn. For 8000 the tick step is 2000, a quarter of
     * the duration.
     */
    public void startTurnCountdown(long duration) {
        clearTurnTimer();

        if (this.waitTimer != null) {
            this.waitTimer.onComplete();
        }

        // While suspended (turnState 6) no wait is started; the reconnect path restarts it.
        if (this.turnState != 6) {


            Gdx.app.a(new Runnable() {
                @Override
                public void run() {

                    if ((localBoard.getClicks() >= 4) && (remoteBoard.getClicks() >= 4)) {
                        statusLabel.a("Getting Result...");
                    } else {
                        statusLabel.a("Waiting for Opponent...");
                    }
                    statusLabel.b(a_2.a(-1, a_2.a(a_2.d(1), a_2.c(0.1f), a_2.b(1f))));
                }
            });
            TimerCallback turnEvent = new TimerCallback() {
                @Override
                public void onTick(long timeLeft) {

                }

                @Override
                public void onFinish() {
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {

                            statusLabel.u();
                            statusLabel.a("Changing Turn...");
                            statusLabel.b(a_2.a(a_2.c(0.01f), a_2.b(0.8f)));
                        }
                    });

                    beginNextTurn(true);

                }
            };
            turnTimer = getGame().platform.scheduleTimer(duration, duration / 4, turnEvent);
        }

    }

    /**
     * Ends the post-shot wait timer and clears the status text.
     */
    public void clearTurnTimer() {
        if (this.turnTimer != null) {
            this.turnTimer.onComplete();
        }
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                statusLabel.u();
                statusLabel.b(a_2.b(0f));
            }
        });
    }

    /**
     * Ends all five timer handles, the post-shot wait, turn limit, opponent wait, 3-2-1 countdown
     * and keep-alive, so no stale callback fires after a state change.
     */
    private void resetTurnState() {
        clearTurnTimer();
        pauseTurn();
        if (waitTimer != null) waitTimer.onComplete();
        if (startCountdown != null) startCountdown.onComplete();
        if (startTimer != null) startTimer.onComplete();
    }

    public boolean isGameEnded() {
        return gameEnded;
    }

    /**
     * Runs once: the turnState and gameEnded checks stop a second call. It ends every timer, stops
     * the shooter and wheel, and after one second on a worker thread sends the end signal, whose
     * server reply leads to reportMatchResult with resultStatus.
     */
    public void endGame(final int resultStatus) {
        if (turnState != 4 && turnState != 5 && !gameEnded) {
            gameEnded = true;

            resetTurnState();
            getGame().platform.cancelAll();

            this.turnState = 4;

            this.shooter.setActive(false);
            this.wheel.applyImpulse(0);


            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    statusLabel.a("Game End!");
                }
            });

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {
                    }

                    sendSignalEnd(resultStatus);
                }
            }).start();
        }
    }

    /**
     * Starts the opponent's turn: marbles held, the opponent's avatar timing an 8000 ms limit, and
     * with notify the turn counted on remoteBoard. Once that count exceeds 4 all four sets are
     * played and the result is requested instead of showing the arrow.
     */
    public void beginNextTurn(boolean notify) {
        resetTurnState();

        this.turnState = 1;
        if (!this.wheel.isMotorEnabled()) {
            this.wheel.enableMotor();
        }

        this.opponentLeft = false;
        this.turnPaused = false;

        enableMarbles();
        connection.setMusic(false);
        activeAvatar = remoteAvatar;
        activeAvatar.reset();
        localAvatar.reset();

        startTurnTimer(8000L);

        if (notify) {
            remoteBoard.incrementClicks();
        }

        if (remoteBoard.getClicks() > 4) {
            hideArrows();

            if (this.turnState == 6) {
                this.showResultScreen();
            } else {
                // Writes the "result" key with this player's heading to the store, then shows the
                // waiting dialog until the outcome arrives.
                connection.putString("result", hostConfig.getHeading());
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.show(uiStage);
                        waitDialog.setMessage("Getting Result...");
                    }
                });
            }

        } else {
            // Wait until the opponent has shot
            showArrow(false);
            // The arrow points at the opponent and the set number follows the opener's turn count.
            syncSetNumber();
        }
        refreshScoreLabels();
        shooter.setActive(false);
        // From here on a 0x10 reply tells the other device that turns have started.
        roundMode = 0;

    }

    /**
     * Restores a turn after a reconnect with remainingTime left on its limit. A local turn whose
     * shot was interrupted mid-aim in the same set is submitted from the saved record instead of
     * being replayed; otherwise the shooter is armed, or for the opponent's turn the marbles are
     * held.
     */
    public void restoreTurn(boolean localTurn, long remainingTime) {
        this.turnState = 1;

        if (!this.wheel.isMotorEnabled()) {
            this.wheel.enableMotor();
        }

        this.opponentLeft = false;


        connection.setMusic(localTurn);
        this.turnPaused = false;

        if (localTurn) {


            if (pendingScores != null && getSetNumber() == savedSetNumber && hasSavedState) {
                // The time field becomes the time used: with 3000 ms remaining it is "5000". The
                // loop then joins the fields with commas, so ["2","5000",...] becomes
                // "2,5000,...".
                pendingScores[1] = 8000 - remainingTime + "";

                String allScores = "";
                for (String string : pendingScores) {
                    if (!allScores.matches("")) {
                        string = allScores + "," + string;
                    }
                    allScores = string;
                }

                clearPendingScores();
                storePendingScore(hostConfig.getHeading(), allScores);
                // Stored under heading-savedSetNumber, then the usual post-shot wait starts as if
                // the shot had just ended.
                connection.putString(hostConfig.getHeading()+"-"+savedSetNumber, allScores);
                pendingScores = null;
                hasSavedState = false;
                savedSetNumber = -1;
                startTurnCountdown(8000);
            } else {
                disableMarbles();
                this.shooter.setActive(true);
                activeAvatar = localAvatar;
                activeAvatar.reset();
                remoteAvatar.reset();
                // A tracker still at 0 is raised to 1 so the restored turn counts as set 1.
                if (localBoard.getClicks() == 0) {
                    localBoard.incrementClicks();
                }
                // Fresh record: set, time 0, no position, no impulse, no bulb, then both turn
                // counts with the local one first.
                this.statsSnapshot = new String[]{setNumber + "", "0", "-1", "-1", "0", "0", "-1", localBoard.getClicks() + "", remoteBoard.getClicks() + ""};
                startTurnTimer(remainingTime);
            }

        } else {
            enableMarbles();
            this.shooter.setActive(false);
            activeAvatar = remoteAvatar;
            activeAvatar.reset();
            this.localAvatar.reset();
            if (remoteBoard.getClicks() == 0) {
                remoteBoard.incrementClicks();
            }
            startTurnTimer(remainingTime);
        }

        showArrow(localTurn);

        showTurnBanner(connection.isPlaying());
    }

    /**
     * Ends the 3-2-1 countdown: arms the shooter and starts the turn limit, 5000 ms after a pause
     * and 8000 ms otherwise.
     */
    public void startPlaying(boolean notify) {
        this.shooter.setActive(true);
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {

                statusLabel.a("Play");
                statusLabel.b(a_2.a(a_2.c(0.02f), a_2.b(0.4f)));

            }
        });

        if (resumePending) {
            startTurnTimer(5000);
        } else {
            startTurnTimer(8000);
        }

        if (notify) {
            // Send the current board state so both sides stay aligned
            ParamBuilder builder = new ParamBuilder(connection, 0x21);
            builder.append(remoteBoard.getClicks());
            builder.append(localBoard.getClicks());
            builder.appendAll(
                    getLeadingMarbleIds()
            );
            builder.submit();
        }

    }

    /**
     * Starts the local turn: avatar reset, turn counted on localBoard, and unless that count
     * exceeds 4, the arrow, a 1000 ms vibration and the 3-2-1 countdown that leads into
     * startPlaying(notify).
     */
    public void advanceTurn(boolean notify) {
        resetTurnState();
        this.turnState = 1;

        if (!this.wheel.isMotorEnabled()) {
            this.wheel.enableMotor();
        }

        this.turnPaused = false;
        this.opponentLeft = false;
        this.turnTimeLeft = 0L;
        showTurnBanner(true);

        if (countdownTick != null) {
            countdownTick.onComplete();
        }
        disableMarbles();
        connection.setMusic(true);
        activeAvatar = localAvatar;
        activeAvatar.reset();
        remoteAvatar.reset();
        localBoard.incrementClicks();

        // A count above 4 means the local player has played all four sets, so the result is
        // requested instead.
        if (localBoard.getClicks() > 4) {
            hideArrows();
            connection.putString("result", hostConfig.getHeading());

            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    waitDialog.show(uiStage);
                    waitDialog.setMessage("Getting Result...");
                }
            });

        } else {
            showArrow(true);
            SoundPlayer.vibrate(1000, 0.2f);
            startCountdown(notify);
            syncSetNumber();
            // A fresh record for the coming shot, in the same nine-field layout as restoreTurn.
            this.statsSnapshot = new String[]{setNumber + "", "0", "-1", "-1", "0", "0", "-1", localBoard.getClicks() + "", remoteBoard.getClicks() + ""};
        }

        refreshScoreLabels();
        roundMode = 0;
    }

    /**
     * Before the start is known (turnState 0) the text waits for the opponent regardless of
     * isLocal.
     */
    public void showTurnBanner(final boolean isLocal) {

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                statusLabel.u();

                if (turnState == 0) {
                    statusLabel.a("Waiting for Opponent...");
                } else {
                    statusLabel.a(isLocal ? "Your Turn" : localName + "'s Turn");
                }
                statusLabel.b(a_2.a(a_2.c(0.2f), a_2.b(0.8f)));

            }
        });
    }

    /**
     * Updates the set text, both scores and both totals in whole seconds: a total of 12500 shows
     * "12s". Sets beyond 4 leave the set text as it was.
     */
    public void refreshScoreLabels() {

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (setNumber <= 4) {
                    setLabel.a("SET " + setNumber);
                }
                localScoreLabel.a(localBoard.getScore() + "");
                remoteScoreLabel.a(remoteBoard.getScore() + "");

                localTimeLabel.a((localBoard.getTotalTime() / 1000) + "s");
                remoteTimeLabel.a((remoteBoard.getTotalTime() / 1000) + "s");
            }
        });
    }

    /**
     * Turns the result code into "WIN", "LOSS" or "TIE", then either opens the result screen
     * directly or submits the result and waits for the server, depending on mode.
     */
    public void reportMatchResult(int i) {
        int localScore = localBoard.getScore();
        int remoteScore = remoteBoard.getScore();
        this.resultText = "";
        lastWinner = "";
        this.matchResult = i;
        if (i == -1) {
            if (localScore == remoteScore) {
                // compare times
                long aTime = (localBoard.getTotalTime() / 1000);
                long bTime = (remoteBoard.getTotalTime() / 1000);

                if (aTime == bTime) {
                    this.resultText = "TIE";
                    int award = this.matchId;
                } else if (aTime < bTime) {
                    this.resultText = "WIN";
                    int award = this.matchId * 2;
                } else {
                    this.resultText = "LOSS";
                }
            } else if (localScore > remoteScore) {
                int award = this.matchId * 2;
                this.resultText = "WIN";
            } else {
                this.resultText = "LOSS";
            }
        } else {
            if (i == 1) {
                this.resultText = "WIN";
                lastWinner = remoteName;
                int award = this.matchId * 2;
            } else {
                this.resultText = "LOSS";
                lastWinner = session.getUserId();
            }
        }

        // Submitted set numbers never exceed 4.
        if (setNumber > 4) {
            setNumber = 4;
        }



        if (lastWinner != null && lastWinner.matches(hostConfig.getHeading())) {
            this.localTurn = false;
        } else if (lastWinner != null && lastWinner.matches(hostConfig.opponentId)) {
            this.localTurn = true;
        }

        // popupShown set to 1 keeps onEventOne from opening a second result screen for this match.
        if(mode == 1) {
            popupShown = 1;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    hostConfig.setScreenListener(new ResultScreen(getGame(), hostConfig, localBoard, remoteBoard, resultText, i, mode));
                }
            });

            // The submit arguments go in opener-first order: when the local player did not open,
            // ids, scores and times are swapped.
            if (isLocalTurn()) {
                AppState.lastPurchaseId = session.getUserId();
                AppState.lastOrderId = remoteName;
                AppState.lastTransactionId = hostConfig.getOpponentName();
                GameApi api = new GameApi(getGame(), this);
                api.submitResult(
                        session.getUserId(),
                        remoteName,
                        hostConfig.getOpponentName(),
                        this.matchId,
                        this.variant,
                        this.getLocalScore(),
                        this.getRemoteScore(),
                        this.setNumber,
                        localBoard.getColorHistory(),
                        (int) (this.getLocalTime() / 1000),
                        (int) (this.getRemoteTime() / 1000),
                        this.lastWinner,
                        hostConfig.getMatchTurn(), hostConfig.getMatchScore(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);
            } else {
                AppState.lastOrderId = session.getUserId();
                AppState.lastPurchaseId = remoteName;
                AppState.lastTransactionId = hostConfig.getOpponentName();
                GameApi api = new GameApi(getGame(), this);
                api.submitResult(
                        remoteName,
                        session.getUserId(),
                        hostConfig.getOpponentName(),
                        this.variant,
                        this.matchId,
                        this.getRemoteScore(),
                        this.getLocalScore(),
                        this.setNumber,
                        localBoard.getColorHistory(),
                        (int) (this.getRemoteTime() / 1000),
                        (int) (this.getLocalTime() / 1000),
                        this.lastWinner,
                        hostConfig.getMatchScore(), hostConfig.getMatchTurn(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);
            }
        } else {
            // Mode 2 matches with matchId up to 100 submit and wait; the result screen follows
            // from onEventOne when the 0x19 reply arrives.
            if(mode == 2 && this.matchId <= 100) {

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.show(getStage());
                        waitDialog.setMessage("waiting for result...");
                    }
                });

                if (isLocalTurn()) {
                    GameApi api = new GameApi(getGame(), this);
                    api.submitResult(
                            session.getUserId(),
                            remoteName,
                            hostConfig.getOpponentName(),
                            this.matchId,
                            this.getLocalScore(),
                            this.getRemoteScore(),
                            this.setNumber,
                            localBoard.getColorHistory(),
                            (int) (this.getLocalTime() / 1000),
                            (int) (this.getRemoteTime() / 1000),
                            this.lastWinner,
                            hostConfig.isTurnLocked(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);
                } else {
                    GameApi api = new GameApi(getGame(), this);
                    api.submitResult(
                            remoteName,
                            session.getUserId(),
                            hostConfig.getOpponentName(),
                            this.matchId,
                            this.getRemoteScore(),
                            this.getLocalScore(),
                            this.setNumber,
                            localBoard.getColorHistory(),
                            (int) (this.getRemoteTime() / 1000),
                            (int) (this.getLocalTime() / 1000),
                            this.lastWinner,
                            hostConfig.isTurnLocked(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);
                }
            } else {
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {

                        hostConfig.setScreenListener(new ResultScreen(getGame(), hostConfig, localBoard, remoteBoard, resultText, i, mode));
                    }
                });
            }


        }

    }

    private String lastWinner = "";

    /**
     * Marks the end signal as sent (turnState 5) and keeps the result code for the reply handler.
     */
    private void sendSignalEnd(int i) {
        turnState = 5;
        this.matchResult = i;
        sendSignal(this.endCode);
    }

    /**
     * Starts the turn limit with timeIn left, replacing any running one; each tick stores the time
     * used and updates the active avatar against 8000, and the finish sets the full 8000 as used
     * and calls onTurnTimeout. Example: timeIn 5000 starts turnTimeLeft at 3000.
     */
    public void startTurnTimer(long timeIn) {

        resumePending = false;
        if (countdownTick != null) {
            countdownTick.onComplete();
        }
        turnTimeLeft = 8000 - timeIn;

        TimerCallback turnLimit = new TimerCallback() {
            @Override
            public void onTick(long timeLeft) {
                turnTimeLeft = 8000 - timeLeft;
                activeAvatar.updateTimer(timeLeft, 8000);
            }

            @Override
            public void onFinish() {
                turnTimeLeft = 8000;
                onTurnTimeout();
            }
        };
        countdownTick = getGame().platform.scheduleTimer(timeIn, 50, turnLimit);
    }

    /**
     * Shows 3, 2, 1 on the countdown text, one number per tick, then calls startPlaying(notify)
     * when the timer ends.
     */
    public void startCountdown(final boolean notify) {

        TimerCallback coundDownCallback = new TimerCallback() {

            int countdown = 3;
            @Override
            public void onTick(long timeLeft) {

                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        countdownLabel.a(countdown + "");
                        countdownLabel.b(a_2.a(a_2.c(0.00f), a_2.b(0.4f)));
                        // The decrement runs inside the Runnable, so the count moves only when
                        // that Runnable runs.
                        countdown--;
                    }
                });
            }

            @Override
            public void onFinish() {
                startPlaying(notify);
            }
        };

        startCountdown = getGame().platform.scheduleTimer(1500, 500, coundDownCallback);
    }

    /**
     * For a local turn not mid-aim, records a shot of the full 8000 ms with no bulb and sets the
     * shooter to state 5. For the opponent's turn it waits up to 6000 ms for their record, showing
     * a waiting text each second.
     */
    private void onTurnTimeout() {
        clearTurnTimer();
        if (waitTimer != null) {
            waitTimer.onComplete();
        }
        if (connection.isPlaying()) {
            if (!shooter.aiming) {
                statsSnapshot = new String[]{setNumber + "", "0", "-1", "-1", "0", "0", "-1", localBoard.getClicks() + "", remoteBoard.getClicks() + ""};
                statsSnapshot[1] = "8000";
                shooter.state = 5;
                shooter.setActive(false);
            }
        } else {

            TimerCallback waitTurn = new TimerCallback() {
                @Override
                public void onTick(long timeLeft) {
                    Gdx.app.a(new Runnable() {
                        @Override
                        public void run() {
                            statusLabel.a("Waiting for response...");
                            statusLabel.b(a_2.a(a_2.c(0.02f), a_2.b(0.8f)));
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // When no record arrived in time, an empty record is written for the opponent
                    // with its count first, under remoteName-setNumber, and also kept as pending
                    // under the opponent id.
                    if (!opponentLeft) {
                        // No shot arrived from the opponent: record an empty turn for them
                        statsSnapshot = new String[]{setNumber + "", "0", "-1", "-1", "0", "0", "-1", remoteBoard.getClicks() + "", localBoard.getClicks() + ""};
                        statsSnapshot[1] = "8000";
                        String finalString = "";
                        for (String add : statsSnapshot) {
                            if (!finalString.matches("")) {
                                add = finalString + "," + add;
                            }
                            finalString = add;
                        }
                        clearPendingScores();
                        storePendingScore(hostConfig.opponentId, finalString);
                        connection.putString(remoteName + "-" + setNumber, finalString);
                        statsSnapshot = null;
                    }
                }
            };
            waitTimer = getGame().platform.scheduleTimer(6000, 1000, waitTurn);

        }
    }
    /**
     * After a network error, stops every timer, marks the connection lost, moves to turnState 6
     * and shows the error dialog. The value handed to connection.setScore shrinks with the set:
     * set 2 gives (6 - 2) * 10 = 40.
     */
    public void resendResultOnError()
    {
        resetTurnState();

        clearTurnTimer();
        pauseTurn();

        if (startCountdown != null) {
            startCountdown.onComplete();
        }

        this.networkAlive = false;

        if (turnState == 0) {
            wheel.enableMotor();
        }

        this.turnState = 6;


        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                waitDialog.show(getStage());
                waitDialog.setMessage("Network Error...");
            }
        });

        int timeout = (6 - getSetNumber()) * 10 ;
        connection.setScore(timeout);
    }


    /**
     * Both log the flag's previous value before setting it.
     */
    public void onOpponentPaused() {
        Gdx.app.a("Opponent Connected pause:", opponentPaused + "");
        opponentPaused = false;
    }

    public void onOpponentResumed() {
        Gdx.app.a("Opponent Connected resume:", opponentPaused + "");
        opponentPaused = true;
    }

    /**
     * The set number follows the turn count of whoever opened the match, clamped to 1..4: a count
     * of 0 gives 1 and 5 gives 4.
     */
    public void syncSetNumber() {
        if (isLocalTurn()) {
            this.setNumber = localBoard.getClicks();
        } else {
            this.setNumber = remoteBoard.getClicks();
        }

        if (setNumber == 0) {
            setNumber = 1;
        }

        if (setNumber > 4) {
            setNumber = 4;
        }
    }

    public int getSetNumber() {
        return this.setNumber;
    }

    public boolean isLocalTurn() {
        return localTurn;
    }

    public int getLocalScore() {
        return this.localBoard.getScore();
    }

    public int getRemoteScore() {
        return this.remoteBoard.getScore();
    }

    public long getRemoteTime() {
        return this.remoteBoard.getTotalTime();
    }

    public long getLocalTime() {
        return this.localBoard.getTotalTime();
    }

    public long getTurnTimeLeft() {
        return this.turnTimeLeft;
    }

    /**
     * Dispatches the numbered packets from the opponent; any packet counts as a sign of life and
     * ends the wait for their record.
     */
    public void handleEvent(int signalType, TokenReader reader) {
        if (waitTimer != null) {
            waitTimer.onComplete();
        }

        switch (signalType) {
            // Reply to a state request with 0x10: roundMode, both trackers' totals, scores and
            // bulb colours, the set, both counts, the paused flag, whether it is the receiver's
            // turn, the remaining time and the taken marbles.
            case 0x0F: {
                if (this.turnState != 6) {
                    ParamBuilder builder = new ParamBuilder(connection, 0x10);
                    builder.append(roundMode);
                    // addToRoot writes the opponent's board before this player's board.
                    addToRoot(builder);
                    builder.append(setNumber);

                    builder.append(remoteBoard.getClicks());
                    builder.append(localBoard.getClicks());
                    builder.append(turnPaused ? 1 : 0);
                    // 1 when this device is not shooting, which from the receiver's side means its
                    // own turn.
                    builder.append(!connection.isPlaying() ? 1 : 0);
                    builder.append(8000 - turnTimeLeft);
                    builder.appendAll(
                            getLeadingMarbleIds()
                    );

                    builder.sendWithFlag(true);
                }
            }
            break;

            // Applied only while loadGameState waits for it and the screen is not paused, so a
            // duplicate reply or a late one after the keep-alive gave up is ignored.
            case 0x10: {
                if (awaitingStart && !suspended) {
                    awaitingStart = false;
                    resetTurnState();
                    leaving = true;

                    // The first value is the sender's roundMode; 1 means no turn had started
                    // there, so this side resumes after 2 s.
                    boolean gameConcluded = (reader.nextInt() == 1);

                    if (gameConcluded) {


                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    resume();
                                } catch (Exception ex) {
                                    resume();
                                }
                            }
                        }).start();


                    } else {

                        this.turnState = 1;
                        // Read before the restore calls, since startTurnTimer clears
                        // resumePending.
                        boolean remoteTurn = resumePending;

                        // The sender wrote its opponent's board first, which is this player's
                        // board, so applyScorePacket reads the local board first; the two counts
                        // below are mirrored the same way.
                        applyScorePacket(reader);

                        setNumber = reader.nextInt();

                        localBoard.setClicks(reader.nextInt());
                        remoteBoard.setClicks(reader.nextInt());

                        // continuing is the sender's paused flag, myTurn the sender's not-shooting
                        // flag, and anchor the sender's remaining time.
                        boolean continuing = reader.nextInt() == 1;
                        boolean myTurn = reader.nextInt() == 1;

                        long anchor = reader.nextLong();

                        while (reader.hasNext()) {
                            finishMarble(reader.nextInt());
                        }
                        if (!wheel.isMotorEnabled()) {
                            wheel.enableMotor();
                        }

                        // When the sender was paused, this side either waits out the post-shot
                        // period (its turn) or starts its own turn. Otherwise the turn is restored
                        // with the sender's remaining time, and input is held back 3 s unless the
                        // remaining time was a full 8000 ms.
                        boolean delayed = true;
                        if (continuing) {

                            if (myTurn) {
                                this.turnState = 1;
                                startTurnCountdown(8000);
                            } else {
                                advanceTurn(true);
                            }
                            delayed = false;

                        } else {

                            if (myTurn && remoteTurn) {
                                // A full 8000 ms for a resumed local turn is cut to 5000, the same
                                // limit startPlaying uses after a pause.
                                if (anchor == 8000) {
                                    restoreTurn(myTurn, anchor  - 3000);
                                    delayed = false;
                                } else {
                                    restoreTurn(myTurn, anchor );
                                }
                            } else {
                                restoreTurn(myTurn, anchor );
                                delayed = false;
                            }

                            refreshScoreLabels();
                        }

                        updateAimFromLeader();
                        // The shooter ignores input for 3000 ms on a worker thread before the
                        // dialog closes, so a touch from the reconnect screen cannot fire a shot.
                        if (delayed) {

                            shooter.setInputEnabled(false);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(3000);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    shooter.setInputEnabled(true);

                                    waitDialog.dismiss();

                                }
                            }).start();

                        } else {
                            waitDialog.dismiss();
                        }
                    }
                }
            }
            break;

            // The opponent has started its turn: after mirroring the counts and taking the listed
            // marbles, its turn begins here without counting it again, since the counts came in
            // the packet.
            case 0x21: {
                clearTurnTimer();
                pauseTurn();
                if (this.turnState != 6) {
                    localBoard.setClicks(reader.nextInt());
                    remoteBoard.setClicks(reader.nextInt());

                    while (reader.hasNext()) {
                        finishMarble(reader.nextInt());
                    }
                    beginNextTurn(false);
                    showTurnBanner(false);
                }
            }
            break;
            // A shot from the opponent: a leading string and int are skipped, then the shooter
            // reads the rest of the packet, unless this side is suspended or already has the
            // opponent's record.
            case 0x29:
                clearTurnTimer();
                if (this.turnState != 6 && !this.opponentLeft) {
                    reader.nextString();
                    reader.nextInt();
                    shooter.applyRemoteShot(reader);
                }
                break;
        }

    }

    /**
     * Writes the opponent's board, then the local one, each as total time, score and bulb colours;
     * applyScorePacket on the other device reads them in the mirrored order.
     */
    private void addToRoot(ParamBuilder builder) {
        builder.append(remoteBoard.getTotalTime());
        builder.append(remoteBoard.getScore());
        builder.appendAll(remoteBoard.getBulbColors());

        builder.append(localBoard.getTotalTime());
        builder.append(localBoard.getScore());
        builder.appendAll(localBoard.getBulbColors());
    }

    /**
     * Reads total time, score and four bulb colours for the local board, then the same for the
     * opponent's board.
     */
    private void applyScorePacket(TokenReader reader) {

        localBoard.setTotalTime(reader.nextLong());
        localBoard.setScore(reader.nextInt());

        for (int ib = 0; ib < 4; ib++) {
            localBoard.setBulbColor(ib, reader.nextInt());
        }

        remoteBoard.setTotalTime(reader.nextLong());
        remoteBoard.setScore(reader.nextInt());

        for (int ib = 0; ib < 4; ib++) {
            remoteBoard.setBulbColor(ib, reader.nextInt());
        }
    }

    public void forfeit() {
        endGame(0);
    }

    /**
     * After a drop, a match whose other player already stored a round-4 record resumes, and any
     * other ends as a win (code 1); which player is checked depends on who opened.
     */
    public void checkReconnectOrEnd() {
        if (isLocalTurn()) {
            if (hostConfig.turnKeys.contains(hostConfig.opponentId + "-4")) {
                resume();
            } else {
                endGame(1);
            }
        } else {
            if (hostConfig.actorKeys.contains(hostConfig.getHeading() + "-4")) {
                resume();
            } else {
                endGame(1);
            }
        }
    }

    public void showExitPrompt() {
        NetworkErrorScreen softDisconnect = new NetworkErrorScreen(this);
        softDisconnect.show(uiStage);
    }

    /**
     * Stops every timer, saves the remaining turn time and the set, and marks the screen suspended
     * (turnState 6). A local shot cut off mid-aim keeps its record in pendingScores for
     * restoreTurn and the shot is reset. Example: 3000 ms used leaves lastRemainingTime 5000.
     */
    @Override
    public void pause() {
        pauseTurn();
        resetTurnState();
        lastRemainingTime = 8000 - turnTimeLeft;
        suspended = true;
        clearTurnTimer();

        if (waitTimer != null) {
            waitTimer.onComplete();
        }
        if (turnTimer != null) {
            turnTimer.onComplete();
        }
        if (startCountdown != null) {
            startCountdown.onComplete();
        }

        turnState = 6;

        savedSetNumber = getSetNumber();

        // Kept for advanceAfterSet, which resumes the interrupted turn on the side that was
        // shooting.
        this.connectedAsHost = connection.isPlaying();
        if (this.connection.isPlaying() && this.shooter.aiming) {
            this.pendingScores = statsSnapshot;
            hasSavedState = true;
            shooter.resetShot();
        }

        resumePending = true;
    }

    /**
     * Clears timers and arrows, lifts the suspension and starts a reconnect; the turn itself is
     * restored later from the stored state.
     */
    @Override
    public void resume() {
        resetTurnState();
        hideArrows();
        suspended = false;
        this.reconnect();
    }

    private boolean connectedAsHost;

    /**
     * Holds the screen at turnState 6 with the shooter off and a dialog up until the connection
     * reports back.
     */
    private void reconnect() {
        shooter.setActive(false);

        waitDialog.show(getStage());
        waitDialog.setMessage("Reconnecting...");
        this.turnState = 6;
        connection.reconnect();
    }

    /**
     * Leaves the match for the contest lobby: closes it on the server, resumes and hides the
     * connection, then switches screens inside a Runnable for Gdx.app. Any exception is swallowed,
     * so the exit path never throws.
     */
    public void showResultScreen() {

        try {
            turnState = 4;
            resetTurnState();
            hideArrows();
            gameEnded = true;
            AppState.isFbLoggedIn = true;
            GameApi api = new GameApi(getGame(), this);
            api.closeMatch(false);
            connection.resume();
            connection.onHide();

            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    getGame().a((com.badlogic.gdx.o) new ContestLobby(getGame(), mode));
                    hostConfig.clearScreen();
                }
            });
        }catch (Exception ex) {}
    }


    /**
     * Returns a builder for the given packet type that already carries the wheel's angle and angle
     * limit ahead of the caller's values.
     */
    public ParamBuilder createPacket(int descriptor) {
        ParamBuilder builder = new ParamBuilder(connection, descriptor);

        builder.append(wheel.getAngle());
        builder.append(wheel.getAngleLimit());
        return builder;
    }

    /**
     * Asks for confirmation; on confirm the connection is paused and the dialog shows "Leaving
     * Game..." until the leave completes.
     */
    @Override
    public void goBack() {
        ExitConfirmScreen leaveConfirm = new ExitConfirmScreen(this) {
            @Override
            public void onConfirm() {
                connection.pause();
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        waitDialog.show(uiStage);
                        waitDialog.setMessage("Leaving Game...");
                    }
                });
            }
        };

        leaveConfirm.show(uiStage);
    }


    /**
     * Asks the server for its time with value as the signal type; onEventOne matches the same
     * value in the reply and parses the message as a long.
     */
    public void sendSignal(int value) {
        GameApi api = new GameApi(getGame(), this);
        api.fetchServerTime(value);
    }

    /**
     * Restores a dropped match from the stored map: start times saved by onEventOne are reused
     * when both keys exist, otherwise the start signal is sent again; then the board is rebuilt
     * under the recovery dialog.
     */
    public void restoreSession(HashMap<String, Object> map) {

        if (map.containsKey(this.hostConfig.getHeading() + "-cStart") && map.containsKey(this.hostConfig.getHeading() + "-sStart")) {
            localStartTime = Long.parseLong((String) map.get(this.hostConfig.getHeading()  + "-cStart"));
            remoteStartTime = Long.parseLong((String) map.get(this.hostConfig.getHeading()  + "-sStart"));
        } else {
            sendSignal(startCode);
        }

        shooter.setActive(false);
        this.turnState = 6;
        waitDialog.setMessage("Recovering Game...");
        waitDialog.show(getStage());
        loadGameState(map);
    }

    /**
     * Replaces whatever was pending, so only the latest record waits for confirmation.
     */
    public void storePendingScore(String requestAddress, String value) {
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
            pendingUpdates.put(requestAddress, value);
        }
    }

    public void clearPendingScores() {
        synchronized (pendingUpdates) {
            pendingUpdates.clear();
        }
    }


    /**
     * Settles the pending shot record against the store. For this player's record, true applies it
     * and starts the post-shot wait; false checks whether the store confirmed it and otherwise
     * writes it again. For the opponent's record, true applies it and false resumes the match.
     */
    public void applyPendingScores(boolean resumePending) {
        if(!isGameEnded()) {

            if (pendingUpdates.containsKey(hostConfig.getHeading())) {
                String value = pendingUpdates.get(hostConfig.getHeading());
                List<String> updateArgs = Arrays.asList(value.split("\\s*,\\s*"));

                int localBulb = Integer.parseInt(updateArgs.get(6));
                int roundNumber = Integer.parseInt(updateArgs.get(0));
                // Fields 0, 1 and 6 of the record are the set, the time used and the bulb, -1 for
                // no bulb.
                long clientTime = Long.valueOf(updateArgs.get(1));

                if (resumePending) {

                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }

                    retryCount = 0;

                    if (localBulb != -1) {
                        ScoredMarble marble = getMarble(localBulb);
                        localBoard.setBulbAt(marble, roundNumber, true);
                    }
                    localBoard.setTurnTime(setNumber, clientTime);
                    synchronized (hostConfig.actorKeys) {
                        hostConfig.actorKeys.add(hostConfig.getHeading() + "-" + roundNumber);
                    }
                    clearPendingScores();
                    refreshScoreLabels();
                    startTurnCountdown(8000);
                } else {

                    if (hostConfig.actorKeys.contains(hostConfig.getHeading() + "-" + roundNumber)) {
                        // The update has already been confirmed
                        retryCount = 0;
                        clearPendingScores();
                    } else {
                        // Not confirmed yet: send the update again
                        if (retryCount < 2) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Gdx.app.a(new Runnable() {
                                            @Override
                                            public void run() {
                                                waitDialog.show(getStage());
                                                waitDialog.setMessage("updating score...");
                                            }
                                        });
                                        Thread.sleep(500);
                                        retryCount = retryCount + 1;
                                        storePendingScore(hostConfig.getHeading(), value);
                                        connection.putString(hostConfig.getHeading() + "-" + roundNumber, value);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            // Giving up: a bulb whose record never reached the store is launched
                            // back onto the wheel, and a 6000 ms wait hands the turn on.
                            waitDialog.dismiss();
                            retryCount = 0;
                            if (turnState != 6) {
                                if (localBulb != -1 && !hostConfig.actorKeys.contains(hostConfig.getHeading() + "-" + roundNumber)) {
                                    ScoredMarble marble = getMarble(localBulb);
                                    marble.launch();
                                }
                                clearPendingScores();
                            }
                            startTurnCountdown(6000);
                            refreshScoreLabels();
                        }
                    }
                }
            }

            // The opponent's record: with true the bulb, key and time are recorded and any wait
            // for them ends; otherwise the bulb is launched back when its key is unconfirmed and
            // the match resumes.
            if(pendingUpdates.containsKey(hostConfig.opponentId)) {
                List<String> updateArgs = Arrays.asList(pendingUpdates.get(hostConfig.opponentId).split("\\s*,\\s*"));


                long remoteTime = Long.valueOf(updateArgs.get(1));
                int remoteBulb = Integer.parseInt(updateArgs.get(6));
                int roundNumber = Integer.parseInt(updateArgs.get(0));

                if (resumePending) {

                    if (remoteBulb != -1) {
                        ScoredMarble marble = getMarble(remoteBulb);
                        remoteBoard.setBulbAt(marble, roundNumber, true);
                    }

                    synchronized (hostConfig.turnKeys) {
                        hostConfig.turnKeys.add(hostConfig.opponentId + "-" + roundNumber);
                    }
                    remoteBoard.setTurnTime(setNumber, remoteTime);
                    clearTurnTimer();
                    if (waitTimer != null) {
                        waitTimer.onComplete();
                    }
                    connection.setMusic(false);
                    shooter.resetShot();
                    refreshScoreLabels();
                    clearPendingScores();
                } else {
                    if (!hostConfig.turnKeys.contains(hostConfig.opponentId + "-" + roundNumber)) {
                        if (remoteBulb != -1) {
                            ScoredMarble marble = getMarble(remoteBulb);
                            marble.launch();
                        }
                        refreshScoreLabels();
                    }
                    clearPendingScores();
                    resume();
                }
            }
        }
    }

    // Fields: set, time, x, y, impulse x, impulse y, bulb, sender's round, receiver's round
    public void applyNetworkScore(String value, boolean resumePending) {

        // Marks the opponent's record as received, which also stops the empty-record fallback in
        // onTurnTimeout.
        opponentLeft = true;
        resetTurnState();
        // With true the record is the opponent's shot and is replayed here; otherwise it is this
        // player's own record and is written into the local tracker.
        if(resumePending) {
            this.pauseTurn();
            connection.setMusic(false);

            this.shooter.setActive(false);
            if (waitTimer != null) {
                waitTimer.onComplete();
            }

            List<String> updateArgs = Arrays.asList(value.split("\\s*,\\s*"));

            int roundNumber = Integer.parseInt(updateArgs.get(0));
            Long localTime = Long.valueOf(updateArgs.get(1));
            float vx = Float.valueOf(updateArgs.get(2));
            float vy = Float.valueOf(updateArgs.get(3));
            float ix = Float.valueOf(updateArgs.get(4));
            float iy = Float.valueOf(updateArgs.get(5));
            int localBulb = Integer.parseInt(updateArgs.get(6));
            int localScore = Integer.parseInt(updateArgs.get(7));
            int remoteScore = Integer.parseInt(updateArgs.get(8));

            // Fields 7 and 8 are the sender's and the receiver's counts, so the receiver's count
            // goes to the local board.
            localBoard.setClicks(remoteScore);
            remoteBoard.setClicks(localScore);
            remoteBoard.setTurnTime(roundNumber, localTime);

            setNumber = roundNumber;

            // A position of -1 means no shot was taken. With no bulb hit the launch is replayed,
            // passing the impulse only when it is non-zero; with a bulb the marble is released and
            // scheduled for the AimHelper, which render polls.
            if (vx != -1 && vy != -1) {
                if (localBulb == -1) {
                    if (ix == 0 && iy == 0) {
                        this.shooter.applyRemoteLaunch(vx, vy, false, 0, 0);
                    } else {
                        this.shooter.applyRemoteLaunch(vx, vy, true, ix, iy);
                    }
                } else {
                    ScoredMarble marble = getMarble(localBulb);
                    marble.setHold(false);
                    this.shooter.setPendingShot(marble);
                    marbleAnimator.schedule(marble);
                }
            } else {
                this.shooter.resetShot();
            }

        } else {

            // This player's own record: the bulb and time go on localBoard, the counts are taken
            // as sent, and the usual 8000 ms post-shot wait starts.
            this.pauseTurn();
            connection.setMusic(true);
            this.shooter.setActive(false);
            clearTurnTimer();
            List<String> updateArgs = Arrays.asList(value.split("\\s*,\\s*"));

            int roundNumber = Integer.parseInt(updateArgs.get(0));
            long clientTime = Long.valueOf(updateArgs.get(1));
            int localBulb = Integer.parseInt(updateArgs.get(6));
            int localScore = Integer.parseInt(updateArgs.get(7));
            int remoteScore = Integer.parseInt(updateArgs.get(8));
            if (localBulb != -1) {
                ScoredMarble otherMarble = getMarble(localBulb);
                localBoard.setBulbAt(otherMarble, roundNumber, false);
            }

            localBoard.setTurnTime(roundNumber, clientTime);

            localBoard.setClicks(localScore);
            remoteBoard.setClicks(remoteScore);
            setNumber = roundNumber;
            refreshScoreLabels();
            startTurnCountdown(8000);
        }
    }

    /**
     * Rebuilds both trackers from stored records "<id>-1", "<id>-2" and so on until a key is
     * missing, takes each recorded bulb, and then decides from the "result" and "start" keys
     * whether to end, ask the opponent for its state, or restart.
     */
    public void loadGameState(HashMap<String, Object> map) {

        resetTurnState();

        // Cache local and remote player IDs
        String myId = session.getUserId();
        String theirId = hostConfig.opponentId;

        // Prepare counters and marble index
        int roundCounter = 0;
        int lastRound = 1;
        String key = myId + "-" + lastRound;

        // All marble indices (0-7)
        List<Integer> remainingMarbles = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            remainingMarbles.add(i);
        }

        // Will hold indices of marbles that have already been used
        List<Integer> usedMarbles = new ArrayList<>();

        // Process LOCAL player's rounds
        while (map.containsKey(key)) {

            String moveString = hostConfig.parseBulbKey(map.get(key), false);

            // Track sent moves
            synchronized (hostConfig.actorKeys) {
                // Each stored local key is also marked as confirmed, so applyPendingScores does
                // not resend it.
                if (!hostConfig.actorKeys.contains(key)) {
                    hostConfig.actorKeys.add(key);
                }
            }

            List<String> parts = Arrays.asList(moveString.split("\\s*,\\s*"));

            roundCounter = Integer.parseInt(parts.get(0));
            long localTime = Long.valueOf(parts.get(1));

            localBoard.setTurnTime(roundCounter, localTime);

            int marbleIndex = Integer.parseInt(parts.get(6));
            if (marbleIndex != -1) {
                finishMarble(marbleIndex);
                localBoard.setBulbAt(getMarble(marbleIndex), roundCounter, false);
                usedMarbles.add(marbleIndex);
            } else {
                localBoard.setBulbAt(null, roundCounter, false);
            }

            lastRound++;
            key = myId + "-" + lastRound;
        }

        // Store the last processed round
        localBoard.setClicks(roundCounter);
        // The count becomes the set number of the last record read: keys for rounds 1 and 2 give
        // 2, and no keys leave 0.
        localBoard.getScore();

        // Process REMOTE player's rounds
        roundCounter = 0;
        lastRound = 1;
        key = theirId + "-" + lastRound;

        while (map.containsKey(key)) {

            // Track received moves
            synchronized (hostConfig.turnKeys) {
                if (!hostConfig.turnKeys.contains(key)) {
                    hostConfig.turnKeys.add(key);
                }
            }

            String moveString = hostConfig.parseBulbKey(map.get(key), false);
            List<String> parts = Arrays.asList(moveString.split("\\s*,\\s*"));

            roundCounter = Integer.parseInt(parts.get(0));
            long remoteTime = Long.valueOf(parts.get(1));

            remoteBoard.setTurnTime(roundCounter, remoteTime);

            int marbleIndex = Integer.parseInt(parts.get(6));
            if (marbleIndex != -1) {
                finishMarble(marbleIndex);
                remoteBoard.setBulbAt(getMarble(marbleIndex), roundCounter, false);
                usedMarbles.add(marbleIndex);
            } else {
                remoteBoard.setBulbAt(null, roundCounter, false);
            }

            lastRound++;
            key = theirId + "-" + lastRound;
        }

        // Store the last processed round
        remoteBoard.setClicks(roundCounter);
        remoteBoard.getScore();

        this.refreshScoreLabels();

        // Restore the marbles that were not used
        if (remainingMarbles.removeAll(usedMarbles)) {
            for (Integer unusedIndex : remainingMarbles) {
                getMarble(unusedIndex).launch();
            }
        }

        // If the game result is already present, apply it
        if (map.containsKey("result")) {
            applyFinalResult(map);
        }
        else if (map.containsKey("start")) {
            // Marks turns as already started, so this side's own 0x10 replies do not make the
            // other device simply resume.
            roundMode = 0;
            // Determine who started
            localTurn = hostConfig.parseBulbKey(map.get("start"), false)
                    .matches(hostConfig.getHeading());
            syncSetNumber();

            // Wait for the opponent's state
            awaitingStart = true;

            // Request the opponent's state
            ParamBuilder builder = new ParamBuilder(this.connection, 0x0F);
            // Asks the opponent for its state; the 0x10 reply restores the turn in handleEvent.
            builder.sendWithFlag(true);

            // Timer that keeps pinging the opponent if they don't respond
            TimerCallback keepAlive = new TimerCallback() {

                @Override
                public void onTick(long timeLeft) {
                    ParamBuilder b = new ParamBuilder(connection, 0x0F);
                    b.sendWithFlag(true);
                }

                @Override
                public void onFinish() {

                    // If still waiting and not suspended: recover locally
                    if (awaitingStart && !suspended) {
                        // No reply in time: the turn is worked out locally from the rebuilt counts
                        // and the saved set.
                        advanceAfterSet();
                        turnState = 1;
                        waitDialog.dismiss();
                        awaitingStart = false;
                    }
                }
            };

            // Every tick repeats the 0x0F request; the finish only acts if no reply has cleared
            // awaitingStart.
            startTimer = getGame().platform.scheduleTimer(6000, 2000, keepAlive);
        }
        else {
            // No start recorded yet: wait, then announce the start again
            this.turnState = 0;
            // The status text falls back to waiting for the opponent while turnState is 0.
            showTurnBanner(false);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(5000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    waitDialog.dismiss();
                    // After 5000 ms the "start" key is written again with the game id.
                    connection.putString("start", hostConfig.getGameId());
                }
            }).start();
        }
    }


    /**
     * Used once per match, guarded by resultSent: rebuilds both trackers from the stored records
     * exactly as loadGameState does, sets both counts and the set to 4, and ends the game with
     * code -1 so reportMatchResult compares scores and times.
     */
    public void applyFinalResult(HashMap<String, Object> map) {

        if (!resultSent) {
            Gdx.app.a("Set Result Properties", "end game");
            this.resultSent = true;

            // Determine who started
            this.localTurn = hostConfig.parseBulbKey(map.get("start"), false)
                    .matches(hostConfig.getHeading());

            // Cache player IDs
            String myId = hostConfig.getHeading();
            String theirId = hostConfig.opponentId;

            // Restore LOCAL player progress
            int roundCounter = 0;
            int lastIndex = 1;

            String key = myId + "-" + lastIndex;

            while (map.containsKey(key)) {

                List<String> parts = Arrays.asList(
                        hostConfig.parseBulbKey(map.get(key), false)
                                .split("\\s*,\\s*")
                );

                roundCounter = Integer.parseInt(parts.get(0));
                long localTime = Long.valueOf(parts.get(1));

                localBoard.setTurnTime(roundCounter, localTime);
                Gdx.app.a("My Time", localTime + "");

                int marbleId = Integer.parseInt(parts.get(6));

                if (marbleId != -1) {
                    finishMarble(marbleId);
                    ScoredMarble m = getMarble(marbleId);
                    localBoard.setBulbAt(m, roundCounter, false);
                } else {
                    localBoard.setBulbAt(null, roundCounter, false);
                }

                lastIndex++;
                key = myId + "-" + lastIndex;
            }

            localBoard.setClicks(4);

            // Restore REMOTE player progress
            roundCounter = 0;
            lastIndex = 1;

            key = theirId + "-" + lastIndex;

            while (map.containsKey(key)) {

                List<String> parts = Arrays.asList(
                        hostConfig.parseBulbKey(map.get(key), false)
                                .split("\\s*,\\s*")
                );

                roundCounter = Integer.parseInt(parts.get(0));
                long remoteTime = Long.valueOf(parts.get(1));

                remoteBoard.setTurnTime(roundCounter, remoteTime);
                Gdx.app.a("My Time", remoteTime + "");

                int marbleId = Integer.parseInt(parts.get(6));

                if (marbleId != -1) {
                    finishMarble(marbleId);
                    ScoredMarble m = getMarble(marbleId);
                    remoteBoard.setBulbAt(m, roundCounter, false);
                } else {
                    remoteBoard.setBulbAt(null, roundCounter, false);
                }

                lastIndex++;
                key = theirId + "-" + lastIndex;
            }

            remoteBoard.setClicks(4);

            setNumber = 4;

            refreshScoreLabels();
            endGame(-1);
        }
    }


    /**
     * Picks the next turn from the rebuilt counts. When the side due next is one count short of
     * the set saved by pause, that interrupted turn is resumed with its saved time; with equal
     * counts the side that was shooting at the pause is used. Example: counts 2 and 2 with
     * savedSetNumber 3 resume set 3; counts 2 and 3 give the local player the next turn.
     */
    private void advanceAfterSet() {
        if (localBoard.getClicks() == remoteBoard.getClicks()) {
            if (localBoard.getClicks() + 1 == savedSetNumber) {
                setNumber = savedSetNumber;
                if (connectedAsHost) {
                    localBoard.incrementClicks();
                    restoreTurn(true, lastRemainingTime);
                } else {
                    remoteBoard.incrementClicks();
                    restoreTurn(false, lastRemainingTime);
                }
            } else {
                if (isLocalTurn()) {
                    advanceTurn(true);
                } else {
                    beginNextTurn(true);
                }
            }
        } else if (localBoard.getClicks() < remoteBoard.getClicks()) {
            if (localBoard.getClicks() + 1 == savedSetNumber) {
                setNumber = savedSetNumber;
                localBoard.incrementClicks();
                restoreTurn(true, lastRemainingTime);
            } else {
                advanceTurn(true);
            }
        } else {
            if (remoteBoard.getClicks() + 1 == savedSetNumber) {
                setNumber = savedSetNumber;
                remoteBoard.incrementClicks();
                restoreTurn(false, lastRemainingTime);
            } else {
                beginNextTurn(true);
            }
        }

        // The wheel is then turned towards the best bulb left.
        updateAimFromLeader();
    }

    /** Slingshot: the shot marble is back in the pocket, so the turn's time limit stops. */
    public void onShotFinished() {
        if (countdownTick != null) countdownTick.onComplete();
    }

    /** Slingshot: the local shot's record is complete; an older unsent record is dropped. */
    public void onFireRecorded() {
        clearPendingScores();
    }

    /** Slingshot: the replay of the opponent's shot has finished. */
    public void onOpponentShotFinished() {
        refreshScoreLabels();
    }

    /**
     * Slingshot: the opponent's shot is over, so the local player's turn follows; with notify the
     * opponent hears of it (0x21), which ends the wait that followed its shot.
     */
    public void setTurnReady(boolean notify) {
        advanceTurn(notify);
    }

    /** Slingshot: a shot (own or replayed) is over; the turn arrows wait for the next turn. */
    public void onTurnEnd() {
        hideArrows();
        refreshScoreLabels();
    }

    /** Slingshot: shows or hides the status notice (a touch on the opponent's turn hides it). */
    public void setNoticeVisible(final boolean visible) {
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                statusLabel.c(visible);
            }
        });
    }

    /**
     * Exposes turnState, the phase values listed on the field.
     */
    public int getState() {
        return turnState;
    }

    /**
     * Resends of this player's pending record; applyPendingScores stops at 2 and resets it once
     * settled.
     */
    private int retryCount = 0;

    /**
     * Failed result submissions; after two, onEventTwo and onEventThree go to the lobby instead of
     * retrying.
     */
    private int errorCount = 0;

    @Override
    public void onEventOne(int signaltype, String message) {
        if (signaltype == 0x19 && popupShown == 0) {

            waitDialog.dismiss();
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {

                    hostConfig.setScreenListener(new ResultScreen(getGame(), hostConfig, localBoard, remoteBoard, resultText, matchResult, mode));
                }
            });
        }
        if (signaltype == startCode) {
            localStartTime = TimeUtils.b();
            remoteStartTime = Long.parseLong(message);

            // The start times are saved in the shared state so restoreSession can reuse them after
            // a reconnect.
            HashMap map = new HashMap<>();
            map.put(hostConfig.getHeading() + "-cStart",localStartTime +"");
            map.put(hostConfig.getHeading() + "-sStart",remoteStartTime +"");

            connection.loadState(map);
        }

        if (signaltype == endCode) {
            localEndTime = TimeUtils.b();
            remoteEndTime = Long.parseLong(message);

            // Without both start times the durations would be meaningless, so all four times are
            // zeroed and the result goes out without them.
            if (localStartTime == 0 || remoteStartTime == 0) {
                localEndTime = 0;
                remoteEndTime = 0;
                localStartTime = 0;
                remoteStartTime = 0;
            }
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    reportMatchResult(matchResult);
                }
            });
        }
    }

    /**
     * 1 once reportMatchResult has opened a result screen in mode 1, so the 0x19 reply does not
     * open another.
     */
    private int popupShown = 0;

    @Override
    public void onEventThree(int signalType, String message) {
        if (errorCount >= 2 && signalType != 25) {
            waitDialog.dismiss();

            showResultScreen();

        } else {

            sendResultIfNeeded();
            errorCount++;
        }
        if (signalType == endCode) {
            localStartTime = 0;
            localEndTime = 0;
            remoteStartTime = 0;
            remoteEndTime = 0;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    reportMatchResult(matchResult);
                }
            });


        }
    }

    @Override
    public void onEventTwo(int signalType, String message) {

        if (errorCount >= 2 && signalType != 25) {
            waitDialog.dismiss();
            showResultScreen();
        } else {

            sendResultIfNeeded();
            errorCount++;
        }
        if (signalType == endCode) {
            localStartTime = 0;
            localEndTime = 0;
            remoteStartTime = 0;
            remoteEndTime = 0;
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    reportMatchResult(matchResult);
                }
            });
        }
    }

    /**
     * Only mode 2 resubmits, with the same opener-first argument order as reportMatchResult.
     */
    private void sendResultIfNeeded() {
        if(mode == 2) {
            GameApi api;
            if (isLocalTurn()) {

                api = new GameApi(getGame(), this);
                api.submitResult(
                        session.getUserId(),
                        remoteName,
                        hostConfig.getOpponentName(),
                        this.matchId,
                        this.getLocalScore(),
                        this.getRemoteScore(),
                        this.setNumber,
                        localBoard.getColorHistory(),
                        (int) (this.getLocalTime() / 1000),
                        (int) (this.getRemoteTime() / 1000),
                        this.lastWinner,
                        hostConfig.isTurnLocked(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);

            } else {

                api = new GameApi(getGame(), this);
                api.submitResult(
                        remoteName,
                        session.getUserId(),
                        hostConfig.getOpponentName(),
                        this.matchId,
                        this.getRemoteScore(),
                        this.getLocalScore(),
                        this.setNumber,
                        localBoard.getColorHistory(),
                        (int) (this.getRemoteTime() / 1000),
                        (int) (this.getLocalTime() / 1000),
                        this.lastWinner,
                        hostConfig.isTurnLocked(), localEndTime - localStartTime, remoteEndTime - remoteStartTime, remoteStartTime);
            }
        }
    }

    /**
     * Finds a bulb still in play with the highest value (40, 30, 20, then any other) and passes
     * its angle to the wheel.
     */
    private void updateAimFromLeader() {

        Gdx.app.a(new Runnable() {
            @Override
            public void run() {

                // Zeroing the frame time makes the next render start a new baseline instead of
                // stepping the physics through the delay.
                lastFrameTime = 0L;

                MarbleSlot[] row1 = new MarbleSlot[2];
                MarbleSlot[] row2 = new MarbleSlot[2];
                MarbleSlot[] row3 = new MarbleSlot[2];
                MarbleSlot[] row4 = new MarbleSlot[2];

                // Group the remaining bulbs by value
                for (MarbleSlot slot : marbleSlotsList) {
                    if (slot.marble.getPhase() == 3) continue;

                    int v = slot.value;
                    // Each row keeps two slots; a third of the same value would overwrite the
                    // second, but only the first entry of a row is used.
                    if (v == 40) {
                        if (row1[0] == null) row1[0] = slot;
                        else row1[1] = slot;
                    } else if (v == 30) {
                        if (row2[0] == null) row2[0] = slot;
                        else row2[1] = slot;
                    } else if (v == 20) {
                        if (row3[0] == null) row3[0] = slot;
                        else row3[1] = slot;
                    } else {
                        if (row4[0] == null) row4[0] = slot;
                        else row4[1] = slot;
                    }
                }

                // Turn the wheel towards a bulb of the highest value
                float bestAngle;

                if (row1[0] != null) {
                    // The slot angle in degrees becomes radians subtracted from a full turn: a
                    // slot at 90 gives 6.2832 - 1.5708 = 4.7124.
                    bestAngle = 6.2831855F - row1[0].angle * 0.017453292F;
                    wheel.applyImpulse(bestAngle);
                } else if (row2[0] != null) {
                    bestAngle = 6.2831855F - row2[0].angle * 0.017453292F;
                    wheel.applyImpulse(bestAngle);
                } else if (row3[0] != null) {
                    bestAngle = 6.2831855F - row3[0].angle * 0.017453292F;
                    wheel.applyImpulse(bestAngle);
                } else if (row4[0] != null) {
                    bestAngle = 6.2831855F - row4[0].angle * 0.017453292F;
                    wheel.applyImpulse(bestAngle);
                }
            }
        });
    }

    /**
     * One wheel position: its angle in degrees, the score copied from its marble by
     * applyMarbleSetup, and the marble itself.
     */
    private class MarbleSlot {
        private float angle;
        private int value;
        private ScoredMarble marble;

    }

    /**
     * Registered on the physics world in buildBoard; only its first callback acts, the other three
     * are empty.
     */
    private class ContactHandler implements com.badlogic.gdx.physics.box2d.e {
        @Override
        public void a(Contact contactInfo) {

            Object fixtureA = contactInfo.a().b().d();
            Object fixtureB = contactInfo.b().b().d();

            // Only fires when the ScoredMarble is on the first side of the contact and the other
            // side carries "marble"; a contact reported the other way round is not counted.
            if (fixtureA instanceof ScoredMarble) {
                if (fixtureB.equals("marble")) {

                    ScoredMarble marble = (ScoredMarble) fixtureA;
                    onMarbleHit(marble);

                }
            }
        }

        @Override
        public void b(Contact contactInfo) {
        }

        @Override
        public void a(Contact contact, com.badlogic.gdx.physics.box2d.k manifold) {
        }

        @Override
        public void a(Contact contact, com.badlogic.gdx.physics.box2d.d oldManifold) {
        }
    }

}
