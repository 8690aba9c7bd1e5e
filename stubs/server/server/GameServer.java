// Stand-in for the game server: an HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) answering the paths of GameApi and the download tasks from in-memory state.
package server;

import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.config.ApiEndpoints;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPOutputStream;

/**
 * The game server the app talks to, kept in memory: users (register, log in, sessions with a
 * one-time password), wallets (cash, chips, bonus, transactions), products, the chips/cash/cricket
 * leagues, cricket-cash and chips contests, fantasy matches and contests, multiplayer bets and
 * results. Replies are JSON objects with "resp" = "Success" or a message; the league boards of
 * the download tasks come as {"response": Base64(gzip(JSON))}.
 */
public class GameServer {
    static final String OK = "Success";
    static final long DAY = 24 * 3600_000L;
    /** The running daily (chips, cash) and weekly (cricket) leagues; an earlier one has no standings kept (204). */
    static final int DAILY_LEAGUE = 1, WEEKLY_LEAGUE = 2;
    static final JSONObject NO_CONTENT = new JSONObject();

    static class User {
        long id;
        String name, email = "", password = "", msisdn = "", fbId, picture, otp, panStatus, panNumber, referralCode;
        boolean emailVerified, msisdnVerified, referred, launched, notificationSound = true, gameSound = true, vibration = true;
        int friendsJoined;
        boolean cricketPackWaiting;
        final java.util.Set<String> popupsShown = new java.util.HashSet<>();
        float cash, bonus, deposited;
        int chips = 1000;
        int cricketGames = 2, cricketBest, cricketRuns, cricketBalls, cricketPlayed;
        float cricketStrikeRate;
        boolean chipsLeagueJoined;
        int chipsLeagueScore, chipsLeaguePlayed, cashLeagueWinnings, wins, losses, ties, lastMatchScore;
        String deviceToken;
        final List<JSONObject> transactions = new ArrayList<>();
    }

    static class Contest {
        int id;
        String kind, name, type;
        float fee, prize;
        int winners, maxPlayers, maxGames = 3;
        long end;
        final Map<Long, int[]> entries = new LinkedHashMap<>(); // user -> {score, played, runs, balls}
    }

    static class FantasyContest {
        int id, matchId;
        String type;
        float fee, prize;
        int winners, maxPlayers;
        final Map<Long, String[]> teams = new LinkedHashMap<>(); // user -> {players, captain, vice}
    }

    static class Match {
        long[] players;
        int stake;
        boolean cash, settled;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Integer, Contest> contests = new LinkedHashMap<>();
    final Map<Integer, FantasyContest> fantasy = new LinkedHashMap<>();
    final Map<Long, Integer> bets = new HashMap<>();
    final Map<String, Match> matches = new HashMap<>();
    final JSONArray fantasyMatches = new JSONArray();
    final Map<Integer, Integer> playerPoints = new HashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    private final Random random = new Random(7);
    private long nextUserId = 1001;
    private HttpServer http;
    /** The latest app release: its version code and the APK file served for the self-update. */
    private int apkVersion = 1;
    private byte[] apk = new byte[0];
    /** The paths asked for, in order. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    public GameServer() {
        long now = System.currentTimeMillis();
        addContest(1, "cricket", "Cricket Free Contest", "FREE", 0, 50, 3, 100, now + DAY);
        addContest(2, "cricket", "Cricket Cash Contest", "FIGHTERS", 10, 500, 10, 100, now + DAY);
        addContest(3, "chips", "Chips Free Contest", "FREE", 0, 100, 3, 100, now + DAY);
        addContest(4, "chips", "Chips Cash Contest", "CHALLENGERS", 5, 250, 5, 50, now + DAY);
        String[][] teams = {{"India", "IND"}, {"Australia", "AUS"}, {"England", "ENG"}, {"South Africa", "RSA"}};
        String[] roles = {"wkbat", "bat", "bat", "all", "all", "bowl", "bowl"};
        int playerId = 1;
        for (int m = 0; m < 2; m++) {
            JSONObject match = new JSONObject();
            put(match, "matchId", m + 1, "format", m == 0 ? "T20" : "ODI", "startTime", now + (m + 1) * DAY / 2,
                    "teamAId", 2 * m + 1, "teamBId", 2 * m + 2);
            for (int t = 0; t < 2; t++) {
                String[] team = teams[2 * m + t];
                String side = t == 0 ? "teamA" : "teamB";
                JSONArray players = new JSONArray();
                for (int p = 0; p < roles.length; p++, playerId++) {
                    players.put(put(new JSONObject(), "playerId", playerId, "playerName", team[1] + " Player " + (p + 1),
                            "playerRole", roles[p], "teamId", 2 * m + t + 1));
                    playerPoints.put(playerId, 5 + random.nextInt(60));
                }
                put(match, side + "Name", team[0], side + "ShortName", team[1], side + "LogoUrl", "http://127.0.0.1/logo/" + team[1] + ".png",
                        side + "Players", players);
            }
            fantasyMatches.put(match);
            for (int c = 0; c < 2; c++) {
                FantasyContest f = new FantasyContest();
                f.id = 100 + 10 * m + c;
                f.matchId = m + 1;
                f.type = c == 0 ? "FREE" : "PAID";
                f.fee = c == 0 ? 0 : 20;
                f.prize = c == 0 ? 100 : 1000;
                f.winners = c == 0 ? 3 : 10;
                f.maxPlayers = 100;
                fantasy.put(f.id, f);
            }
        }
    }

    private void addContest(int id, String kind, String name, String type, float fee, float prize, int winners, int max, long end) {
        Contest c = new Contest();
        c.id = id;
        c.kind = kind;
        c.name = name;
        c.type = type;
        c.fee = fee;
        c.prize = prize;
        c.winners = winners;
        c.maxPlayers = max;
        c.end = end;
        contests.put(id, c);
    }

    // ---- life cycle ----

    /** Starts on a free port of 127.0.0.1 and returns the port. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                GameServer.this.handle(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "game-server");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Publishes a new release of the app: launches of older versions are offered the update. */
    public synchronized void release(int versionCode, byte[] file) {
        apkVersion = versionCode;
        apk = file;
    }

