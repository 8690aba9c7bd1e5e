/*
 * Connects the game's menu and match callbacks to a networking client held in wc, and keeps the
 * state of one two-player room. The single instance is built once; every getInstance call passes
 * this object to the client again through setup and then clears the match state with resetState.
 * resetGame starts either a recovery from a stored session or a fresh attempt, and the connection
 * callback a(d) keeps retrying until retryCount falls below zero. The room callbacks record
 * roomId, decide myTurn and save the room and opponent ids in PreferenceStore so that a later
 * recovery can rejoin. putBoolean and saveFlag send "id#key$time" byte payloads, and a(m) parses
 * that same format from other players, dropping any message whose time is not newer than
 * latestStamp.
 */
package best.pro.bulbsmash.model;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.api.GameApi;
import best.pro.bulbsmash.api.PreferenceStore;
import best.pro.bulbsmash.api.ResponseListener;
import best.pro.bulbsmash.cricket.HomeScreen;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.screens.LoadingDialog;

import com.a.a.a.a.a.a.a_2;
import com.a.a.a.a.a.a.c;
import com.a.a.a.a.a.a.e;
import com.a.a.a.a.a.a.f;
import com.a.a.a.a.a.a.g;
import com.a.a.a.a.a.a.i;
import com.a.a.a.a.a.a.j;
import com.a.a.a.a.a.a.k;
import com.a.a.a.a.a.a.l;
import com.a.a.a.a.a.a.m;
import com.a.a.a.a.a.e_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.o;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

// Handles the multiplayer connection, room matching and messaging.
public class WarpHelper implements ResponseListener, GameListener, com.a.a.a.a.a.b.b_2, com.a.a.a.a.a.b.g, com.a.a.a.a.a.b.e, com.a.a.a.a.a.b.h, com.a.a.a.a.a.b.d {

    //AppWarp config properties
    private static String appId = "";
    private static String appSecret = "";
    /**
     * Set to true by a(String, boolean, String) and to false by b(String, boolean, String), each
     * just before the matching callback runs.
     */
    boolean suspended;
    public boolean reconnected;
    /**
     * Retries left. resetState and every result 0 or 8 in a(d) set it to 5, and each failed
     * attempt subtracts one. Giving up happens only once it is below zero, so after a reset the
     * sixth failure in a row (5, 4, 3, 2, 1, 0, then -1) ends the retries.
     */
    private int retryCount;
    private AtomicLong startMillis;
    private String roomId, opponentId;

    private String localId;
    private MainGame game;
    private boolean myTurn;

    /**
     * Volatile because the thread started by setScore loops on it while onEventOne clears it,
     * which may happen on another thread.
     */
    volatile boolean responsive;
    private static WarpHelper instance;
    private MenuActions callbacks;
    /**
     * Set by a(byte) on event 0 and cleared by onHide and resetState. For a false value it decides
     * which of the two wc send calls putBoolean and saveFlag use.
     */
    private boolean sendQueued, connected;
    private LoadingDialog loadingDialog;
    /**
     * Reads appId and appSecret as they are at first construction, so getInstance assigns them
     * before it builds the instance. The catch keeps construction from throwing and leaves wc
     * null.
     */
    private WarpHelper() {
        suspended = false;
        responsive = true;
        try {
            e_2.a(appId, appSecret);
            e_2.a(80);
            wc = e_2.a();
            e_2.a(true);


        } catch (Exception e) {
            wc = null;
            e.printStackTrace();
        }

    }

    private boolean inGame;
    /**
     * Needs callbacks to be set already, because localId is read from callbacks.getHeading(). This
     * is why getInstance calls setup before resetState. latestStamp starts again at zero, so any
     * timestamped message after a reset is accepted.
     */
    private void resetState() {
        startMillis = new AtomicLong();
        startMillis.set(TimeUtils.b());
        latestStamp = new AtomicLong();
        retryCount = 5;
        myTurn = false;
        roomId = null;
        localId = callbacks.getHeading();
        opponentId = null;
        sendQueued = false;
        roomMissing = false;


    }

