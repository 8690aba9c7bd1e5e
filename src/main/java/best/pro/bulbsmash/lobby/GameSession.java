/*
 * Routes matchmaking callbacks to whichever match screen is current, and keeps the shared state of
 * one two-player match. showMessage parses incoming text into a TokenReader and hands it to a
 * single-thread AsyncExecutor, so handlePacket runs one message at a time in arrival order.
 * Property updates (onSubmit, onScores) decode the bulbScores, actor and target entries into
 * opponent data, margins and an eight-entry bulb order, then build or feed a MatchScreen. sendTurn
 * writes those same entries from the local side. Every callback checks currentScreen, which only
 * setCurrentScreen assigns, before it touches the typed references tetherGame, bulbListener or
 * screenListener.
 */
package best.pro.bulbsmash.lobby;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.BaseScreen;
import best.pro.bulbsmash.data.Margins;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.model.GameListener;
import best.pro.bulbsmash.model.MenuActions;
import best.pro.bulbsmash.model.WarpHelper;
import best.pro.bulbsmash.model.codec.ParamBuilder;
import best.pro.bulbsmash.model.codec.TokenReader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.b.b_2;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Coordinates a multiplayer session between the screens and the matchmaking
 * service: queues incoming messages and keeps the shared match state.
 */
public class GameSession implements MenuActions {
    /**
     * Obtained from WarpHelper.getInstance in the constructor. It sends ParamBuilder messages,
     * stores property maps through loadState and putString, and reports the matchmaking screen.
     */
    private GameListener matchmaker;
    private MainGame game;
    private MatchScreen tetherGame;
    private MatchScreen2 bulbListener;
    private ResultScreen screenListener;


    /**
     * Reverse lookup of scoreByBulb, mapping a score to bulb index 0-3; the two maps are always
     * rewritten together.
     */
    private HashMap<Integer, Integer> bulbByScore;
    private HashMap<Integer, Integer> scoreByBulb;
    /**
     * Keyed by the constructor's scores 10-40. resetScores does not touch this map, so its keys
     * stay at those four values.
     */
    private HashMap<Integer, b_2> soundByScore;

    //Head to head data
    private String opponentName;
    public boolean localTurn;
    public boolean headToHead;
    public String opponentId;
    public String opponentDisplayName;
    public String opponentAvatarUrl;
    public int opponentSide;
    public int opponentBulb;
    public boolean opponentLeft;

    /**
     * Keys of the locked property map that sendTurn writes and applyProperties reads.
     */
    public final String bulbScoresKey = "bulbScores";
    public final String actorKey = "actor";
    public final String targetKey = "target";
    /**
     * Per-set turn keys that onScores has already handled, one list for each side. A repeated
     * property update then cannot apply the same score twice. Each list is accessed only while
     * synchronized on itself.
     */
    public final List<String> turnKeys = new ArrayList<String>();
    public final List<String> actorKeys = new ArrayList<String>();
    private int gameMode;
    private PreferenceStore prefs;
    private BaseScreen currentScreen;
    /**
     * A single worker thread means packets from showMessage never run concurrently and keep their
     * submission order.
     */
    private AsyncExecutor actionQueue;
    private boolean opponentFlag;
    private boolean headToHeadFlag;
    private int opponentTurn;
    private int opponentScore;
    /**
     * True only when the locked "headToHead" property equals "yes".
     */
    private boolean turnLocked;
    /**
     * Eight indices, two of each of 0-3, in shuffled order. Either sendTurn or applyProperties
     * sets it, and MatchScreen construction receives it.
     */
    private List<Integer> bulbOrder;
    private String gameId;
    /**
     * One-shot flags consumed by onMenu's runnable. resumePending comes from onNext and
     * startPending from setFlag.
     */
    private boolean resumePending = false;
    private boolean startPending = false;