    /** Points every base of ApiEndpoints, and its Paytm checksum service, at a server on this port. */
    public static void useLocal(int port) {
        String base = "http://127.0.0.1:" + port + "/appservice/api/v";
        ApiEndpoints.apiV1Base = base + "1";
        ApiEndpoints.apiV2Base = base + "2";
        ApiEndpoints.apiV3Base = base + "3";
        ApiEndpoints.apiV4Base = base + "4";
        ApiEndpoints.apiV5Base = base + "5";
        ApiEndpoints.apiV6Base = base + "6";
        ApiEndpoints.legacyApiBase = "http://127.0.0.1:" + port + "/oldservice/api/v1";
        ApiEndpoints.paytmChecksumUrl = "http://127.0.0.1:" + port + "/i/paytmCheckSumGenerator.jsp";
    }

    /** Starts a server and points the app at it. */
    public static GameServer startLocal() throws IOException {
        GameServer server = new GameServer();
        useLocal(server.start());
        return server;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceFirst("^/[a-z]+service/api/v\\d", "");
            requests.add(path);
            Object reply;
            synchronized (this) {
                reply = route(path, p);
            }
            if (reply == null) {
                status = 404;
                reply = put(new JSONObject(), "resp", "Not found: " + path);
            }
            out = reply == NO_CONTENT ? new byte[0] : reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            if (reply == NO_CONTENT) status = 204;
        } catch (Exception e) {
            status = 500;
            out = ("{\"resp\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", out.length > 0 && out[0] == '{' ? "application/json" : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject msg(String resp) {
        return put(new JSONObject(), "resp", resp);
    }

    Object route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/user/emailRegister": return register(p);
            case "/user/emailLogin": return login(p);
            case "/user/fbLogin": return fbLogin(p);
            case "/user/forgotPassword":
                return msg(byEmail(p.get("emailId")) == null ? "This email is not registered."
                        : "Password reset link sent to " + p.get("emailId"));
            case "/user/currenTime": return put(msg(OK), "currentTime", System.currentTimeMillis());
            case "/apk/latest.apk": return apk;
            case "/i/paytmCheckSumGenerator.jsp": // the order's id and a hash of its parameters
                return put(new JSONObject(), "ORDER_ID", p.get("ORDER_ID"), "CHECKSUMHASH", Base64.getEncoder().encodeToString(
                        java.security.MessageDigest.getInstance("SHA-256").digest(new java.util.TreeMap<>(p).toString().getBytes(StandardCharsets.UTF_8))));
            case "/pan/status": {
                User u = users.get(num(p.get("userId")));
                return msg(u == null ? "Unknown user." : "PAN " + u.panNumber + ": " + u.panStatus);
            }
            case "/policy": return policy(p.getOrDefault("type", ""));
            case "/products": return products(p.getOrDefault("productType", "CHIPS"));
            case "/cricketCash/contest/leaderBoard": return packed(contestBoard(contestId(p), null, p));
            case "/chips/contest/leaderBoard": return packed(contestBoard(contestId(p), "chipsContest", p));
            case "/fantasyMatch/contest/leaderBoard": return packed(fantasyBoard((int) num(p.get("contestId"))));
        }
        if (path.endsWith("/rules")) return rules(path.substring(1, path.length() - 6));
        User u = session(p);
        if (u == null) return msg("Session expired. Please login again.");
        return route(path, p, u);
    }

    Object route(String path, Map<String, String> p, User u) throws Exception {
        switch (path) {
            case "/user/appLaunch": return appLaunch(u, (int) num(p.get("versionCode")));
            case "/device/data":
                u.deviceToken = p.get("deviceToken");
                return msg(OK);
            case "/cash/league": return num(p.get("leagueId")) < DAILY_LEAGUE ? NO_CONTENT : packed(league("cash", p));
            case "/chips/league": return num(p.get("leagueId")) < DAILY_LEAGUE ? NO_CONTENT : packed(league("chips", p));
            case "/cricket/league": return num(p.get("leagueId")) < WEEKLY_LEAGUE ? NO_CONTENT : packed(league("cricket", p));
            case "/user/profile":
                if ("PAN".equals(p.get("action"))) {
                    u.panStatus = "PENDING";
                    u.panNumber = p.get("panNumber");
                }
                return profile(u, OK);
            case "/user/profile/msisdn":
                u.msisdn = p.getOrDefault("msisdn", "");
                u.msisdnVerified = !u.msisdn.isEmpty();
                return profile(u, OK);
            case "/user/profile/emailId":
                u.emailVerified = true;
                return profile(u, OK);
            case "/user/setting":
                u.notificationSound = bool(p.get("notificationSound"));
                u.gameSound = bool(p.get("gameSound"));
                u.vibration = bool(p.get("vibration"));
                return msg(OK);
            case "/feedback":
                feedback.add(put(new JSONObject(), "userId", u.id, "message", p.get("message")));
                return msg(OK);
            case "/user/referral": return referral(u, p.getOrDefault("referralCode", ""));
            case "/user/account/summary": {
                JSONObject r = profile(u, OK);
                JSONArray list = new JSONArray();
                for (int i = u.transactions.size() - 1; i >= 0; i--) list.put(u.transactions.get(i));
                return put(r, "leagueDataList", list);
            }
            case "/purchase": return purchase(u, p);
            case "/participate/chipsLeague": return participateChipsLeague(u, p);
            case "/addCash": return addCash(u, p);
            case "/apply/promoCode": return promo(u, p.getOrDefault("promoCode", ""));
            case "/redeem/payTm": return redeem(u, p);
            case "/cricketcash/launch": return cricket(u, OK);
            case "/cricketcash/start":
                if (u.cricketGames <= 0) return cricket(u, "No games left. Buy a pack to play.");
                u.cricketGames--;
                u.cricketPackWaiting = false;
                return cricket(u, OK);
            case "/cricketcash/end": return cricketEnd(u, p);
            case "/cricketCash/contests": return contestList(u, "cricket", bool(p.get("previous")));
            case "/joinCricketCash/contest": return joinContest(u, p, "cricket");
            case "/cricketCash/contest/start": return contestStart(u, p);
            case "/cricketCash/contest/end": return contestEnd(u, p);
            case "/chips/contests": return contestList(u, "chips", bool(p.get("previous")));
            case "/joinChips/contest": return joinContest(u, p, "chips");
            case "/chips/contest/refresh": return chipsContestResult(u, p);
            case "/scheduled/matches": return put(msg(OK), "scheduledMatchesDto", fantasyMatches);
            case "/contests": return fantasyList(u, (int) num(p.get("matchId")), false, false);
            case "/my/contests": return fantasyList(u, 0, true, bool(p.get("previous")));
            case "/joinFantasyMatch/contest": return joinFantasy(u, p);
            case "/fantasyMatch/contest/players": return teamScores(p);
            case "/chips/multiplayer/report": return put(profile(u, OK), "report", report(u));
            case "/chips/multiplayer/deduct": return bet(u, p, false);
            case "/cash/multiplayer/deduct": return bet(u, p, true);
            case "/chips/multiplayer/cross":
            case "/cash/multiplayer/cross": return startMatch(u, p, path.startsWith("/cash"));
            case "/chips/multiplayer/result":
            case "/cash/multiplayer/result": return matchResult(u, p, path.startsWith("/cash"));
            case "/chips/multiplayer/refresh": return refresh(u, p);
            case "/multiplayer/varient": return put(msg(OK), "variant", variant());
        }
        return null;
    }