    /**
     * The keys are read again on every call but are used only by the constructor, so they take
     * effect only for the first instance. Every call also wipes room, turn and opponent state, so
     * calling it during a match discards that match's state.
     */
    public static WarpHelper getInstance(MainGame game, MenuActions callbacks) {


        appId = new PreferenceStore().getAwsApiKey();
        appSecret = new PreferenceStore().getAwsSecretKey();
        if (instance == null) {
            instance = new WarpHelper();
        }
        instance.setup(game, callbacks);
        instance.resetState();
        return instance;
    }

    private e_2 wc;
    private String TAG = "WARP_HELPER";

    /**
     * Passes this object to wc.a once for each listener interface it implements, using the cast to
     * pick the overload. b(d) and onResume hand it to wc.b in the same way.
     */
    public void setup(MainGame game, MenuActions callbacks) {
        wc.a((com.a.a.a.a.a.b.e) this);
        wc.a((com.a.a.a.a.a.b.b_2) this);
        wc.a((com.a.a.a.a.a.b.h) this);
        wc.a((com.a.a.a.a.a.b.d) this);
        wc.a((com.a.a.a.a.a.b.g) this);


        this.game = game;
        this.callbacks = callbacks;

    }


    @Override
    public void setMusic(boolean isPlaying) {
        // Despite the method name, this sets the turn flag. putBoolean sends only while the flag
        // is true.
        myTurn = isPlaying;
    }


    @Override
    public boolean isPlaying() {
        return myTurn;
    }




    private String matchTag;
    private boolean recovering;

    @Override
    public void resetGame() {

        // -1 means no stored session. a(d) stores wc.f() on result 0, while b(d), onResume and a
        // failed attempt made outside a game put -1 back, so the next retry takes the second
        // branch instead of recovering.
        if (new PreferenceStore().getSessionId() != -1) {

            recovering = true;
            wc.a(new PreferenceStore().getSessionId(), new PreferenceStore().getUserId());
        } else if (!connected) {
            recovering = false;
            if (wc.d() == 2) {
                wc.a(callbacks.getStatus());
                Gdx.app.a(TAG, "username" + callbacks.getStatus());
            } else {
                // Setting failed stops pause from running onShow and lets b(d) start a fresh
                // attempt when not in a game.
                failed = true;
                onHide();
            }
        } else {
            callbacks.setMessage("");
        }
    }



    private boolean failed = false;

    private int gameType = -1;

    private boolean headToHead = false;
    private boolean roomMissing;