    /**
     * resetState only clears fields, so it can run before the maps exist. The default maps pair
     * bulb i with score 10*(i+1); for example, bulb 2 maps to 30 and 30 maps back to 2.
     */
    public GameSession(MainGame game, int level) {
        this.game = game;
        gameMode = level;
        turnLocked = false;
        prefs = new PreferenceStore();
        actionQueue = new AsyncExecutor(1);
        resetState();

        //The game session can communicate with Warp
        matchmaker = WarpHelper.getInstance(game, this);
        scoreByBulb = new HashMap<Integer, Integer>();
        bulbByScore = new HashMap<Integer, Integer>();
        soundByScore = new HashMap<Integer, b_2>();

        scoreByBulb.put(0, 10);
        scoreByBulb.put(1, 20);
        scoreByBulb.put(2, 30);
        scoreByBulb.put(3, 40);

        bulbByScore.put(10, 0);
        bulbByScore.put(20, 1);
        bulbByScore.put(30, 2);
        bulbByScore.put(40, 3);

        soundByScore.put(10, Gdx.audio.a(Gdx.files.b("sounds/ten.mp3")));
        soundByScore.put(20, Gdx.audio.a(Gdx.files.b("sounds/twenty.mp3")));
        soundByScore.put(30, Gdx.audio.a(Gdx.files.b("sounds/thirty.mp3")));
        soundByScore.put(40, Gdx.audio.a(Gdx.files.b("sounds/forty.mp3")));
    }


    public boolean isTurnLocked() {
        return turnLocked;
    }

    public void setTurnLocked(boolean value) {
        turnLocked = value;
    }

    public MainGame getGame() {
        return game;
    }

    public String getGameId() {
        return gameId;
    }


    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Rebuilds both maps from the shared Margins: bottom→bulb 0, top→1, left→2, right→3. If two
     * margins are equal, bulbByScore keeps only the later put. For example, bottom=top=20 leaves
     * 20→1 and no reverse entry for bulb 0.
     */
    public void resetScores() {
        Margins bulbs = AppState.screenManager;
        scoreByBulb.clear();
        bulbByScore.clear();
        scoreByBulb.put(0, bulbs.getMarginBottom());
        scoreByBulb.put(3, bulbs.getMarginRight());
        scoreByBulb.put(1, bulbs.getMarginTop());
        scoreByBulb.put(2, bulbs.getMarginLeft());


        bulbByScore.put(bulbs.getMarginBottom(), 0);
        bulbByScore.put(bulbs.getMarginRight(), 3);
        bulbByScore.put(bulbs.getMarginTop(), 1);
        bulbByScore.put(bulbs.getMarginLeft(), 2);
    }

    /**
     * The getters return the live maps, so changes made by a caller are seen by the session.
     */
    public HashMap<Integer, Integer> getScoreByBulb() {
        return scoreByBulb;
    }

    public HashMap<Integer, Integer> getBulbByScore() {
        return bulbByScore;
    }

    public HashMap<Integer, b_2> getSoundByScore() {
        return soundByScore;
    }

    /**
     * Clears the screen references and opponent identity. currentScreen, screenListener, scores
     * and gameId keep their values.
     */
    public void resetState() {
        tetherGame = null;
        bulbListener = null;

        localTurn = false;
        headToHead = false;
        opponentId = null;
        opponentDisplayName = null;
        opponentAvatarUrl = null;
    }

    /**
     * setCurrentScreen casts its argument to libGDX Screen, so every screen passed here must also
     * implement Screen.
     */
    public void setTetherGame(MatchScreen screen) {
        tetherGame = screen;
        setCurrentScreen(screen);
        bulbListener = null;
    }

    public void clearScreen() {
        currentScreen = null;
    }

    public void setCurrentScreen(BaseScreen screen) {
        currentScreen = screen;
        game.setScreen((Screen) screen);
    }

    public void setBulbListener(MatchScreen2 listener) {
        bulbListener = listener;
        setCurrentScreen(listener);
    }

    public void setScreenListener(ResultScreen listener) {
        screenListener = listener;
        setCurrentScreen(listener);
        tetherGame = null;
    }

    @Override
    public String getStatus() {
        return prefs.getUserId();
    }

    @Override
    public String getHeading() {
        return prefs.getUserId();
    }

    /**
     * The message text is ignored; only a current MatchScreen2 is told it is connected.
     */
    @Override
    public void setMessage(String message) {
        if (currentScreen instanceof MatchScreen2)
            bulbListener.onConnected(true);
    }

    @Override
    public void show() {
        if (currentScreen instanceof MatchScreen2)
            bulbListener.onConnected(false);

        if (currentScreen instanceof MatchScreen)
            tetherGame.showResultScreen();
    }