    // ---- users and sessions ----

    User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        }
        return null;
    }

    User newUser(String name, String email) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.email = email == null ? "" : email.trim();
        u.referralCode = "REF" + u.id;
        users.put(u.id, u);
        u.cash = 50;
        record(u, "Welcome chips", 1000);
        record(u, "Welcome cash", 50);
        return u;
    }

    /** The user of a request whose otp decrypts (key otp[0..3] + transactionId) to the one issued. */
    User session(Map<String, String> p) {
        User u = users.get(num(p.get("userId")));
        if (u == null || u.otp == null) return null;
        return u.otp.equals(decrypt(p.get("otp"), u.otp.substring(0, 3) + p.get("transactionId"))) ? u : null;
    }

    static String decrypt(String text, String key) {
        try {
            return new Cipher().decrypt(text, key);
        } catch (Exception e) {
            return null;
        }
    }

    JSONObject loggedIn(User u) {
        u.otp = String.format("%06d", random.nextInt(1_000_000));
        return put(profile(u, OK), "otpAllocated", u.otp);
    }

    Object register(Map<String, String> p) {
        String email = p.getOrDefault("emailId", "").trim();
        if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) return msg("Enter email and password.");
        if (byEmail(email) != null) return msg("This email is already registered. Please login.");
        User u = newUser(p.getOrDefault("name", "Player"), email);
        u.password = p.get("password");
        String code = p.getOrDefault("referralCode", "").trim();
        if (!code.isEmpty()) referral(u, code);
        if (!p.getOrDefault("deviceToken", "").isEmpty()) u.deviceToken = p.get("deviceToken");
        return loggedIn(u);
    }

    Object login(Map<String, String> p) {
        User u = byEmail(p.get("emailId"));
        if (u == null) return msg("This email is not registered.");
        if (!u.password.equals(p.get("password"))) return msg("Wrong password. Please try again.");
        if (!p.getOrDefault("deviceToken", "").isEmpty()) u.deviceToken = p.get("deviceToken");
        return loggedIn(u);
    }

    Object fbLogin(Map<String, String> p) {
        String fbId = p.getOrDefault("fbUserId", "");
        if (fbId.isEmpty()) return msg("Facebook login failed.");
        User u = null;
        for (User x : users.values()) {
            if (fbId.equals(x.fbId)) u = x;
        }
        String email = p.getOrDefault("emailId", "");
        if (u == null && !email.isEmpty()) u = byEmail(email);
        if (u == null) u = newUser(p.getOrDefault("name", "Player"), email);
        u.fbId = fbId;
        u.emailVerified = !u.email.isEmpty();
        if (!p.getOrDefault("deviceToken", "").isEmpty()) u.deviceToken = p.get("deviceToken");
        return loggedIn(u);
    }

    JSONObject profile(User u, String resp) {
        return put(msg(resp), "userId", u.id, "name", u.name, "emailId", u.email, "msisdn", u.msisdn, "fbUserId", u.fbId,
                "profilePicUrl", u.picture, "emailVerified", u.emailVerified, "msisdnVerified", u.msisdnVerified,
                "panStatus", u.panStatus, "panNumber", u.panNumber, "cash", u.cash, "chips", u.chips,
                "pendingBonus", u.bonus, "totalCashAdded", u.deposited, "inviteMultiplier", 1,
                "latestApkVersionCode", "" + apkVersion, "dailyLeagueId", DAILY_LEAGUE, "dailyLeagueRemainingTime", untilMidnight(),
                "weeklyLeagueRemainingTime", 3 * DAY + untilMidnight(), "cashGameLocked", false,
                "chipsLeagueRequired", !u.chipsLeagueJoined,
                "chipsLeagueRanking", u.chipsLeagueJoined ? rank(u, "chips") : 0, "cashLeagueRanking", rank(u, "cash"),
                "chipsScore", "" + u.chipsLeagueScore, "cashScore", "" + u.cashLeagueWinnings,
                "chipsWinnings", prizeFor(rank(u, "chips")), "cashWinnings", u.cashLeagueWinnings,
                "gamePlayedInChipsLeague", u.chipsLeaguePlayed, "maxGameInChipsLeague", 10,
                "friendsDtos", new JSONArray());
    }

    static long untilMidnight() {
        long now = System.currentTimeMillis();
        return DAY - now % DAY;
    }

    JSONObject appLaunch(User u, int versionCode) {
        JSONObject r = cricket(u, OK);
        put(r, "configDto", put(new JSONObject(), "inviteText", "Play with me! Use code " + u.referralCode,
                "fbInviteText", "Join me in the game", "inviteDisplayText", "Invite friends and earn",
                "invitePayTmCash", "10", "firstRedeemConfig", "50,50", "secondRedeemConfig", "100,100", "thirdRedeemConfig", "200,200",
                "chipsLeagueMaxPrize", "500", "isGenuineAndNew", "" + (u.deposited == 0), "firstAddCashReferralCode", "FIRST100",
                "firstAddCashPopupText", "Add cash now and get 100% bonus!", "bettingCoins", "1000,10000,50000,100000",
                "bettingCash", "10,20,50,100", "awsApiKey", "", "awsSecretKey", "", "minAddCashThreshold", 50,
                "payTmRules", "Redeemed winnings reach your Paytm wallet within 24 hours."));
        put(r, "chipsLeagueEntry", put(new JSONObject(), "name", "Chips League", "entryFee", 10, "description",
                "Play 10 games and win up to 500", "offer", "Entry 10", "dailyLeagueId", "" + DAILY_LEAGUE));
        // A Facebook sign-up had no referral field: its first launch asks for a code.
        put(r, "weeklyLeagueId", "" + WEEKLY_LEAGUE, "showReferralCode", !u.launched && u.fbId != null && !u.referred);
        put(r, "popupDto", popup(u, versionCode));
        u.launched = true;
        return r;
    }

    /**
     * The pop-up of an app launch, from the user's state: an update when the app is older than the
     * latest release; else, each once, a welcome to new users, a redeem offer once the cash reaches
     * 100, the pending PAN review page, the chips or cash league the user is ranked in, an invite
     * when a friend joined with the user's code, a bought cricket pack not yet played. Null: none.
     */
    JSONObject popup(User u, int versionCode) {
        if (versionCode > 0 && versionCode < apkVersion) {
            return popup("Update available", "A new version of the app is ready. Update now to keep playing.", "UPDATE",
                    "DOWNLOAD_APK", "", base() + "/apk/latest.apk", false);
        }
        String[][] offers = {
                {"" + !u.launched, "ADD_CASH", "Welcome " + u.name, u.chips + " chips have been added to your wallet.", "ADD CASH"},
                {"" + (u.cash >= 100), "REDEEM", "Redeem your winnings", "You have \u20B9" + (int) u.cash + " in your wallet. Redeem it to Paytm.", "REDEEM"},
                {"" + "PENDING".equals(u.panStatus), "PAN", "PAN card under review", "We are checking your PAN card. See its status.", "VIEW"},
                {"" + (u.chipsLeagueJoined && rank(u, "chips") > 0), "CHIPS_LEAGUE", "Chips League", "You are ranked " + rank(u, "chips") + " in today's chips league.", "VIEW"},
                {"" + ((u.cashLeagueWinnings > 0 || u.wins > 0) && rank(u, "cash") > 0), "CASH_LEAGUE", "Cash League", "You are ranked " + rank(u, "cash") + " in the cash league.", "VIEW"},
                {"" + (u.friendsJoined > 0), "INVITE", "Your friend joined", u.friendsJoined + " friend(s) joined with your code. Invite more and earn bonus.", "INVITE"},
                {"" + u.cricketPackWaiting, "CRICKET_CASH", "Cricket Cash", "You have " + u.cricketGames + " cricket games to play.", "PLAY"},
        };
        for (String[] o : offers) {
            if (!"true".equals(o[0]) || !u.popupsShown.add(o[1])) continue;
            if (o[1].equals("PAN")) return popup(o[2], o[3], o[4], "WEB", "", base() + "/pan/status?userId=" + u.id, true);
            return popup(o[2], o[3], o[4], "APP", o[1], "", true);
        }
        return null;
    }

    static JSONObject popup(String title, String text, String button, String action, String screen, String url, boolean cancel) {
        return put(new JSONObject(), "title", title, "text", text, "imageUrl", "", "buttonName", button,
                "clickActionType", action, "actionUrl", url, "screenName", screen, "cancel", cancel);
    }

    String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    Object referral(User u, String code) {
        for (User other : users.values()) {
            if (other != u && code.equalsIgnoreCase(other.referralCode) && !u.referred) {
                u.referred = true;
                u.bonus += 10;
                other.bonus += 10;
                other.friendsJoined++;
                record(u, "Referral bonus", 10);
                record(other, "Referral bonus", 10);
                return profile(u, OK);
            }
        }
        return msg("Invalid referral code.");
    }

    void record(User u, String title, float amount) {
        u.transactions.add(put(new JSONObject(), "createdTime", System.currentTimeMillis(), "offerName", title, "amount", "" + amount));
    }

    JSONObject policy(String type) {
        switch (type) {
            case "pendingBonus":
                return put(msg(OK), "text", "Your pending bonus is released as you play cash games: 10% of each entry fee.");
            case "REDEEM":
                return put(msg(OK), "text", "Winnings can be redeemed to Paytm. Minimum redeem amount is 50.");
            case "ADDCASH":
                return put(msg(OK), "text", "Cash added is non-refundable. Bonus is credited with the first deposit.");
            case "INVITE":
                return put(msg(OK), "text", "Invite friends: both of you get 10 bonus when they use your code.");
            default:
                return put(msg(OK), "text", "Terms of use and privacy policy (" + type + ").");
        }
    }

    JSONObject products(String type) {
        JSONArray list = new JSONArray();
        if ("CRICKET".equals(type)) {
            int[][] packs = {{1, 5, 3}, {2, 10, 7}, {3, 20, 15}};
            for (int[] pk : packs) {
                list.put(put(new JSONObject(), "productId", "C" + pk[0], "productName", pk[2] + " Games", "description",
                        pk[2] + " cricket cash games", "price", pk[1], "count", pk[2], "productType", "CRICKET",
                        "discountText", pk[0] == 3 ? "Best value" : ""));
            }
        } else {
            int[][] packs = {{1, 10, 10000}, {2, 50, 60000}, {3, 100, 150000}};
            for (int[] pk : packs) {
                list.put(put(new JSONObject(), "productId", "P" + pk[0], "productName", pk[2] + " Chips", "description",
                        pk[2] + " chips", "price", pk[1], "count", pk[2], "chipsCount", pk[2], "productType", "CHIPS",
                        "discountText", pk[0] > 1 ? (pk[0] * 10) + "% extra" : ""));
            }
        }
        return put(msg(OK), "leagueDataList", list);
    }

    JSONObject product(String id) throws Exception {
        for (String type : new String[]{"CHIPS", "CRICKET"}) {
            JSONArray list = products(type).getJSONArray("leagueDataList");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("productId").equals(id)) return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Pays from the wallet: bonus first up to 10% of the price, then cash. */
    boolean pay(User u, float amount, String title) {
        if (amount <= 0) return true;
        float fromBonus = Math.min(u.bonus, amount * 0.1f);
        if (u.cash + fromBonus < amount) return false;
        u.bonus -= fromBonus;
        u.cash -= amount - fromBonus;
        record(u, title, -amount);
        return true;
    }

    Object purchase(User u, Map<String, String> p) throws Exception {
        JSONObject product = product(p.getOrDefault("productId", ""));
        if (product == null) return msg("Unknown product.");
        float price = (float) product.getDouble("price");
        if ("WALLET".equals(p.get("mode")) && !pay(u, price, "Bought " + product.getString("productName"))) {
            return msg("Insufficient balance");
        }
        if ("CRICKET".equals(product.getString("productType"))) {
            u.cricketGames += product.getInt("count");
            u.cricketPackWaiting = true;
            u.popupsShown.remove("CRICKET_CASH");
        }
        else u.chips += product.getInt("count");
        return profile(u, OK);
    }

    Object participateChipsLeague(User u, Map<String, String> p) {
        if (u.chipsLeagueJoined) return profile(u, "Already participated");
        if (!pay(u, 10, "Chips League entry")) return msg("Insufficient balance");
        u.chipsLeagueJoined = true;
        u.chipsLeaguePlayed = 0;
        return profile(u, OK);
    }

    Object addCash(User u, Map<String, String> p) {
        if (p.getOrDefault("paymentId", "").isEmpty()) return msg("Payment not completed.");
        float amount = (float) Double.parseDouble(p.getOrDefault("amount", "0"));
        if ("FIRST100".equalsIgnoreCase(p.get("promoCode")) && u.deposited == 0) u.bonus += amount;
        u.cash += amount;
        u.deposited += amount;
        record(u, "Cash added", amount);
        return profile(u, OK);
    }

    Object promo(User u, String code) {
        if ("FIRST100".equalsIgnoreCase(code) && u.deposited == 0) return put(msg(OK), "text", "100% bonus on your first deposit!");
        return msg("Invalid promo code.");
    }

    Object redeem(User u, Map<String, String> p) {
        float amount = (float) Double.parseDouble(p.getOrDefault("amount", "0"));
        String mobile = p.getOrDefault("msisdn", "");
        if (!mobile.matches("\\d{10}")) return msg("Enter a valid 10 digit mobile number.");
        if (amount < 50) return msg("Minimum redeem amount is 50.");
        if (u.cash < amount) return msg("Insufficient winnings to redeem.");
        u.cash -= amount;
        record(u, "Redeemed to Paytm", -amount);
        return put(profile(u, OK), "text", amount + " will be credited to Paytm " + mobile + " within 24 hours.");
    }

    // ---- cricket cash ----

    JSONObject cricket(User u, String resp) {
        float sr = u.cricketBalls == 0 ? 0 : u.cricketRuns * 100f / u.cricketBalls;
        return put(profile(u, resp), "remainingGame", u.cricketGames,
                "maxPrize", 1000, "prize", "1000", "cricketCashRanking", rank(u, "cricket"), "winningPrize", prizeFor(rank(u, "cricket")), "bestScore", u.cricketBest,
                "score", u.cricketRuns, "balls", u.cricketBalls, "ballsPlayed", u.cricketBalls, "maxBalls", 60,
                "strikeRate", String.format(java.util.Locale.US, "%.2f", sr), "hitThreshold", 2, "weeklyLeagueId", WEEKLY_LEAGUE,
                "weeklyLeagueRemainingTime", 3 * DAY + untilMidnight(), "totalParticipated", u.cricketPlayed,
                "cancelled", false, "removed", false, "url", "http://127.0.0.1/cricket/index.html");
    }

    /** A finished cricket game: runs scored off the balls faced count for the weekly league. */
    Object cricketEnd(User u, Map<String, String> p) {
        // more taps than the hit threshold allows per ball: the game is cancelled and not counted
        if (bool(p.get("hitLimitExceeded"))) return put(cricket(u, OK), "cancelled", true);
        u.cricketRuns = (int) num(p.get("runs"));
        u.cricketBalls = (int) num(p.get("balls"));
        u.cricketPlayed++;
        u.cricketBest = Math.max(u.cricketBest, u.cricketRuns);
        float sr = u.cricketBalls == 0 ? 0 : u.cricketRuns * 100f / u.cricketBalls;
        u.cricketStrikeRate = Math.max(u.cricketStrikeRate, sr);
        return cricket(u, OK);
    }

    JSONObject contestJson(User u, Contest c) {
        String prefix = c.kind.equals("cricket") ? "userCricketCashContestStatus" : "userChipsContestStatus";
        int[] e = c.entries.get(u.id);
        String status = e == null ? "ENTER" : e[1] >= c.maxGames ? "PLAYED" : "PARTICIPATED";
        JSONObject j = put(new JSONObject(), "contestId", c.id, "name", c.name, "contestType", c.type, "joiningFee", c.fee,
                "totalWinnings", c.prize, "totalWinners", c.winners, "maxParticipants", c.maxPlayers,
                "totalParticipated", c.entries.size(), "maxGames", c.maxGames, "expiryTime", Math.max(0, c.end - System.currentTimeMillis()),
                "imageUrl", "http://127.0.0.1/banner/" + c.id + ".png", prefix, status, "prizeRules", prizeRules(c.prize, c.winners),
                "rules", "Your best score of " + c.maxGames + " games counts. Prizes are paid when the contest ends.");
        if (e != null) {
            put(j, c.kind.equals("cricket") ? "cricketContestRanking" : "chipsContestRanking", put(new JSONObject(),
                    "name", u.name, "imageUrl", u.picture, "bestScore", e[0], "ranking", contestRank(c, u.id),
                    "prize", contestPrize(c, u.id), "strikeRate", e[3] == 0 ? 0 : e[2] * 100.0 / e[3],
                    "totalPlayed", e[1], "maxGames", c.maxGames));
        }
        return j;
    }

    /** The prize of each rank (the contest's "rules" text comes beside it). */
    JSONArray prizeRules(float prize, int winners) {
        JSONArray rules = new JSONArray();
        put(rules, put(new JSONObject(), "minRank", 1, "maxRank", 1, "prize", "" + rankPrize(prize, winners, 1)));
        if (winners > 1) put(rules, put(new JSONObject(), "minRank", 2, "maxRank", winners, "prize", "" + rankPrize(prize, winners, 2)));
        return rules;
    }

    /** The prize of a rank by those rules. */
    static int rankPrize(float prize, int winners, int rank) {
        return rank < 1 || rank > winners ? 0 : rank == 1 ? (int) (prize * 0.4f) : (int) ((prize - prize * 0.4f) / (winners - 1));
    }

    static void put(JSONArray a, Object o) {
        a.put(o);
    }

    /** Contest entries, best score first. */
    static final Comparator<Map.Entry<Long, int[]>> BEST_FIRST = new Comparator<Map.Entry<Long, int[]>>() {
        public int compare(Map.Entry<Long, int[]> a, Map.Entry<Long, int[]> b) {
            return Integer.compare(b.getValue()[0], a.getValue()[0]);
        }
    };

    int contestRank(Contest c, long userId) {
        List<Map.Entry<Long, int[]>> list = new ArrayList<>(c.entries.entrySet());
        list.sort(BEST_FIRST);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == userId) return i + 1;
        }
        return 0;
    }

    int contestPrize(Contest c, long userId) {
        return rankPrize(c.prize, c.winners, contestRank(c, userId));
    }

    Object contestList(User u, String kind, boolean previous) {
        JSONArray list = new JSONArray();
        for (Contest c : contests.values()) {
            if (!c.kind.equals(kind)) continue;
            int[] e = c.entries.get(u.id);
            if (previous && (e == null || e[1] < c.maxGames)) continue;
            list.put(contestJson(u, c));
        }
        if (previous && list.length() == 0) return msg("No contest played");
        return put(profile(u, OK), "leagueDataList", list);
    }

    Object joinContest(User u, Map<String, String> p, String kind) {
        Contest c = contests.get((int) num(p.get("contestId")));
        if (c == null || !c.kind.equals(kind)) return msg("Unknown contest.");
        if (c.entries.containsKey(u.id)) return contestList(u, kind, false);
        if (c.entries.size() >= c.maxPlayers) return msg("Contest is full.");
        boolean paid = "WALLET".equals(p.get("mode")) ? pay(u, c.fee, "Entry " + c.name) : !p.getOrDefault("paymentId", "").isEmpty() || c.fee == 0;
        if (!paid) return msg("Insufficient balance");
        c.entries.put(u.id, new int[4]);
        return contestList(u, kind, false);
    }

    Object contestStart(User u, Map<String, String> p) {
        Contest c = contests.get((int) num(p.get("contestId")));
        if (c == null || !c.entries.containsKey(u.id)) return msg("Join the contest first.");
        if (c.entries.get(u.id)[1] >= c.maxGames) return cricket(u, "All games of this contest are played.");
        return cricket(u, OK);
    }

    Object contestEnd(User u, Map<String, String> p) {
        Contest c = contests.get((int) num(p.get("contestId")));
        if (c == null || !c.entries.containsKey(u.id)) return msg("Join the contest first.");
        // as a paid game's end: past the hit threshold the game is cancelled and not counted
        if (bool(p.get("hitLimitExceeded"))) return put((JSONObject) contestList(u, "cricket", false), "cancelled", true);
        int[] e = c.entries.get(u.id);
        int runs = (int) num(p.get("runs")), balls = (int) num(p.get("balls"));
        e[0] = Math.max(e[0], runs);
        e[1]++;
        e[2] += runs;
        e[3] += balls;
        JSONObject r = (JSONObject) contestList(u, "cricket", false);
        return put(r, "score", runs, "balls", balls, "ballsPlayed", balls, "bestScore", Math.max(u.cricketBest, runs), "cancelled", false,
                "strikeRate", String.format(java.util.Locale.US, "%.2f", balls == 0 ? 0 : runs * 100f / balls));
    }

    /** A chips contest's match has ended: the user's points of that match count for the contest. */
    Object chipsContestResult(User u, Map<String, String> p) {
        Contest c = contests.get((int) num(p.get("contestId")));
        if (c != null && c.entries.containsKey(u.id)) {
            int[] e = c.entries.get(u.id);
            e[0] += u.lastMatchScore;
            e[1]++;
        }
        return contestList(u, "chips", false);
    }

    // ---- fantasy ----

    JSONObject matchJson(int matchId) throws Exception {
        for (int i = 0; i < fantasyMatches.length(); i++) {
            if (fantasyMatches.getJSONObject(i).getInt("matchId") == matchId) return fantasyMatches.getJSONObject(i);
        }
        return new JSONObject();
    }

    int teamPoints(String[] team) {
        int total = 0;
        for (String id : team[0].split(",")) {
            if (id.trim().isEmpty()) continue;
            int pts = playerPoints.getOrDefault((int) num(id.trim()), 0);
            total += id.trim().equals(team[1]) ? 2 * pts : id.trim().equals(team[2]) ? pts * 3 / 2 : pts;
        }
        return total;
    }

    List<Long> fantasyRanking(FantasyContest f) {
        List<Long> ids = new ArrayList<>(f.teams.keySet());
        ids.sort(new Comparator<Long>() {
            public int compare(Long a, Long b) {
                return Integer.compare(teamPoints(f.teams.get(b)), teamPoints(f.teams.get(a)));
            }
        });
        return ids;
    }

    Object fantasyList(User u, int matchId, boolean mine, boolean previous) throws Exception {
        JSONArray list = new JSONArray();
        for (FantasyContest f : fantasy.values()) {
            if (mine ? !f.teams.containsKey(u.id) : f.matchId != matchId) continue;
            JSONObject m = matchJson(f.matchId);
            boolean started = m.optLong("startTime") < System.currentTimeMillis();
            if (mine && previous != started) continue;
            JSONObject j = put(new JSONObject(), "contestId", f.id, "matchId", f.matchId, "userBucket", 1, "contestType", f.type,
                    "joiningFee", f.fee, "totalWinnings", f.prize, "totalWinners", f.winners, "maxParticipants", f.maxPlayers,
                    "totalParticipated", f.teams.size(), "startTime", m.optLong("startTime"), "teamAId", m.optInt("teamAId"),
                    "teamALogoUrl", m.optString("teamALogoUrl"), "teamBLogoUrl", m.optString("teamBLogoUrl"),
                    "teamAShortName", m.optString("teamAShortName"), "teamBShortName", m.optString("teamBShortName"),
                    "teamAScore", m.opt("teamAScore"), "teamBScore", m.opt("teamBScore"),
                    "imageUrl", "http://127.0.0.1/banner/f" + f.id + ".png", "prizeRules", prizeRules(f.prize, f.winners),
                    "rules", "Your team's points decide your rank. Prizes are paid when the match ends.");
            if (f.teams.containsKey(u.id)) {
                int rank = fantasyRanking(f).indexOf(u.id) + 1;
                put(j, "fantasyMatchContestRanking", put(new JSONObject(), "name", u.name + " team", "imageUrl", u.picture,
                        "score", teamPoints(f.teams.get(u.id)), "ranking", rank,
                        "prize", rankPrize(f.prize, f.winners, rank)));
            }
            list.put(j);
        }
        return put(profile(u, OK), "leagueDataList", list);
    }

    Object joinFantasy(User u, Map<String, String> p) throws Exception {
        FantasyContest f = fantasy.get((int) num(p.get("contestId")));
        if (f == null) return msg("Unknown contest.");
        String players = p.getOrDefault("team", "");
        if (players.split(",").length < 5) return msg("Pick 5 players.");
        if (!f.teams.containsKey(u.id)) {
            boolean paid = "WALLET".equals(p.get("mode")) ? pay(u, f.fee, "Fantasy entry") : f.fee == 0 || !p.getOrDefault("paymentId", "").isEmpty();
            if (!paid) return msg("Insufficient balance");
        }
        f.teams.put(u.id, new String[]{players, p.getOrDefault("isCaptain", ""), p.getOrDefault("isViceCaptain", "")});
        return fantasyList(u, f.matchId, false, false);
    }

    Object teamScores(Map<String, String> p) throws Exception {
        FantasyContest f = fantasy.get((int) num(p.get("contestId")));
        String[] team = f == null ? null : f.teams.get(num(p.get("playerUserId")));
        if (team == null) return msg("No team");
        JSONObject m = matchJson(f.matchId);
        JSONArray rows = new JSONArray();
        for (String side : new String[]{"teamAPlayers", "teamBPlayers"}) {
            JSONArray players = m.getJSONArray(side);
            for (int i = 0; i < players.length(); i++) {
                JSONObject pl = players.getJSONObject(i);
                String id = "" + pl.getInt("playerId");
                if (!("," + team[0] + ",").contains("," + id + ",")) continue;
                int pts = playerPoints.get(pl.getInt("playerId"));
                rows.put(put(new JSONObject(), "playerName", pl.getString("playerName"), "teamId", pl.getInt("teamId"),
                        "score", id.equals(team[1]) ? 2 * pts : id.equals(team[2]) ? pts * 3 / 2 : pts,
                        "isCaptain", id.equals(team[1]), "isViceCaptain", id.equals(team[2]),
                        "scoreDetail", put(new JSONObject(), "noOfRuns", pts, "noOfFour", pts / 10, "noOfSix", pts / 20,
                                "fifty", pts >= 50 ? 1 : 0, "century", 0)));
            }
        }
        return put(msg(OK), "leagueDataList", rows);
    }

    // ---- multiplayer ----

    JSONObject variant() {
        return put(new JSONObject(), "purple", 10, "red", 20, "yellow", 30, "blue", 40);
    }

    Object bet(User u, Map<String, String> p, boolean cash) {
        int stake = (int) num(p.get("stake"));
        if (stake <= 0) return msg("Invalid stake");
        if (cash ? u.cash < stake : u.chips < stake) return msg("Insufficient balance");
        if (cash) {
            u.cash -= stake;
            record(u, "Cash match stake", -stake);
        } else {
            u.chips -= stake;
        }
        bets.put(u.id, stake);
        // A chips match's replies carry no chips: the app moves its own by the result (ResultScreen).
        return put(cash ? profile(u, OK) : msg(OK), "variant", variant());
    }

    Object startMatch(User u, Map<String, String> p, boolean cash) {
        String key = p.getOrDefault("matchKey", "");
        Match m = matches.get(key);
        if (m == null) {
            m = new Match();
            m.players = new long[]{num(p.get("firstUserId")), num(p.get("secondUserId"))};
            m.stake = bets.getOrDefault(u.id, 0);
            m.cash = cash;
            matches.put(key, m);
        }
        return msg(OK);
    }

    /**
     * A match's result (sent by both players, settled once): each gets the stake back moved by
     * points% of it (the score lead, capped at 100; on equal scores the faster takes 10), the cash
     * winner pays a 15% fee; scores count for the chips league, winnings for the cash league.
     */
    Object matchResult(User u, Map<String, String> p, boolean cash) {
        String key = p.getOrDefault("matchKey", "");
        Match m = matches.get(key);
        long first = num(p.get("firstUserId")), second = num(p.get("secondUserId"));
        if (m == null) {
            m = new Match();
            m.players = new long[]{first, second};
            m.stake = bets.getOrDefault(u.id, 0);
            m.cash = cash;
            matches.put(key, m);
        }
        if (!m.settled) {
            m.settled = true;
            int s1 = (int) num(p.get("firstScore")), s2 = (int) num(p.get("secondScore"));
            int t1 = (int) num(p.get("firstTime")), t2 = (int) num(p.get("secondTime"));
            // Under "winner" the client names the player who left (MatchScreen's lastWinner): the other wins the whole stake.
            long left = num(p.get("winner"));
            int points = left != 0 ? 100 : s1 != s2 ? Math.min(100, Math.abs(s1 - s2)) : t1 != t2 ? 10 : 0;
            long winner = left != 0 ? (left == first ? second : first) : s1 > s2 || s1 == s2 && t1 < t2 ? first : s1 == s2 && t1 == t2 ? 0 : second;
            int won = m.stake * points / 100;
            for (long id : new long[]{first, second}) {
                User x = users.get(id);
                if (x == null) continue;
                int own = id == first ? s1 : s2;
                x.lastMatchScore = own;
                if (x.chipsLeagueJoined && !m.cash) {
                    x.chipsLeagueScore += own;
                    x.chipsLeaguePlayed++;
                }
                float delta = winner == 0 ? 0 : id == winner ? won : -won;
                if (id == winner) x.wins++;
                else if (winner == 0) x.ties++;
                else x.losses++;
                if (m.cash) {
                    float back = m.stake + (delta > 0 ? delta * 0.85f : delta);
                    x.cash += back;
                    if (delta > 0) x.cashLeagueWinnings += (int) (delta * 0.85f);
                    record(x, "Cash match " + (delta > 0 ? "won" : delta < 0 ? "lost" : "tied"), back);
                } else {
                    x.chips += (int) (m.stake + delta);
                }
                bets.remove(id);
            }
        }
        return cash ? profile(u, OK) : msg(OK);
    }

    /** Leaving a match forfeits it (the other player wins the stake); without a match key, just the profile. */
    Object refresh(User u, Map<String, String> p) {
        Match m = matches.get(p.getOrDefault("matchKey", ""));
        if (m != null && !m.settled && bool(p.get("forfeit"))) {
            m.settled = true;
            long other = m.players[0] == u.id ? m.players[1] : m.players[0];
            User o = users.get(other);
            if (o != null) {
                if (m.cash) o.cash += 2 * m.stake;
                else o.chips += 2 * m.stake;
                o.wins++;
            }
            u.losses++;
            bets.remove(u.id);
        }
        return profile(u, OK);
    }

    JSONObject report(User u) {
        return put(new JSONObject(), "ranking", rank(u, "chips"), "lost", u.losses, "tied", u.ties, "totalPlayed", u.chipsLeaguePlayed,
                "maxGames", 10, "dailyLeagueRemainingTime", untilMidnight());
    }

    // ---- leagues and boards ----

    /** A user's league score, or -1 when not in that league: every user is in the cash league, the chips one after participating, cricket after a game. */
    int score(User u, String type) {
        switch (type) {
            case "chips": return u.chipsLeagueJoined ? u.chipsLeagueScore : -1;
            case "cash": return u.cashLeagueWinnings;
            default: return u.cricketPlayed > 0 ? u.cricketBest : -1;
        }
    }

    List<User> ranked(String type) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (score(u, type) >= 0) list.add(u);
        }
        list.sort(new Comparator<User>() {
            public int compare(User a, User b) {
                return Integer.compare(score(b, type), score(a, type));
            }
        });
        return list;
    }

    int rank(User u, String type) {
        return ranked(type).indexOf(u) + 1;
    }

    static int prizeFor(int rank) {
        return rank == 1 ? 500 : rank == 2 ? 200 : rank == 3 ? 100 : 0;
    }

    JSONObject league(String type, Map<String, String> p) {
        User me = users.get(num(p.get("userId")));
        JSONObject board = put(new JSONObject(), "leagueType", type);
        JSONArray list = new JSONArray();
        List<User> ranked = ranked(type);
        for (int i = 0; i < ranked.size(); i++) {
            User u = ranked.get(i);
            list.put(put(new JSONObject(), "userId", u.id, "name", u.name, "imageUrl", u.picture, "chips", u.chipsLeagueScore,
                    "cash", (float) u.cashLeagueWinnings, "ranking", i + 1, "prize", prizeFor(i + 1), "winningPrize", (float) prizeFor(i + 1),
                    "bestScore", u.cricketBest, "strikeRate", u.cricketStrikeRate, "totalPlayed", u.chipsLeaguePlayed, "maxGames", 10));
            if (u == me) put(board, "name", u.name, "imageUrl", u.picture, "prize", prizeFor(i + 1), "chips", u.chipsLeagueScore,
                    "cash", (float) u.cashLeagueWinnings, "ranking", i + 1,
                    "bestScore", u.cricketBest, "strikeRate", u.cricketStrikeRate, "totalPlayed", u.chipsLeaguePlayed, "maxGames", 10);
        }
        return put(board, "leagueDataList", list);
    }

    int contestId(Map<String, String> p) {
        User u = users.get(num(p.get("userId")));
        String id = u == null || u.otp == null ? null : decrypt(p.get("contestId"), u.otp.substring(0, 3) + p.get("transactionId"));
        return (int) num(id != null ? id : p.get("contestId"));
    }

    /** A contest's board; its type is the contest's own (FREE, FIGHTERS ...) unless given; the asking user's row repeated at the top. */
    JSONObject contestBoard(int contestId, String type, Map<String, String> p) {
        Contest c = contests.get(contestId);
        User me = users.get(num(p.get("userId")));
        JSONObject board = put(new JSONObject(), "leagueType", type != null ? type : c == null ? "FREE" : c.type, "maxGames", c == null ? 0 : c.maxGames);
        JSONArray list = new JSONArray();
        if (c != null) {
            List<Map.Entry<Long, int[]>> entries = new ArrayList<>(c.entries.entrySet());
            entries.sort(BEST_FIRST);
            for (int i = 0; i < entries.size(); i++) {
                User u = users.get(entries.get(i).getKey());
                int[] e = entries.get(i).getValue();
                JSONObject row = put(new JSONObject(), "userId", u.id, "name", u.name, "imageUrl", u.picture, "chips", e[0],
                        "ranking", i + 1, "winningPrize", (float) contestPrize(c, u.id), "bestScore", e[0],
                        "strikeRate", e[3] == 0 ? 0f : e[2] * 100f / e[3], "totalPlayed", e[1], "maxGames", c.maxGames);
                list.put(row);
                if (u == me) for (String key : new String[]{"name", "imageUrl", "chips", "ranking", "winningPrize", "bestScore", "strikeRate", "totalPlayed"}) put(board, key, row.opt(key));
            }
        }
        return put(board, "leagueDataList", list);
    }

    JSONObject fantasyBoard(int contestId) {
        FantasyContest f = fantasy.get(contestId);
        JSONObject board = put(new JSONObject(), "leagueType", "fantasy", "name", "Fantasy Contest " + contestId);
        JSONArray list = new JSONArray();
        if (f != null) {
            List<Long> ranking = fantasyRanking(f);
            for (int i = 0; i < ranking.size(); i++) {
                User u = users.get(ranking.get(i));
                list.put(put(new JSONObject(), "userId", u.id, "name", u.name, "imageUrl", u.picture, "ranking", i + 1,
                        "bestScore", teamPoints(f.teams.get(u.id)), "winningPrize", (float) rankPrize(f.prize, f.winners, i + 1)));
            }
        }
        return put(board, "leagueDataList", list);
    }

    /** The download tasks' shape: {"response": Base64(gzip(json))}. */
    static JSONObject packed(JSONObject json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        return put(msg(OK), "response", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    static JSONArray rules(String type) {
        JSONArray rules = new JSONArray();
        rules.put("The " + type + " league runs for a limited time; the countdown shows how long is left.");
        rules.put("Your best results count for your rank.");
        rules.put("Top ranks win the prizes shown when the league ends.");
        return rules;
    }

    static long num(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(String s) {
        return "true".equalsIgnoreCase(s);
    }
}