    /**
     * Blocks the calling thread for 500 ms before onMenu runs.
     */
    @Override
    public void start2() {
        try {
            Thread.sleep(500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbacks.onMenu();
    }




    /**
     * Stores gameType and headToHead for createMatch, which builds this same four-entry map. That
     * way e(l) with code 2 can create a room with properties identical to those sent here. The
     * method always returns true.
     */
    @Override
    public boolean isUnlocked(int gameType, boolean isH2H) {
        this.gameType = gameType;
        headToHead = isH2H;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", this.gameType);
        map.put("variant", AppState.defaultAmountOptions[0]);
        map.put("gamePlayed", "no");
        map.put("headToHead", headToHead ? "yes" : "no");
        wc.b(map);
        return true;
    }

    @Override
    public void pause() {
        // wc.h gets the room only when one is known, but wc.f is called either way. onShow then
        // runs only when neither previouslyPlayed nor failed is set.
        if (roomId != null) {
            wc.h(roomId);
        }
        wc.f(roomId);
        if (!previouslyPlayed && !failed) {
            onShow();
        }
    }



    @Override
    public void resume() {
        if (roomId != null) {
            wc.h(roomId);
        }
        wc.f(roomId);
    }

    /** Back out of the match: leaves and unsubscribes the room, as resume() does. */
    @Override
    public void onBack() {
        resume();
    }


    @Override
    public void setVibration(boolean isGame) {
        // inGame decides what a dropped connection does in a(d) and b(d): inside a game it goes
        // home through onResume, and outside a game it retries or calls callbacks.show().
        inGame = isGame;
    }


    @Override
    public void setScreen(LoadingDialog screen, boolean isGame) {
        loadingDialog = screen;
        inGame = isGame;
    }


    /**
     * Only sends while myTurn is true. A true value goes out through wc.b and clears
     * updateAcknowledged until d(byte) sets it again. A false value goes out through wc.a only
     * when sendQueued is set. Otherwise the method calls itself with true, so the message is still
     * sent. For example, heading "p1", key "hit" and time 1700 give "p1#hit$1700".
     */
    @Override
    public void putBoolean(String key, boolean val) {
        if (myTurn) {
            if (val) {
                String msg = (key + "$" + TimeUtils.b());
                updateAcknowledged = false;
                wc.b((callbacks.getHeading() + "#" + msg).getBytes());
                callbacks.onHelp();
            } else if (sendQueued) {
                String msg = (key + "$" + TimeUtils.b());
                wc.a((callbacks.getHeading() + "#" + msg).getBytes());
            } else {
                putBoolean(key, true);
            }
        }
    }

    /**
     * Same sending rules as putBoolean but with no myTurn check. The "" prefix does not change the
     * payload.
     */
    @Override
    public void saveFlag(String key, boolean val) {
        if (val) {
            String msg = (key + "$" + TimeUtils.b());
            updateAcknowledged = false;
            wc.b(("" + callbacks.getHeading() + "#" + msg).getBytes());
            callbacks.onHelp();
        } else if (sendQueued) {
            String msg = (key + "$" + TimeUtils.b());
            wc.a(("" + callbacks.getHeading() + "#" + msg).getBytes());
        } else {
            saveFlag(key, true);
        }
    }


    /**
     * Calls wc.c and clears the room, connection, queue and turn flags. Failure paths set failed
     * before they call this.
     */
    @Override
    public void onHide() {
        wc.c();
        roomId = null;
        connected = false;
        sendQueued = false;
        myTurn = false;
    }

    @Override
    public void onShow() {

    }

    /**
     * Branches on the result byte. 0 stores the session id and resets the retries. 8 either
     * finishes a recovery or rejoins roomId. 9 counts a retry and calls onNext. 1 inside a game
     * goes straight home. Any other result, or 1 outside a game, counts a retry and either tries
     * again or gives up.
     */
    @Override
    public void a(com.a.a.a.a.a.a.d connectEvent) {

        Gdx.app.b(TAG, "connection attempts:" + retryCount);
        byte result = connectEvent.a();
        if (result == 0) {

            Gdx.app.b("Connection attempt successful", "connection attempts:" + retryCount);
            wc.g();
            callbacks.setMessage(TAG);
            connected = true;

            new PreferenceStore().setSessionId(wc.f());
            retryCount = 5;
        } else if (result == 8) {//recovered
            Gdx.app.b("recovered", "connection attempts:" + retryCount);
            if (recovering) {
                recovering = false;
                Gdx.app.b("recovered", "connection attempts:" + retryCount);
                // matches("") is true only for the empty string, so recovery goes on only when an
                // opponent id was saved by a(e).
                if (!new PreferenceStore().getOpponentUserId().matches("")) {
                    wc.b(new PreferenceStore().getOpponentUserId());
                } else {
                    failed = true;
                    onHide();
                }
            } else {
                connected = true;
                reconnected = true;
                wc.d(roomId);
            }
            retryCount = 5;
        } else if (result == 9) {//recovering failed
            Gdx.app.b(TAG, "recover connectionn error");
            retryCount--;
            connected = false;
            callbacks.onNext();
        } else if (result == 1 && inGame) {
            onResume();
        } else {

            retryCount--;
            if (!inGame) {
                new PreferenceStore().setSessionId(-1);
            }
            connected = false;
            // With retryCount at 0, one more failure makes it -1. Outside a game that calls
            // callbacks.show(); inside a game it returns to the home screen.
            if (retryCount < 0) {
                if (!inGame) {
                    callbacks.show();
                } else {
                    onResume();
                }
            } else {
                Gdx.app.b(TAG, "" + retryCount);
                resetGame();
            }
        }
    }

    @Override
    public void reconnect() {
        recovering = false;
        reconnected = true;
        wc.d(roomId);
    }

    @Override
    public LoadingDialog getCurrentScreen() {
        return loadingDialog;
    }

    /**
     * Hands this object to wc.b for the e, b_2, h and g listener types and clears connected. Only
     * result 0 clears the stored session. Outside a game, a set failed flag starts a full fresh
     * attempt, and a clear one does nothing more. Inside a game it returns home.
     */
    @Override
    public void b(com.a.a.a.a.a.a.d connectEvent) {
        wc.b((com.a.a.a.a.a.b.e) this);
        wc.b((com.a.a.a.a.a.b.b_2) this);
        wc.b((com.a.a.a.a.a.b.h) this);
        wc.b((com.a.a.a.a.a.b.g) this);
        connected = false;
        if (connectEvent.a() == 0) {
            new PreferenceStore().setSessionId(-1);
        }

        callbacks.onShare();

        if (!inGame) {
            if (failed) {
                failed = false;
                wc.a((com.a.a.a.a.a.b.e) this);
                wc.a((com.a.a.a.a.a.b.b_2) this);
                wc.a((com.a.a.a.a.a.b.h) this);
                wc.a((com.a.a.a.a.a.b.d) this);
                wc.a((com.a.a.a.a.a.b.g) this);
                resetState();
                resetGame();
            }
        } else {
            onResume();
        }


    }

    /**
     * Clears the stored session so the next resetGame will not try to recover. The screen change
     * is posted with Gdx.app.postRunnable so it runs on the libGDX render thread and not on the
     * callback's thread.
     */
    @Override
    public void onResume() {

        wc.b((com.a.a.a.a.a.b.e) this);
        wc.b((com.a.a.a.a.a.b.b_2) this);
        wc.b((com.a.a.a.a.a.b.h) this);
        wc.b((com.a.a.a.a.a.b.d) this);
        wc.b((com.a.a.a.a.a.b.g) this);
        inGame = false;

        Gdx.app.b("From app warp Home", "done");
        new PreferenceStore().setSessionId(-1);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                inGame = false;
                game.setScreen((o) new HomeScreen(game));
            }

        });

    }


    @Override
    public void a(byte event) {
        if (event == 0) {
            sendQueued = true;
        }
    }

    @Override
    public void a(l lobbyEvent) {
    }

    @Override
    public void a(a_2 playerEvent) {
    }

    /**
     * On code 0 it keeps the room id from the event and passes it to wc.e.
     */
    @Override
    public void b(l joinEvent) {
        if (joinEvent.e() == 0) {
            callbacks.hide();
            roomId = joinEvent.d().a();
            wc.e(roomId);
        }

    }

    @Override
    public void a(com.a.a.a.a.a.a.b_2 updateEvent) {
    }

    /**
     * Takes the rejoin path only when result.a() is false and result.b() equals the stored room
     * id. matches treats the stored id as a regular expression. Setting lockedProps sends the next
     * code-0 a(e) to onSubmit. Every other outcome marks failed, runs pause on any stored room,
     * and then calls onHide.
     */
    @Override
    public void a(f result) {
        if (result != null) {
            if (!result.a() && result.b() != null && result.b().matches(new PreferenceStore().getRoomId())) {
                roomId = new PreferenceStore().getRoomId();
                lockedProps = true;
                wc.d(roomId);
            } else {
                failed = true;
                if (!new PreferenceStore().getRoomId().matches("")) {
                    roomId = new PreferenceStore().getRoomId();
                    pause();
                }
                onHide();
            }
        } else {
            failed = true;
            if (!new PreferenceStore().getRoomId().matches("")) {
                roomId = new PreferenceStore().getRoomId();
                pause();
            }
            onHide();
        }
    }

    @Override
    public void b(f result) {

    }


    @Override
    public void a(i event) {

    }

    @Override
    public void c(l roomEvent) {
        if (roomEvent.e() == 0) {
            roomId = roomEvent.d().a();
            wc.d(roomId);
        }

    }

    @Override
    public void d(l roomEvent) {

    }

    /**
     * Code 0 passes the found room to wc.g. Code 2 creates a new room with the properties recorded
     * by isUnlocked.
     */
    @Override
    public void e(l roomEvent) {
        if (roomEvent.e() == 0) {
            roomId = roomEvent.d().a();
            wc.g(roomId);
        } else if (roomEvent.e() == 2) {

            createMatch();
        }

    }

    /**
     * Uses gameType and headToHead from the last isUnlocked call. Head-to-head room names are
     * "H2H" followed by the 36-character random UUID text, and other rooms use the UUID text
     * alone.
     */
    private void createMatch() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", this.gameType);
        map.put("variant", AppState.defaultAmountOptions[0]);
        map.put("gamePlayed", "no");
        map.put("headToHead", headToHead ? "yes" : "no");
        UUID uuid;
        if (headToHead) {
            uuid = UUID.randomUUID();
            String randomUUIDString = "H2H" + uuid.toString();
            wc.a(randomUUIDString, callbacks.getHeading(), 2, map);
        } else {
            uuid = UUID.randomUUID();
            String randomUUIDString = uuid.toString();
            wc.a(randomUUIDString, callbacks.getHeading(), 2, map);
        }
    }

    /**
     * Clears the room and opponent both in memory and in PreferenceStore, so a later recovery
     * finds nothing to rejoin. If a(e) had flagged previouslyPlayed, the flag is cleared and a
     * fresh room is created instead of calling onQuit.
     */
    @Override
    public void f(l roomEvent) {
        roomId = null;
        myTurn = false;
        opponentId = null;
        new PreferenceStore().setOpponentUserId("");
        new PreferenceStore().setRoomId("");
        if (!previouslyPlayed) {
            callbacks.onQuit();
        } else {
            previouslyPlayed = false;
            createMatch();
        }

    }

    @Override
    public void a(e roomEvent) {
        // Code 2 exits. Code 0 leads to one of three paths: forwarding locked properties after a
        // rejoin, setting up a fresh room, or passing properties to onResult after a reconnect,
        // which also clears reconnected.
        if (roomEvent.e() == 2) {

            callbacks.onExit();
        } else if (roomEvent.e() == 0) {

            if (lockedProps) {
                lockedProps = false;
                Gdx.app.b("Locked Properties", roomEvent.c().toString());
                Gdx.app.b("Properties", roomEvent.b().toString());
                callbacks.onSubmit(roomEvent.c(), roomEvent.b());
            } else if (!reconnected) {
                roomId = roomEvent.d().a();
                matchTag = roomEvent.d().c();
                String[] user_ids = roomEvent.a();
                // A fresh room needs c() to be non-null and empty and to hold exactly two users,
                // neither of them in AppState.selectedFriendIds. A non-empty c() or a listed
                // friend sets previouslyPlayed and calls pause, so f(l) later creates another
                // room.
                if (roomEvent.c() != null && roomEvent.c().size() == 0) {
                    if (user_ids != null && user_ids.length == 2) {

                        if (!AppState.selectedFriendIds.contains(user_ids[0]) && !AppState.selectedFriendIds.contains(user_ids[1])) {

                            new PreferenceStore().setRoomId(roomId);
                            String users[] = roomEvent.a();
                            boolean found = false;
                            // If roomEvent.d().b() is one of the two users, that user moves first;
                            // otherwise users[0] does. For example, with users ["p1","p2"],
                            // d().b() equal to "p2" and heading "p1", myTurn becomes false.
                            for (int i = 0; i < 2; i++) {
                                if (users[i].equals(roomEvent.d().b())) {
                                    found = true;
                                }
                            }
                            if (found) {
                                myTurn = roomEvent.d().b().equals(callbacks.getHeading());
                            } else {
                                myTurn = users[0].equals(callbacks.getHeading());
                            }

                            // The user matching the heading becomes localId and the other becomes
                            // opponentId. The opponent id is saved because a(d) needs it for
                            // recovery under result 8.
                            for (String user : user_ids) {
                                if (user.equals(callbacks.getHeading())) {
                                    localId = user;
                                } else {
                                    opponentId = user;
                                    new PreferenceStore().setOpponentUserId(opponentId);
                                }
                            }
                            wc.c(opponentId);
                        } else {
                            Gdx.app.b("IS PREVIOUSLY PLAYED", "done");
                            previouslyPlayed = true;
                            pause();

                        }
                    } else {

                        // Set when the user list does not hold exactly two users, and cleared only
                        // by c(f).
                        roomMissing = true;
                    }
                } else {
                    previouslyPlayed = true;
                    pause();

                }
            } else {
                callbacks.onResult(roomEvent.b());
                reconnected = false;
            }

        } else if (roomEvent.e() == 5) {
        }

    }

    private boolean previouslyPlayed = false;

    @Override
    public void b(e roomEvent) {

    }

    @Override
    public void c(e roomEvent) {

    }

    @Override
    public void b(byte event) {
        // Enabled only for event 0.
        callbacks.setEnabled(event == 0);
    }

    boolean lockedProps;

    @Override
    public void c(byte event) {

    }

    @Override
    public void a(k eventData) {

    }

    @Override
    public void b(k eventData) {

    }

    @Override
    public void a(k joinEvent, String error) {
        // The second argument is compared with the local heading, so only another user's departure
        // triggers onRetry. Rooms already flagged previouslyPlayed are skipped.
        if (error != null && !error.equals(callbacks.getHeading())) {
            if (!previouslyPlayed) {
                Gdx.app.b("User left", "Done");
                callbacks.onRetry();
            }

        }
    }

    @Override
    public void b(k joinEvent, String error) {
        // Stores the id from the event as the current room and passes it to wc.d.
        roomId = joinEvent.a();
        wc.d(joinEvent.a());
    }

    @Override
    public void a(g eventData, String user) {

    }

    @Override
    public void b(g eventData, String user) {

    }

    @Override
    public void a(c roomEvent) {

    }

    @Override
    public void b(String key, String newValue) {
    }


    /**
     * The newest message time accepted so far. a(m) and setTime only ever raise it.
     */
    private AtomicLong latestStamp;

    @Override
    public void a(m msg) {
        // Payload format: senderId#message$timestamp
        String jsonMsg = new String(msg.a());
        int separator = jsonMsg.indexOf("#");
        if (separator < 0) {
            return;
        }
        String plyr_id = jsonMsg.substring(0, separator);
        String status_msg = jsonMsg.substring(separator + 1, jsonMsg.length());
        if (!plyr_id.equals(callbacks.getHeading())) {
            String stamp = status_msg.substring(status_msg.lastIndexOf("$") + 1, status_msg.length());
            status_msg = status_msg.replace("$" + stamp, "");
            long timestamp;
            try {
                timestamp = Long.parseLong(stamp);
            } catch (NumberFormatException e) {
                return;
            }
            if (latestStamp.get() < timestamp) {
                latestStamp.set(timestamp);
                callbacks.showMessage(status_msg);
            }
        }
    }


    @Override
    public void setTime(long timestamp) {
        // Lets the caller raise the floor so older messages get ignored. A smaller value is never
        // applied.
        if (latestStamp.get() < timestamp)
            latestStamp.set(timestamp);
    }

    @Override
    public void a(k roomEvent, String type, HashMap<String, Object> properties, HashMap<String, String> lockedProp) {
        // Passes the locked map first and the plain properties second.
        callbacks.onScores(lockedProp, properties);
    }

    @Override
    public void a(j roomEvent) {
    }


    @Override
    public void a(String string, String action, String arg2) {
    }

    @Override
    public void c(String string, String user) {
    }

    @Override
    public void a(String string, boolean result, String host) {
        suspended = true;
        callbacks.onBack();
    }

    @Override
    public void b(String string, boolean done, String quit) {
        suspended = false;
        callbacks.onReset();

    }


    @Override
    public void b(a_2 resultType) {
    }


    /**
     * The delay argument is used as a count of polls, not as a time. The thread waits 5 s, then
     * polls every 2 s up to delay times while the network is down or responsive is still true. For
     * delay 3 that is at most 11 s. Any exception ends the loop early. After that, a live network
     * with responsive cleared calls wc.e(); otherwise onSound runs. connected is cleared at once
     * on the caller's thread.
     */
    @Override
    public void setScore(int delay) {
        Gdx.app.b(TAG, "resume connection" + retryCount);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int retries = delay;
                    Thread.sleep(5000);
                    responsive = true;
                    while ((!game.platform.isNetworkAvailable() || responsive) && retries > 0) {
                        Thread.sleep(2000);
                        if (game.platform.isNetworkAvailable())
                            new GameApi(game, WarpHelper.this).fetchCashBalance();
                        retries--;
                    }
                } catch (Exception e) {
                }
                if (game.platform.isNetworkAvailable() && !responsive) {
                    wc.e();
                } else
                    callbacks.onSound();
            }
        }).start();

        connected = false;

    }

    @Override
    public void d(byte event) {
        // Marks that the last true-valued send from putBoolean or saveFlag has been answered.
        updateAcknowledged = true;
    }


    private boolean updateAcknowledged;


    @Override
    public void c(f result) {
        // A true result.c() starts play and clears roomMissing; otherwise the room is left through
        // pause.
        if (result.c()) {
            callbacks.onPlay();
            roomMissing = false;
        } else {
            pause();
        }
    }



    //Use these Api's to maintain state
    @Override
    public void putString(String key, String val) {
        try {
            // Values get the same $ suffix from TimeUtils.b() as messages.
            String msg = (val + "$" + TimeUtils.b());
            // Sends a single-entry map. Exceptions are printed rather than passed to the caller.
            HashMap<String, Object> stats = new HashMap<String, Object>();
            stats.put(key, msg);
            wc.a(stats);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadState(HashMap<String, Object> stats) {
        try {
            // Passes the caller's map on unchanged, with no time suffix, unlike putString.
            wc.a(stats);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void g(l roomEvent) {

    }

    @Override
    public void a(String event) {

    }

    @Override
    public void e(byte event) {

    }

    @Override
    public void b(com.a.a.a.a.a.a.b_2 event) {

    }

    @Override
    public void h(l roomEvent) {

    }

    @Override
    public void a(String eventType, byte[] data, boolean reliable) {

    }



    @Override
    public void onEventOne(int operation, String key) {
        Gdx.app.b("current time Api", "Success");
        // Only operation 8 matters here; clearing responsive ends the polling loop started by
        // setScore.
        if (operation == 8) {
            responsive = false;
        }


    }

    @Override
    public void onEventTwo(int operation, String error) {

    }

    @Override
    public void onEventThree(int operation, String value) {

    }


    @Override
    public void onRestart() {
        // Marks the current room as played. roomId is null when no room has been joined.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gamePlayed", "yes");
        wc.a(roomId, map, null);
    }




}