    /**
     * On the matchmaking screen, resumePending is raised before finishMatch(false), so a following
     * onMenu builds its MatchScreen with resendResultOnError.
     */
    @Override
    public void onNext() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.resendResultOnError();
        else if (currentScreen instanceof MatchScreen2) {
            resumePending = true;
            bulbListener.finishMatch(false);

        }
    }

    @Override
    public void onBack() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.onOpponentPaused();
        if (currentScreen instanceof MatchScreen2)
            bulbListener.finishMatch(true);
    }

    @Override
    public void onReset() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.onOpponentResumed();
    }

    /**
     * Cancels the matchmaking screen's pending state, then publishes this side's turn properties
     * through sendTurn.
     */
    @Override
    public void onPlay() {
        if (currentScreen instanceof MatchScreen2) {
            bulbListener.cancel();
            sendTurn();
        }
    }

    public void setFlag(boolean flag) {
        startPending = flag;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setHeadToHead(boolean headToHead) {
        this.headToHead = headToHead;
    }

    public void setLocalTurn(boolean turn) {
        this.localTurn = turn;
    }

    public boolean isHeadToHead() {
        return headToHead;
    }

    public boolean isLocalTurn() {
        return localTurn;
    }

    public GameListener getMatchmaker() {
        return matchmaker;
    }

    @Override
    public void hide() {


    }

    /**
     * The reader is built on the calling thread; only handlePacket runs on the executor.
     */
    @Override
    public void showMessage(String message) {
        Gdx.app.b("Received message", message);
        final TokenReader reader = new TokenReader(message);

        final AsyncTask<Boolean> r = new AsyncTask<Boolean>() {
            @Override
            public Boolean call() {
                handlePacket(reader);
                return true;
            }
        };
        actionQueue.submit(r);
    }

    /**
     * getCount is used as the event code. Code 11 carries two 0/1 flags, read as local turn and
     * then head-to-head. If both are true, the game id is stored under "start". Otherwise, unless
     * a MatchScreen is shown with a non-zero state, it replies with code 11 and the flags in
     * swapped order. For example, receiving 1,0 sends back 0,1. Every other code goes to the shown
     * MatchScreen's handleEvent.
     */
    private void handlePacket(TokenReader reader) {
        int eventCode = reader.getCount();
        // Read once: the render thread may clear tetherGame while this packet is handled.
        MatchScreen shownGame = tetherGame;
        switch (eventCode) {
            case 11:
                setLocalTurn(reader.nextInt() == 1);
                setHeadToHead(reader.nextInt() == 1);

                if (isLocalTurn() && isHeadToHead()) {
                    matchmaker.putString("start", getGameId());
                } else if (!(currentScreen instanceof MatchScreen) || shownGame == null || shownGame.getState() == 0) {
                    //We tell the other player to start;
                    ParamBuilder builder = new ParamBuilder(matchmaker, 11);
                    builder.append(isHeadToHead() ? 1 : 0);
                    builder.append(isLocalTurn() ? 1 : 0);
                    builder.sendWithFlag(true);
                }
                break;
            default:
                if (currentScreen instanceof MatchScreen && shownGame != null)
                    shownGame.handleEvent(eventCode, reader);
        }
    }

    /**
     * Token order matches the actor/target strings built in sendTurn: linked flag, setupStage
     * value (stored as opponentSide), selectedIndex (stored as opponentScore), user id, then up to
     * two optional trailing tokens. The second optional token becomes part of an avatar picture
     * URL.
     */
    private void readOpponentInfo(TokenReader reader) {
        opponentFlag = reader.nextInt() == 1;
        opponentSide = reader.nextInt();
        opponentScore = reader.nextInt();
        opponentId = reader.nextString();
        if (reader.hasNext()) {
            opponentDisplayName = reader.nextString();
        }
        if (reader.hasNext()) {
            opponentAvatarUrl = "https://graph.facebook.com/" + reader.nextString() + "/picture?type=normal";
        }
    }

    /**
     * Reads the first three tokens of the same kind of string. applyProperties feeds it the string
     * of the side opposite to readOpponentInfo's.
     */
    private void readTurnInfo(TokenReader reader) {
        headToHeadFlag = reader.nextInt() == 1;
        opponentBulb = reader.nextInt();
        opponentTurn = reader.nextInt();
    }


    /**
     * A null userProps makes the matchmaker run onHide then onResume, with no state change.
     * Otherwise applyProperties must finish first, because the new MatchScreen is built from the
     * gameMode, opponentBulb, opponentSide and bulbOrder it sets. The matchmaking screen is
     * dismissed, then again inside the runnable, before the MatchScreen replaces it and restores
     * the locked properties.
     */
    @Override
    public void onSubmit(HashMap<String, String> userProps, HashMap<String, Object> lockedProps) {
        if (userProps == null) {
            matchmaker.onHide();
            matchmaker.onResume();
            return;
        }

        applyProperties(userProps, lockedProps);
        if (matchmaker.getCurrentScreen() != null)
            matchmaker.getCurrentScreen().dismiss();
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                if (matchmaker.getCurrentScreen() != null)
                    matchmaker.getCurrentScreen().dismiss();
                Gdx.app.a(new Runnable() {
                    @Override
                    public void run() {
                        matchmaker.setVibration(false);

                        setTetherGame(new MatchScreen(game, GameSession.this, gameMode, opponentBulb, opponentSide, bulbOrder));
                        tetherGame.restoreSession(lockedProps);
                    }
                });
            }
        });
    }

    /**
     * bulbScores tokens are: name, game mode, spin angle, four margins (bottom, right, top, left)
     * and eight bulb indices, matching sendTurn's order. The first token, which sendTurn writes as
     * a random UUID, lands in opponentName. The margins are installed in AppState before
     * resetScores reads them back.
     */
    private void applyProperties(HashMap<String, String> userProps, HashMap<String, Object> lockedProps) {
        Gdx.app.b("User Properties", userProps.toString());
        Gdx.app.b("Locked Properties", lockedProps.toString());

        if (lockedProps.containsKey("headToHead"))
            setTurnLocked(((String) lockedProps.get("headToHead")).matches("yes"));

        //Bulb scores
        TokenReader reader = new TokenReader(asString(lockedProps.get(bulbScoresKey)));
        setOpponentName(reader.nextString());
        gameMode = reader.nextInt();

        float angle = reader.nextFloat();
        if (bulbListener != null)
            bulbListener.setSpinAngle(angle);

        Margins margins = new Margins();
        margins.setMarginBottom(reader.nextInt());
        margins.setMarginRight(reader.nextInt());
        margins.setMarginTop(reader.nextInt());
        margins.setMarginLeft(reader.nextInt());

        AppState.screenManager = margins;

        resetScores();

        bulbOrder = new ArrayList<Integer>();
        for (int i = 0; i < 8; i++) {
            bulbOrder.add(reader.nextInt());
        }

        TokenReader actorReader = new TokenReader(asString(lockedProps.get(actorKey)));
        TokenReader targetReader = new TokenReader(asString(lockedProps.get(targetKey)));

        // When the actor user property equals the local id (a regex match), this device wrote the
        // actor string. The opponent's data then comes from target, and turn data from actor;
        // otherwise the roles swap.
        if (userProps.get(actorKey).matches(prefs.getUserId())) {
            readOpponentInfo(targetReader);
            readTurnInfo(actorReader);
        } else {
            readOpponentInfo(actorReader);
            readTurnInfo(targetReader);
        }
        // Only headToHeadFlag=true with opponentFlag=false picks opponentId as the game id; the
        // other three combinations use this user's id.
        if (!headToHeadFlag && opponentFlag)
            setGameId(getHeading());
        else if (headToHeadFlag && !opponentFlag)
            setGameId(opponentId);
        else
            setGameId(getHeading());
    }

    @Override
    public void onResult(HashMap<String, Object> properties) {
        if (currentScreen instanceof MatchScreen)
            tetherGame.loadGameState(properties);
    }

    /**
     * When matchmaker.isPlaying(), this side writes bulbScores and actor; otherwise it writes only
     * target. bulbListener must be set, as it is when onPlay calls this from a MatchScreen2.
     */
    public void sendTurn() {
        matchmaker.onRestart();

        HashMap<String, Object> properties = new HashMap<String, Object>(); //to be populated

        if (matchmaker.isPlaying()) {
            ParamBuilder builder = new ParamBuilder(-4);
            builder.append(UUID.randomUUID().toString());
            builder.append(gameMode);
            //Bulb scores
            Margins bulbs = AppState.screenManager;
            // One of 90, 180 or 270 is picked at random. It is applied locally and sent, so the
            // peer sets the same angle in applyProperties.
            List<Integer> angles = new ArrayList<Integer>();
            angles.add(90);
            angles.add(180);
            angles.add(270);
            Collections.shuffle(angles);
            float angle = (float) angles.get(0);
            bulbListener.setSpinAngle(angle);
            builder.append(angle);

            builder.append(bulbs.getMarginBottom());
            builder.append(bulbs.getMarginRight());
            builder.append(bulbs.getMarginTop());
            builder.append(bulbs.getMarginLeft());
            // Two copies of each bulb index, shuffled. The same list is kept as bulbOrder, so both
            // devices use one order.
            List<Integer> layout = new ArrayList<Integer>();
            layout.add(0);
            layout.add(0);
            layout.add(1);
            layout.add(1);
            layout.add(2);
            layout.add(2);
            layout.add(3);
            layout.add(3);
            Collections.shuffle(layout);
            bulbOrder = layout;
            builder.appendAll(layout);

            properties.put(bulbScoresKey, builder.getText());

            ParamBuilder l = new ParamBuilder(-3);
            l.append(AppState.audioManager.isLinked() ? 1 : 0);
            l.append(bulbListener.setupStage());
            l.append(AppState.selectedIndex);
            l.append(prefs.getUserId());
            UserProfile available = AppState.audioManager;
            if (available.getFirstName() != null && !available.getFirstName().isEmpty())
                l.append(available.getFirstName());
            if (available.getFacebookId() != null && !available.getFacebookId().isEmpty())
                l.append(available.getFacebookId());
            properties.put(actorKey, l.getText());
        } else {
            ParamBuilder l = new ParamBuilder(-2);
            l.append(AppState.audioManager.isLinked() ? 1 : 0);
            l.append(bulbListener.setupStage());
            l.append(AppState.selectedIndex);
            l.append(prefs.getUserId());
            UserProfile available = AppState.audioManager;
            if (available.getFirstName() != null && !available.getFirstName().isEmpty())
                l.append(available.getFirstName());
            if (available.getFacebookId() != null && !available.getFacebookId().isEmpty())
                l.append(available.getFacebookId());
            properties.put(targetKey, l.getText());
        }
        matchmaker.loadState(properties);
    }

    /**
     * opponentBulb is overwritten with the local setupStage value before the runnable reads it.
     * resumePending takes precedence over startPending, and both flags are cleared once used.
     */
    @Override
    public void onMenu() {
        if (currentScreen instanceof MatchScreen2) {
            opponentBulb = bulbListener.setupStage();
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    MatchScreen screen = new MatchScreen(game, GameSession.this, gameMode, opponentBulb, opponentSide, bulbOrder);

                    if (resumePending) {
                        screen.resendResultOnError();
                        resumePending = false;
                        startPending = false;
                    } else if (startPending){
                        screen.started = true;
                        startPending = false;
                    }

                    setTetherGame(screen);
                }
            });
        }
    }

    /**
     * Outside a match and outside the result screen, returns to a ContestLobby at the current game
     * mode.
     */
    @Override
    public void onQuit() {
        //If in game, forfeit and end game
        if (currentScreen instanceof MatchScreen)
            tetherGame.forfeit();
        else if (!(currentScreen instanceof ResultScreen)) {
            Gdx.app.a(new Runnable() {
                @Override
                public void run() {
                    setCurrentScreen(new ContestLobby(getGame(), gameMode));
                }
            });
        }
    }

    @Override
    public void onShare() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.showExitPrompt();
    }

    /**
     * opponentLeft is set whatever screen is current, before the screen is notified.
     */
    @Override
    public void onRetry() {
        opponentLeft = true;
        if (currentScreen instanceof MatchScreen)
            tetherGame.checkReconnectOrEnd();
        if (currentScreen instanceof MatchScreen2)
            bulbListener.finishMatch(true);
    }

    @Override
    public void onSound() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.showResultScreen();
        else if (currentScreen instanceof MatchScreen2)
            bulbListener.finishMatch(false);

    }

    @Override
    public void onExit() {
        if (currentScreen instanceof MatchScreen)
            tetherGame.showResultScreen();
    }

    @Override
    public void onHelp() {
    }

    @Override
    public void setEnabled(boolean result) {
        if (currentScreen instanceof MatchScreen)
            tetherGame.applyPendingScores(result);
    }

    /**
     * During matchmaking, properties are accepted only once: all three keys must be present and
     * the screen not yet matched. In a running match, a "result" entry is applied first. Then,
     * unless the state is 6, "start" decides who moves first, and the per-set turn keys are
     * applied.
     */
    @Override
    public void onScores(HashMap<String, String> userProps, HashMap<String, Object> lockedProps) {
        if (userProps != null && currentScreen instanceof MatchScreen2) {
            if (lockedProps.containsKey(bulbScoresKey) && lockedProps.containsKey(targetKey) && lockedProps.containsKey(actorKey) && !bulbListener.isMatched()) {
                applyProperties(userProps, lockedProps);
                bulbListener.confirmMatch();
            }
        }

        Gdx.app.a("PROPERTY_HASHMAP_SIZE:", "" + lockedProps.size());

        if (currentScreen instanceof MatchScreen && tetherGame != null && !tetherGame.isGameEnded()) {

            Gdx.app.b("recover Turn set", tetherGame.getSetNumber() + "-" + tetherGame.remoteBoard.getClicks());
            Gdx.app.b("GAME_STATE", "" + tetherGame.getState());
            if (lockedProps.containsKey("result"))
                tetherGame.applyFinalResult(lockedProps);

            if (tetherGame.getState() != 6) {

                if (lockedProps.containsKey("start")) {
                    if (parseBulbKey(lockedProps.get("start"), false).matches(getHeading()))
                        tetherGame.startLocalFirst();
                    else
                        tetherGame.startRemoteFirst();
                }
                // Turn keys are "<userId>-<setNumber>"; for example, opponent "u7" in set 3 gives
                // "u7-3". Both branches require the stored user property to name opponentId as
                // writer. Only the opponent-keyed branch passes true, so only it updates the
                // matchmaker's time.
                String localTurn = opponentId + "-" + tetherGame.getSetNumber();
                String remoteTurn = getHeading() + "-" + tetherGame.getSetNumber();
                if (userProps != null && lockedProps.containsKey(localTurn)) {
                    synchronized (turnKeys) {
                        if (!turnKeys.contains(localTurn)) {
                            turnKeys.add(localTurn);
                            if (userProps.containsKey(localTurn) && userProps.get(localTurn).matches(opponentId))
                                tetherGame.applyNetworkScore(parseBulbKey(lockedProps.get(localTurn), true), true);
                        }
                    }
                }

                if (userProps != null && lockedProps.containsKey(remoteTurn)) {
                    synchronized (actorKeys) {
                        if (!actorKeys.contains(remoteTurn)) {
                            actorKeys.add(remoteTurn);
                            if (userProps.containsKey(remoteTurn) && userProps.get(remoteTurn).matches(opponentId))
                                tetherGame.applyNetworkScore(parseBulbKey(lockedProps.get(remoteTurn), false), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits off the text after the last "$". For example, "ab$42" returns "ab" and, with set
     * true, calls setTime(42). With set true, a non-numeric suffix throws NumberFormatException.
     */
    public String parseBulbKey(Object object, boolean set) {
        String objectString = (String) object;
        int dateStart = objectString.lastIndexOf("$");
        String dateString = objectString.substring(dateStart + 1, objectString.length());
        objectString = objectString.replace("$" + dateString, "");
        if (set)
            matchmaker.setTime(Long.parseLong(dateString));
        return objectString;
    }

    /**
     * A plain cast: null passes through, and a non-String throws ClassCastException.
     */
    public String asString(Object object) {
        return (String) object;
    }

    /**
     * The third token of the opponent string from readOpponentInfo.
     */
    public int getMatchScore() {
        return opponentScore;
    }

    /**
     * The third token of the turn string from readTurnInfo.
     */
    public int getMatchTurn() {
        return opponentTurn;
    }
}
