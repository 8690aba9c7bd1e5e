/*
 * Plays the multiplayer flow end to end: the app registers a user and reaches home, the test
 * creates an opponent by posting to the game server over HTTP, and a second e_2 held by Opponent
 * takes part in the app's room through a Proxy listener. Matchmaking is the app opening a room and
 * the opponent finding it, joining and sending its target entry; during play, playUntil alternates
 * the app's sling shots with the opponent's answers every quarter second. newProcess clears static
 * singletons before and after each test, and teardown waits for any match to end and for requests
 * to stop before stopping the server. Outcomes are checked on screen and in both players' chip
 * balances on the server.
 */
package best.pro.bulbsmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import best.pro.bulbsmash.lobby.ContestLobby;
import best.pro.bulbsmash.lobby.MatchScreen;
import best.pro.bulbsmash.lobby.MatchScreen2;
import best.pro.bulbsmash.lobby.ResultScreen;
import best.pro.bulbsmash.dialog.ContestListDialog;
import best.pro.bulbsmash.dialog.LeagueDialog3;
import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.config.ApiEndpoints;

import com.a.a.a.a.a.e_2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The bulb-smash lobby, matchmaking against a second client, the match, its result and recovery. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    private AppDriver driver;
    /**
     * Set only by matchFound, so teardown checks it for null.
     */
    private Opponent opponent;

    @Before
    public void launch() throws Exception {
        // An e_2 singleton left by an earlier test gets c() before newProcess drops the reference.
        if (e_2.a() != null) e_2.a().c();
        newProcess();
        driver = new AppDriver();
        // Each test starts on home as a newly registered user holding 1000 chips and 50 cash.
        driver.registerToHome();
        driver.run(0.5f);
    }

    @After
    public void stop() {
        // The opponent's e_2 gets c() before the app's own singleton.
        if (opponent != null) opponent.client.c();
        if (e_2.a() != null) e_2.a().c();
        // a match left under way ends here, not in the next test's app (Gdx.input is shared), and so
        // do the requests that its end still sends (their replies go to Gdx.app and the profile)
        driver.runUntil(() -> !(driver.game().getScreen() instanceof MatchScreen), 60);
        // Loops until no new request arrives during one half-second wait: seen starts at -1, so at
        // least one wait always happens, and any growth in the list starts another.
        for (int seen = -1; seen != driver.server.requests.size(); ) {
            seen = driver.server.requests.size();
            long quiet = System.currentTimeMillis() + 500;
            driver.runUntil(() -> System.currentTimeMillis() > quiet, 60);
        }
        // Cleared again so the next test's app does not find this test's singletons.
        newProcess();
        driver.server.stop();
    }

    /**
     * What a new app process starts without: the signed-in profile, the multiplayer client and its
     * helper (the service keeps its sessions).
     */
    private static void newProcess() {
        best.pro.bulbsmash.config.AppState.audioManager = null;
        try {
            // Both classes keep a static field named instance; setting it to null makes the next
            // use build a new one.
            for (Class<?> c : new Class<?>[]{e_2.class, best.pro.bulbsmash.model.WarpHelper.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes a pop-up the home screen may show, then taps the chips (index 0) or cash (1) card. */
    private void openLobby(int card) {
        // The shop pop-up is looked for for at most one second and closed through its last,
        // topmost control.
        if (driver.runUntil(() -> driver.describe().contains("ShopScreen2"), 1))
            driver.tap(driver.buttons().get(driver.buttons().size() - 1));
        driver.run(0.5f);
        List<Actor> cards = new java.util.ArrayList<>();
        // Only controls of that class taller than 300 units count as cards.
        for (Actor a : driver.buttons()) if (a instanceof com.badlogic.gdx.f.a.b.m && a.getHeight() > 300) cards.add(a);
        // The key y*10000 - x sorts higher rows first and, within a row, left before right: cards
        // at y 400 with x 100 and x 600 get keys 3999900 and 3999400, so x 100 comes first.
        cards.sort((x, y) -> Float.compare(y.getY() * 10000 - y.getX(), x.getY() * 10000 - x.getX()));
        driver.tap(cards.get(card));
        assertTrue(driver.runUntil(() -> driver.game().getScreen() instanceof ContestLobby, 5));
        driver.run(0.5f);
    }

    private boolean shows(String text, float seconds) {
        // Unlike an exact match, this searches the printed list, so the text may be part of a
        // longer string.
        return driver.runUntil(() -> driver.texts().toString().contains(text), seconds);
    }

    /** A second player: its own multiplayer client in this JVM, speaking the app's protocol. */
    static class Opponent {
        final e_2 client = new e_2();
        /**
         * Each callback is logged as interface name, dot, method name.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * The concurrent lists and volatile fields are written by the listener proxy while the
         * test loop reads them.
         */
        final List<String> messages = new CopyOnWriteArrayList<>();
        volatile String roomId;
        volatile Map<String, Object> properties = new HashMap<>();
        final String id;

        Opponent(String id) {
            this.id = id;
            // One proxy implements all five listener interfaces, and each call returns null.
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                    com.a.a.a.a.a.b.b_2.class, com.a.a.a.a.a.b.d.class, com.a.a.a.a.a.b.e.class,
                    com.a.a.a.a.a.b.g.class, com.a.a.a.a.a.b.h.class}, (proxy, method, args) -> {
                // Object methods such as toString go to the Opponent itself, not to the proxy.
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                Object first = args == null ? null : args[0];
                // roomId is taken only from a method named e whose first argument is an l with e()
                // of 0.
                if (first instanceof com.a.a.a.a.a.a.l && method.getName().equals("e") && ((com.a.a.a.a.a.a.l) first).e() == 0)
                    roomId = ((com.a.a.a.a.a.a.l) first).d().a();
                // The bytes become a String in the platform's default charset.
                if (first instanceof com.a.a.a.a.a.a.m) messages.add(new String(((com.a.a.a.a.a.a.m) first).a()));
                // Any four-argument call whose third argument is a HashMap replaces properties
                // with a copy; the tests read keys such as "actor", "bulbScores" and each player's
                // "id-set" from it.
                if (args != null && args.length == 4 && args[2] instanceof HashMap) properties = new HashMap<>((HashMap<String, Object>) args[2]);
                events.add(method.getDeclaringClass().getSimpleName() + "." + method.getName());
                return null;
            });
            // The proxy is registered through each a overload, once per interface, before a(id) is
            // called with the opponent's user id.
            client.a((com.a.a.a.a.a.b.b_2) listener);
            client.a((com.a.a.a.a.a.b.d) listener);
            client.a((com.a.a.a.a.a.b.e) listener);
            client.a((com.a.a.a.a.a.b.g) listener);
            client.a((com.a.a.a.a.a.b.h) listener);
            client.a(id);
        }

        /** Looks for the room the app opened for this game type; true once joined (and subscribed). */
        boolean join(int type, boolean headToHead) {
            // Once the room is known it returns true at once, so runUntil can call this on every
            // frame.
            if (roomId != null) return true;
            HashMap<String, Object> match = new HashMap<>();
            match.put("type", type);
            match.put("variant", "48");
            match.put("gamePlayed", "no");
            match.put("headToHead", headToHead ? "yes" : "no");
            client.b(match);
            try {
                // The pause gives a callback time to set roomId before it is checked.
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (roomId != null) client.g(roomId);
            return roomId != null;
        }

        /**
         * Plays each set after the app has played it: first says its turn begins (message 33 with
         * both rounds), at the next call hits the first marble nobody has broken yet.
         */
        void answer(String appId) {
            // A snapshot, so one pass works on a single map even if a callback replaces properties
            // meanwhile.
            Map<String, Object> props = properties;
            for (int set = 1; set <= 4; set++) {
                // A set is answered only once the app's shot for it is present and while the
                // opponent has none of its own for that set.
                if (!props.containsKey(appId + "-" + set) || props.containsKey(id + "-" + set)) continue;
                if (started.add(set)) {
                    client.b((id + "#33," + set + "," + set + "$" + System.currentTimeMillis()).getBytes());
                } else if (hits.size() < set) {
                    java.util.Set<Integer> broken = new java.util.HashSet<>(hits);
                    // Field 6 of each app shot up to this set is the marble it broke; with the
                    // opponent's own hits, the lowest free index is chosen: app breaks 0 and 2,
                    // opponent hit 1, so marble 3.
                    for (int k = 1; k <= set; k++) broken.add(Integer.parseInt(String.valueOf(props.get(appId + "-" + k)).split(",")[6]));
                    int marble = 0;
                    while (broken.contains(marble)) marble++;
                    hits.add(marble);
                    HashMap<String, Object> shot = new HashMap<>();
                    // The marble goes in field 6, where the app's shots carry it; set numbers and
                    // a timestamp after "$" complete the entry.
                    shot.put(id + "-" + set, set + ",3000,28.1,11.5,0.0,1074.0," + marble + "," + set + "," + set + "$" + System.currentTimeMillis());
                    client.a(shot);
                }
            }
        }

        final java.util.Set<Integer> started = new java.util.HashSet<>();
        /**
         * Entry set - 1 holds the marble hit in that set; the four-set test scores them.
         */
        final List<Integer> hits = new CopyOnWriteArrayList<>();

        /** The joining side's part of the set-up: its stake and name under the "target" key. */
        void sendTarget(int stake, String name) {
            HashMap<String, Object> target = new HashMap<>();
            // Six comma-separated fields, with the stake third and the opponent's id and name
            // last.
            target.put("target", "-2,0," + stake + ",-1," + id + "," + name);
            client.a(target);
        }
    }

    /**
     * Registers Ravi on the game server, whose user id the second client takes and who stakes 1000 chips
     * there; taps the lobby's majestic tier (1000 chips), lets the second client join the room and answer
     * with its part: the match starts.
     */
    private MatchScreen matchFound() throws Exception {
        ContestLobby lobby = (ContestLobby) driver.game().getScreen();
        // Registers with an empty user id and no one-time password, as a new user.
        JSONObject ravi = post("/user/emailRegister", "", null, "name", "Ravi", "emailId", "ravi@example.com", "password", "secret123");
        opponent = new Opponent("" + ravi.getLong("userId"));
        opponentOtp = ravi.getString("otpAllocated");
        // Ravi stakes 1000 chips on the server, so his balance reads 0 until the result settles.
        post("/chips/multiplayer/deduct", opponent.id, opponentOtp, "stake", "1000");
        assertEquals(0, post("/user/profile", opponent.id, opponentOtp).getInt("chips"));
        // A second of frames lets the lobby finish loading before the carousel is used.
        driver.run(1);
        tapEntry(lobby, 0);
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof MatchScreen2, 2));
        assertTrue(shows("Searching...", 1));
        // Type 1, not head to head; the search repeats each frame for up to 5 seconds.
        assertTrue(driver.runUntil(() -> opponent.join(1, false), 5));
        // The opponent waits until the app has published its "actor" entry before answering.
        assertTrue(driver.runUntil(() -> opponent.properties.containsKey("actor"), 20));
        opponent.sendTarget(1000, "Ravi");
        assertTrue(driver.describe(), shows("Ravi", 20));
        // Up to 100 seconds for the match screen to replace the matchmaking screen.
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof MatchScreen, 100));
        return (MatchScreen) driver.game().getScreen();
    }

    private String ownId() {
        return new best.pro.bulbsmash.api.PreferenceStore().getUserId();
    }

    /**
     * Kept for the later profile requests made in Ravi's session.
     */
    private String opponentOtp;

    /** Posts the form to the game server as GameApi does: with a one-time password, in the user's session. */
    private static JSONObject post(String path, String userId, String otp, String... pairs) throws Exception {
        // The millisecond time is both the transaction id and part of the encryption key.
        String transactionId = "" + System.currentTimeMillis();
        StringBuilder form = new StringBuilder("userId=" + userId + "&transactionId=" + transactionId);
        // The key is the password's first three characters followed by the transaction id:
        // password "abc123" with transaction id "42" uses "abc42"; a password shorter than three
        // characters would throw.
        if (otp != null) form.append("&otp=").append(URLEncoder.encode(new Cipher().encrypt(otp, otp.substring(0, 3) + transactionId), "UTF-8"));
        // Pairs are read two at a time, so a trailing odd key is dropped; values are URL-encoded
        // but keys are not.
        for (int i = 0; i + 1 < pairs.length; i += 2) form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiEndpoints.apiV1Base + path).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The whole reply is parsed as one JSON object; an error status makes getInputStream
        // throw.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Back in the lobby, the user's chips as it shows them and as the server holds them, and the
     * opponent's as the server holds them.
     */
    private void assertChips(int own, int opponents) throws Exception {
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof ContestLobby, 5));
        driver.run(1);
        // Index 1 of the lobby's texts is its chip figure.
        assertEquals(driver.texts().toString(), "" + own, driver.texts().get(1));
        // The user's balance on the server, read with the one-time password from the app's own
        // preferences.
        assertEquals(own, post("/user/profile", ownId(), new best.pro.bulbsmash.api.PreferenceStore().getOtp()).getInt("chips"));
        assertEquals(opponents, post("/user/profile", opponent.id, opponentOtp).getInt("chips"));
    }

    /** Runs the match: the user shoots whenever the sling is theirs, the opponent answers each set. */
    private boolean playUntil(java.util.function.BooleanSupplier done, float seconds) {
        // Steps of 0.25 seconds; done is checked before every step and once more when time runs
        // out.
        for (float t = 0; t < seconds; t += 0.25f) {
            if (done.getAsBoolean()) return true;
            if (driver.game().getScreen() instanceof MatchScreen) {
                // The sling is read from the screen's private shooter field, and the user shoots
                // only while both its flags are true.
                Object sling = field(driver.game().getScreen(), "shooter");
                if ((Boolean) field(sling, "enabled") && (Boolean) field(sling, "inputEnabled")) pullAndRelease(sling);
            }
            // The opponent is asked every step, so each set takes two steps from it: its turn
            // message, then its shot.
            opponent.answer(ownId());
            driver.run(0.25f);
        }
        return done.getAsBoolean();
    }

    private boolean slingReady(MatchScreen match) {
        Object sling = field(match, "shooter");
        // Waits up to 20 seconds for both flags.
        return driver.runUntil(() -> (Boolean) field(sling, "enabled") && (Boolean) field(sling, "inputEnabled"), 20);
    }

    @Test
    public void chipsLobbyShowsTheWalletAndItsJoinCardOpensTheContests() {
        openLobby(0);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("1000", "Play Chips Contest and win upto", "₹ 60000")));
        driver.tap("Play Chips Contest and win upto");
        // ShadowDialog reports the most recent dialog shown.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ContestListDialog, 5));
        assertTrue(driver.server.requests.contains("/chips/contests"));
    }

    @Test
    public void cashLobbyWithoutADepositOffersAddCashForHeadToHead() {
        openLobby(1);
        assertTrue(driver.texts().toString(), driver.texts().contains("Play Head to Head Cash Game"));
        // The first text shaped like a countdown, if any.
        String countdown = driver.texts().stream().filter(t -> t.matches("\\d\\dH \\d\\dM \\d\\dS")).findFirst().orElse(null);
        assertTrue(driver.texts().toString(), countdown != null);
        assertTrue(driver.runUntil(() -> !driver.texts().contains(countdown), 3));
        driver.tap("Play Head to Head Cash Game");
        assertTrue(driver.describe(), shows("ADD CASH", 3));
        driver.tap("ADD CASH");
        assertTrue(driver.describe(), driver.runUntil(() -> driver.describe().contains("AddCashScreen"), 3));
    }

    @Test
    public void cashLobbysLeagueCardOpensTheCashLeagueAndATierAboveTheCashOffersAddCash() {
        openLobby(1);
        driver.tap("PLAY");
        assertTrue(driver.runUntil(() -> driver.dialog(LeagueDialog3.class) != null, 5));
        assertTrue(driver.runUntil(() -> driver.server.requests.contains("/cash/league"), 5));
        // The league dialog is dismissed so the carousel below it can be swiped.
        driver.dialog(LeagueDialog3.class).dismiss();
        // the new user holds 50 cash (and 1000 chips): the challengers tier, 100, is beyond it
        tapEntry((ContestLobby) driver.game().getScreen(), 3);
        assertTrue(driver.describe(), driver.runUntil(() -> driver.describe().contains("AddCashScreen"), 3));
    }

    @Test
    public void matchmakingPairsWithASecondClientAndStartsTheMatch() throws Exception {
        openLobby(0);
        MatchScreen match = matchFound();
        assertTrue(driver.server.requests.contains("/chips/multiplayer/deduct"));
        // The app's "actor" entry carries the user's id and name.
        assertTrue(opponent.properties.toString(), String.valueOf(opponent.properties.get("actor")).contains("," + ownId() + ",Asha"));
        assertTrue(driver.describe(), slingReady(match));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Asha", "Ravi", "SET 1")));
    }

    @Test
    public void aMatchOfFourSetsIsPlayedAndItsResultSubmitted() throws Exception {
        openLobby(0);
        MatchScreen match = matchFound();
        assertTrue(driver.describe(), slingReady(match));
        // The first shot is made here and then awaited, so the shot itself can be checked before
        // the rest is played.
        pullAndRelease(field(match, "shooter"));
        assertTrue(driver.runUntil(() -> opponent.properties.containsKey(ownId() + "-1"), 20));
        String[] shot = String.valueOf(opponent.properties.get(ownId() + "-1")).split(",");
        // Field 5 of the shot the app published must be positive.
        assertTrue(Float.parseFloat(shot[5]) > 0);
        assertTrue(driver.describe(), playUntil(() -> driver.game().getScreen() instanceof ResultScreen, 200));
        assertTrue(driver.server.requests.contains("/chips/multiplayer/result"));
        // The opponent's four hits, each worth its marble's colour: bulbScores holds the points per
        // colour (bottom, right, top, left = colours 0, 3, 1, 2) and then each marble's colour.
        String[] setup = String.valueOf(opponent.properties.get("bulbScores")).split(",");
        int[] points = {Integer.parseInt(setup[4]), Integer.parseInt(setup[6]), Integer.parseInt(setup[7]), Integer.parseInt(setup[5])};
        List<String> sets = new java.util.ArrayList<>();
        int total = 0;
        for (int set = 1; set <= 4; set++) {
            // setup[8 + marble] is that marble's colour, which indexes points: marble 2 is scored
            // by setup[10].
            int hit = points[Integer.parseInt(setup[8 + opponent.hits.get(set - 1)])];
            sets.add("" + hit);
            total += hit;
        }
        List<String> texts = driver.texts();
        // The four set scores sit just before the total line; at >= 4 keeps subList in range.
        int at = texts.lastIndexOf("TOTAL " + total);
        assertTrue(texts + " " + sets, at >= 4);
        assertEquals(sets, texts.subList(at - 4, at));
        // the lead in points is the share of the stake the winner takes: the user's sign and chips come first
        int won = Integer.parseInt(texts.get(2).trim()) * (texts.get(1).equals("-") ? -1 : 1);
        Object result = driver.game().getScreen();
        driver.run(2);
        // The result screen must still be there two seconds after the server's answer.
        assertTrue(driver.game().getScreen() == result);
        driver.tap(driver.buttons().get(0));
        // The stakes are zero-sum: whatever the user gains, the opponent loses.
        assertChips(1000 + won, 1000 - won);
    }

    @Test
    public void leavingForfeitsAndTheResultLeadsBackToTheLobby() throws Exception {
        openLobby(0);
        assertTrue(driver.describe(), slingReady(matchFound()));
        // Back during the match, confirmed with Yes, leaves it and forfeits.
        driver.back();
        driver.tap("Yes");
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof ResultScreen, 30));
        assertTrue(driver.texts().toString(), driver.texts().contains("You Left!Opponent Wins"));
        assertTrue(driver.server.requests.contains("/chips/multiplayer/result"));
        // the server's answer leaves the result as it is (its balance is moved once)
        Object result = driver.game().getScreen();
        driver.run(2);
        assertTrue(driver.game().getScreen() == result);
        driver.tap(driver.buttons().get(0));
        // the opponent takes both stakes
        assertChips(0, 2000);
    }

    @Test
    public void aMatchUnderWayIsRecoveredAfterARelaunch() throws Exception {
        openLobby(0);
        assertTrue(driver.describe(), slingReady(matchFound()));
        // Static singletons are cleared so the relaunch acts like a new process.
        newProcess();
        driver.relaunch();
        assertTrue(driver.describe(), shows("Recovering Game...", 10));
        // slingReady runs its own wait of up to 20 seconds inside each poll of the outer one.
        assertTrue(driver.describe(), driver.runUntil(() -> driver.game().getScreen() instanceof MatchScreen && slingReady((MatchScreen) driver.game().getScreen()), 30));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Asha", "Ravi", "SET 1")));
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's drag: touch the sling's pocket, pull it straight down to the full stretch, let go. */
    private void pullAndRelease(Object sling) {
        float scale = (Float) field(sling, "scale");
        float height = com.badlogic.gdx.Gdx.graphics.c();
        com.badlogic.gdx.math.Vector2 anchor = (com.badlogic.gdx.math.Vector2) field(sling, "anchor");
        // The pocket zone's centre divided by scale gives touch coordinates, and y is mirrored
        // against height because the two y axes run in opposite directions.
        float x = ((Float) field(sling, "zoneLeft") + (Float) field(sling, "zoneRight")) / 2 / scale;
        float y = height - ((Float) field(sling, "zoneBottom") + (Float) field(sling, "zoneTop")) / 2 / scale;
        long t = android.os.SystemClock.uptimeMillis();
        driver.app.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        driver.run(0.05f);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 1.2 units further below anchor.e: i = 5 gives anchor.e - 6 and i =
            // 10 the full 12.
            float wy = anchor.e - 12 * i / 10f;
            driver.app.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, anchor.d / scale, height - wy / scale, 0));
            driver.run(0.02f);
        }
        // The release comes at t + 300 ms, at the full 12-unit stretch.
        driver.app.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, anchor.d / scale, height - (anchor.e - 12) / scale, 0));
        driver.run(0.05f);
    }

    /** Swipes the lobby's carousel on to its entry (0 majestic .. 3 challengers), then taps the entry's chips picture. */
    private void tapEntry(ContestLobby lobby, int index) {
        for (int k = 0; k < index; k++) {
            // Each earlier entry is dragged 600 units left, so reaching entry 3 takes three
            // swipes.
            driver.drag(lobby.entries.get(k), -600, 0);
            driver.run(0.5f);
        }
        Actor entry = lobby.entries.get(index);
        for (Actor a : driver.buttons()) {
            // The first control of that class inside the entry, excluding its BetPanel.
            if (a instanceof com.badlogic.gdx.f.a.b.n && a.isDescendantOf(entry) && !(a instanceof best.pro.bulbsmash.model.actor.BetPanel)) {
                driver.tap(a);
                return;
            }
        }
        // Reached when the entry holds no such control.
        throw new AssertionError("no entry " + index + " on " + driver.describe());
    }
}
