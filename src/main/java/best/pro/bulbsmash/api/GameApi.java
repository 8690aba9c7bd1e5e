/*
 * Turns the game's requests into form posts to the game server and turns the JSON replies into
 * shared static state. Each public method picks a path, a request code and a Reader, then calls
 * post. post adds the stored user id, a millisecond transaction id and the encrypted one-time
 * password to the caller's key/value pairs before sending. The sender's callbacks move to the game
 * thread through onGameThread, run the Reader (or just take the reply's status) and hand the
 * result to deliver, which picks one of the listener's three events. Readers write AppState and
 * the PreferenceStore directly, so each reply overwrites what earlier replies stored there.
 */
package best.pro.bulbsmash.api;

import static best.pro.bulbsmash.config.JsonKeys.*;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import best.pro.bulbsmash.MainGame;
import best.pro.bulbsmash.config.ApiEndpoints;
import best.pro.bulbsmash.config.AppState;
import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.Credentials;
import best.pro.bulbsmash.data.GameConfig;
import best.pro.bulbsmash.data.Inventory;
import best.pro.bulbsmash.data.Labels;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.LevelData;
import best.pro.bulbsmash.data.Margins;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.ScrollScreen;
import best.pro.bulbsmash.data.Prefs;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.data.Setting;
import best.pro.bulbsmash.data.Slot;
import best.pro.bulbsmash.data.Tile;
import best.pro.bulbsmash.data.UserProfile;
import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.net.HttpSender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;

/**
 * Client of the game server: one method per request the code makes. Each posts a form to
 * ApiEndpoints' base + path with the user's id and one-time password (encrypted with the key
 * otp[0..3] + transactionId, as the download tasks send it), reads the JSON reply into AppState,
 * PreferenceStore and the data records, then calls the listener back on the game thread with the
 * request code its caller tests: onEventOne(code, body) with the reply's "resp" ("Success", a
 * message, a text), onEventTwo on a connection error, onEventThree on a time-out.
 */
public class GameApi {
    /** Reads a successful reply into the app's state and returns the body handed to onEventOne. */
    private interface Reader {
        /**
         * Runs on the game thread and only for HTTP 200 replies that parse as JSON. Whatever it
         * throws is caught in post, and the listener then gets the body "error" through
         * onEventOne. Any AppState fields it wrote before throwing stay written.
         */
        String read(JSONObject reply) throws Exception;
    }

    /**
     * The value of the reply's resp field that marks a request as accepted; readLogin and text
     * compare against it, and the other readers pass resp on unchanged.
     */
    private static final String SUCCESS = "Success";
    /** The kinds of the readers that several requests share (reader(kind)). */
    private static final int LOGIN = 0, PROFILE = 1, TIME = 2, TRANSACTIONS = 3, TEXT = 4, CRICKET = 5, CRICKET_CONTESTS = 6,
            CHIPS_CONTESTS = 7, BET = 8;

    /**
     * Used only by versionCode, which casts its platform to an Android Context, and by
     * startPaytmPayment, which checks it for null first.
     */
    private final MainGame game;
    /**
     * Receives every answer that post produces; deliver drops answers when it is null, so requests
     * still run and still update AppState.
     */
    private final ResponseListener listener;
    /**
     * Supplies the user id and one-time password that post sends with every request; readLogin and
     * readConfig write into it.
     */
    private final PreferenceStore prefs = new PreferenceStore();

    /**
     * Nothing is sent here; each request method builds its own form and sender when it is called.
     */
    public GameApi(MainGame game, ResponseListener listener) {
        this.game = game;
        this.listener = listener;
    }

    // ---- account ----

    public void register(String email, String name, String password, String referral) {
        // Request code 0. On a Success reply the LOGIN reader stores the new user id and password,
        // so later requests are signed as this user.
        post(ApiEndpoints.emailRegisterPath, 0, reader(LOGIN), emailIdKey, email, nameKey, name, "password", password,
                "referralCode", referral, "deviceToken", AppState.deviceToken);
    }

    public void login(String email, String password) {
        // Code 1. It uses the same LOGIN reader as register, so a Success reply replaces the
        // stored credentials and the profile fields.
        post(ApiEndpoints.emailLoginPath, 1, reader(LOGIN), emailIdKey, email, "password", password,
                "deviceToken", AppState.deviceToken);
    }

    public void fbLogin(String fbUserId, String name, String email) {
        // Code 2, with the same LOGIN reader, so a Success reply stores credentials exactly as an
        // email login does.
        post(ApiEndpoints.fbLoginPath, 2, reader(LOGIN), fbUserIdKey, fbUserId, nameKey, name, emailIdKey, email,
                "deviceToken", AppState.deviceToken);
    }

    /** The push token (TokenUploader), kept with the signed-in user. */
    public void sendDeviceToken(String token, String senderId) {
        // Code 12 with no reader: the listener's body is just the reply's resp, or "error" when
        // resp is missing.
        post(ApiEndpoints.deviceDataPath, 12, null, "deviceToken", token, "senderId", senderId, "deviceType", "ANDROID");
    }

    public void checkEmailRegistered(String email) {
        // Code 20 with no reader, so only the resp text tells the caller whether the email is
        // known.
        post(ApiEndpoints.forgotPasswordPath, 20, null, emailIdKey, email);
    }

    public void verifyMobile(String msisdn) {
        // Code 13. The PROFILE reader copies any profile fields the reply carries, such as the
        // verification flags.
        post(ApiEndpoints.profileMsisdnPath, 13, reader(PROFILE), msisdnKey, msisdn);
    }

    /** PanUploadScreen's fields: first name, last name, PAN number. */
    public void uploadPanCard(String firstName, String lastName, String panNumber, String file) {
        // Code 36. The form action is the fixed text "PAN", and file travels as an ordinary form
        // value next to the names.
        post(ApiEndpoints.profilePath, 36, reader(PROFILE), "action", "PAN", nameKey, firstName, "lastName", lastName,
                panNumberKey, panNumber, "file", file);
    }

    public void sendAppOpen(boolean first) {
        // Code 4. readCricket reads the profile, then readConfig reads the launch settings, and
        // isAppLaunched is set last.
        post(ApiEndpoints.appLaunchPath, 4, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                readCricket(r);
                readConfig(r);
                // Set only after both reads have returned. If either throws, the flag keeps its
                // old value and the listener gets "error".
                AppState.isAppLaunched = first;
                return status(r);
            }
        }, "firstOpen", "" + first, "deviceToken", AppState.deviceToken, "versionCode", "" + versionCode());
    }

    /** The installed app's version code (the server offers an update to older ones), or 0. */
    private int versionCode() {
        // The cast throws on a platform object that is not an Android Context, and the lookup can
        // throw too; the catch turns both into 0.
        try {
            android.content.Context context = (android.content.Context) game.platform;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The server's clock: answers whether it can be reached (SplashScreen's retry, WarpHelper). */
    public void fetchCashBalance() {
        // Code 8 with the TIME reader. The body is the reply's currentTime as text, or "0" when
        // that field is missing.
        post(ApiEndpoints.currentTimePath, 8, reader(TIME));
    }

    public void fetchServerTime(int signal) {
        // The caller picks the request code, so several screens can ask for the time and still
        // tell their own answers apart.
        post(ApiEndpoints.currentTimePath, signal, reader(TIME));
    }

    public void loadProfile(boolean show) {
        // Code 9. The form carries only the credentials, and the PROFILE reader refreshes the
        // stored profile.
        post(ApiEndpoints.profilePath, 9, reader(PROFILE));
    }

    public void fetchAccountSummary() {
        // Code 15. The TRANSACTIONS reader replaces AppState.leagueList and then refreshes the
        // profile from the same reply.
        post(ApiEndpoints.accountSummaryPath, 15, reader(TRANSACTIONS));
    }

    public void syncSettings(boolean notification, boolean sound, boolean vibration) {
        // Code 10. Each flag is sent as the text "true" or "false".
        post(ApiEndpoints.settingPath, 10, null, "notificationSound", "" + notification, "gameSound", "" + sound,
                "vibration", "" + vibration);
    }

    public void sendFeedback(String message) {
        // Code 11 with no reader; the listener sees only the reply's resp.
        post(ApiEndpoints.feedbackPath, 11, null, "message", message);
    }

    public void submitReferral(String code) {
        // Code 3. The PROFILE reader picks up any balance or invite fields that change after a
        // referral.
        post(ApiEndpoints.referralPath, 3, reader(PROFILE), "referralCode", code);
    }

    // ---- texts ----

    public void fetchPolicy(String type) {
        // Code 27. The TEXT reader makes the body the text itself, or "error" when the reply is
        // not a success or has no text.
        post(ApiEndpoints.policyPath, 27, reader(TEXT), "type", type);
    }

    // ---- store and wallet ----

    public void fetchProducts(String type) {
        // Code 16. Builds a fresh list of Layout items from the reply's list and puts it in
        // AppState.contestList; a reply with no list stores an empty one.
        post(ApiEndpoints.productsPath, 16, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                Array<Layout> list = new Array<>();
                JSONArray items = r.optJSONArray(leagueDataListKey);
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject p = items.getJSONObject(i);
                    Layout item = new Layout();
                    item.setId(p.optString(productIdKey));
                    item.setTitle(p.optString(productNameKey));
                    item.setDescription(p.optString(descriptionKey));
                    item.setSubtitle(p.optString(discountTextKey));
                    item.setType(p.optString(productTypeKey));
                    // optDouble gives NaN when the price is missing, so such an item's price
                    // becomes Float.NaN, not 0.
                    item.setPrice((float) p.optDouble(priceKey));
                    // A missing count is read as 0.
                    item.setCount(p.optInt(countKey));
                    list.a(item);
                }
                // Replaced on every successful read, so an earlier list is dropped even when the
                // new one is empty.
                AppState.contestList = list;
                return status(r);
            }
        }, productTypeKey, type);
    }

    public void submitStorePurchase(String mode, String paymentId, String productId, String orderId, String amount, String source) {
        // Code 17. The PROFILE reader refreshes balances after the purchase.
        post(ApiEndpoints.purchasePath, 17, reader(PROFILE), "mode", mode, "paymentId", paymentId, productIdKey, productId,
                "orderId", orderId, amountKey, amount, "source", source);
    }

    /** Wallet payments pay the chips league entry; gateway payments add cash. */
    public void submitInAppPurchase(String mode, String paymentId, String orderId, String amount) {
        // The literal "WALLET" is compared with mode, so a null mode safely picks addCashPath. Any
        // mode other than "WALLET" goes to addCashPath.
        String path = "WALLET".equals(mode) ? ApiEndpoints.participateChipsLeaguePath : ApiEndpoints.addCashPath;
        // Code 19 for both paths. AppState.currentLeagueId is sent under the form key "promoCode",
        // read at the moment of the call.
        post(path, 19, reader(PROFILE), "mode", mode, "paymentId", paymentId, "orderId", orderId, amountKey, amount,
                "promoCode", AppState.currentLeagueId);
    }

    /** Hands the order to Paytm, closes the wait dialog and tells the screen (21). */
    public void startPaytmPayment(Layout order, ScrollScreen dialog, ResponseListener screen) {
        // The order id is "CASH" plus a random UUID, so two payments never share an id. Without a
        // game nothing is handed to the platform, but the dialog is still closed and the screen
        // still told.
        if (game != null) {
            game.platform.startPaytmPayment(order, "", "CASH" + java.util.UUID.randomUUID());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Nothing is sent to the server. The screen, not the class listener, gets onEventOne(21,
        // "") at once on the calling thread, and a null screen gets nothing.
        deliver(screen, 1, 21, "");
    }

    public void applyPromoCode(String amount, String code) {
        // Code 22. The reply's text goes into AppState.selectedLeagueType, and is stored as ""
        // when the field is missing.
        post(ApiEndpoints.applyPromoCodePath, 22, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                AppState.selectedLeagueType = r.optString(textKey);
                return status(r);
            }
        }, amountKey, amount, "promoCode", code);
    }

    public void withdrawPayTmCash(String mobile, Object amount, String type) {
        // Code 18. String.valueOf turns a null amount into the text "null", which is sent as it
        // is.
        post(ApiEndpoints.redeemPayTmPath, 18, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                // The profile is read before the text is stored, so the new balance and the
                // message come from the same reply.
                readProfile(r);
                AppState.selectedTeamId = r.optString(textKey);
                return status(r);
            }
        }, msisdnKey, mobile, amountKey, String.valueOf(amount), "type", type);
    }

    // ---- cricket cash ----

    public void requestCashCricket() {
        // Code 30. The CRICKET reader refreshes the profile and AppState.activeMatchData.
        post(ApiEndpoints.cricketCashLaunchPath, 30, reader(CRICKET));
    }

    public void startGame() {
        // Code 31, with the same CRICKET reader, so the game count and the limits come back with
        // the start.
        post(ApiEndpoints.cricketCashStartPath, 31, reader(CRICKET));
    }

    /** The practice/paid game's result: runs, pitches, hits, hit limit exceeded, outs. */
    public void fetchResult(int runs, int pitches, int hits, boolean limitExceeded, int outs) {
        // Code 32. The counts are sent as decimal text and the flag as "true" or "false".
        post(ApiEndpoints.cricketCashEndPath, 32, reader(CRICKET), "runs", "" + runs, "balls", "" + pitches,
                "hits", "" + hits, "hitLimitExceeded", "" + limitExceeded, "outs", "" + outs);
    }

    public void fetchContestResult(int runs, int pitches, int hits, boolean limitExceeded, String contestId, int outs) {
        // Code 40. readCricket stores the game result, then readCricketContests replaces the
        // contest list, and its status becomes the body.
        post(ApiEndpoints.cricketCashContestEndPath, 40, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                readCricket(r);
                return readCricketContests(r);
            }
        }, contestIdKey, contestId, "runs", "" + runs, "balls", "" + pitches, "hits", "" + hits,
                "hitLimitExceeded", "" + limitExceeded, "outs", "" + outs);
    }

    public void fetchContests(boolean previous) {
        // Code 37. previous is sent as text, and the reply replaces AppState.matchList.
        post(ApiEndpoints.cricketCashContestsPath, 37, reader(CRICKET_CONTESTS), "previous", "" + previous);
    }

    public void fetchContestDetail(String contestId) {
        // Stored before the request is sent, so it holds this id even if the request fails or
        // times out.
        AppState.selectedContestType = contestId;
        // Code 39, read with the CRICKET reader like a plain start.
        post(ApiEndpoints.cricketCashContestStartPath, 39, reader(CRICKET), contestIdKey, contestId);
    }

    public void submitContestJoin(String mode, String paymentId, String orderId, String fee, String contestId) {
        // Code 38. The profile is read first for the new balance, and then the contest list from
        // the same reply.
        post(ApiEndpoints.joinCricketCashContestPath, 38, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                readProfile(r);
                return readCricketContests(r);
            }
        }, "mode", mode, "paymentId", paymentId, "orderId", orderId, entryFeeKey, fee, contestIdKey, contestId);
    }

    public void fetchLeagueReport() {
        // Code 26. The PROFILE reader also reads the optional report object into the ranking and
        // game counts.
        post(ApiEndpoints.chipsMultiplayerReportPath, 26, reader(PROFILE));
    }

    // ---- chips contests ----

    public void fetchChipsContests(boolean previous) {
        // previous true sends code 41 and false sends 43. These are the same codes as
        // joinChipsContest and submitRoomContest, so the listener cannot tell those requests apart
        // by code.
        post(ApiEndpoints.chipsContestsPath, previous ? 41 : 43, reader(CHIPS_CONTESTS), "previous", "" + previous);
    }

    /** The lobby's join: loads the running chips contests (41), then the platform shows them. */
    public void joinChipsContest(boolean previous) {
        // Code 41 whatever previous is, so the lobby answers a join the same way it answers a
        // fetch of past contests.
        post(ApiEndpoints.chipsContestsPath, 41, reader(CHIPS_CONTESTS), "previous", "" + previous);
    }

    public void submitCashContestJoin(String mode, String paymentId, String orderId, String fee, String contestId) {
        // Code 42. The profile is read first, and readChipsContests reads it again before it
        // replaces the list.
        post(ApiEndpoints.joinChipsContestPath, 42, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                readProfile(r);
                return readChipsContests(r);
            }
        }, "mode", mode, "paymentId", paymentId, "orderId", orderId, entryFeeKey, fee, contestIdKey, contestId);
    }

    /** A chips contest's match has ended: its result counts for the contest. */
    public void submitRoomContest(String firstUser, String secondUser, String matchKey, String contestId) {
        // Code 43. Both player ids and the match key are sent; the CHIPS_CONTESTS reader replaces
        // AppState.tournamentList.
        post(ApiEndpoints.chipsContestRefreshPath, 43, reader(CHIPS_CONTESTS), "firstUserId", firstUser,
                "secondUserId", secondUser, "matchKey", matchKey, contestIdKey, contestId);
    }

    // ---- fantasy ----

    public void fetchFantasyContests() {
        // Code 44. Each match becomes a LevelData in a new Inventory, and each team's players are
        // given that team's logo URL.
        post(ApiEndpoints.scheduledMatchesPath, 44, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                Inventory inventory = new Inventory();
                Array<LevelData> matches = new Array<>();
                JSONArray list = r.optJSONArray(scheduledMatchesDtoKey);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject m = list.getJSONObject(i);
                    LevelData match = new LevelData();
                    // The reply's fields go into the LevelData setters exactly as listed; code
                    // that reads AppState.eventDispatcher must use the same mapping (match id in
                    // score, team B name in label, team B logo in description).
                    match.setScore(m.optInt(matchIdKey));
                    match.setTag(m.optString(formatKey));
                    match.setTimestamp(m.optLong(startTimeKey));
                    match.setSubtitle(m.optString(teamANameKey));
                    match.setLabel(m.optString(teamBNameKey));
                    // A missing logo URL is stored as null, not "", so readers must check for
                    // null.
                    match.setIconUrl(m.optString(teamALogoUrlKey, null));
                    match.setDescription(m.optString(teamBLogoUrlKey, null));
                    match.setRewards(players(m.optJSONArray(teamAPlayersKey), m.optString(teamALogoUrlKey, null)));
                    match.setUnlocks(players(m.optJSONArray(teamBPlayersKey), m.optString(teamBLogoUrlKey, null)));
                    matches.a(match);
                }
                inventory.setItems(matches);
                // Replaced on every successful read, even when the match list is empty.
                AppState.eventDispatcher = inventory;
                return status(r);
            }
        });
    }

    /** The contests of the match chosen in the fantasy hub (AppState.pendingRequestCount). */
    public void fetchMatchContests() {
        // Code 45. The match id is read from AppState.pendingRequestCount when the call is made,
        // so it must be set before calling.
        post(ApiEndpoints.contestsPath, 45, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                AppState.myContests = fantasyContests(r.optJSONArray(leagueDataListKey));
                return status(r);
            }
        }, matchIdKey, "" + AppState.pendingRequestCount);
    }

    public void fetchMyContests(boolean previous) {
        // Code 47. The contests go into AppState.resultContests and leave AppState.myContests
        // alone.
        post(ApiEndpoints.myContestsPath, 47, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                AppState.resultContests = fantasyContests(r.optJSONArray(leagueDataListKey));
                return status(r);
            }
        }, "previous", "" + previous);
    }

    public void submitFantasyTeam(String mode, String paymentId, String orderId, String fee, String contestId, String matchId,
            String team, String captain, String viceCaptain) {
        // Code 46. After the balance refresh the reply's contests replace AppState.myContests, the
        // same list that fetchMatchContests fills.
        post(ApiEndpoints.joinFantasyMatchContestPath, 46, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                readProfile(r);
                AppState.myContests = fantasyContests(r.optJSONArray(leagueDataListKey));
                return status(r);
            }
        }, "mode", mode, "paymentId", paymentId, "orderId", orderId, entryFeeKey, fee, contestIdKey, contestId,
                matchIdKey, matchId, "team", team, isCaptainKey, captain, isViceCaptainKey, viceCaptain);
    }

    /** A user's team in a fantasy contest, player by player (TeamScoreDialog). */
    public void fetchContestLeaderboard(String userId, String contestId, String matchId, String userBucket) {
        // Code 48. Each player row goes into AppState.notificationList, which is replaced whole.
        post(ApiEndpoints.fantasyMatchPlayersPath, 48, new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                Array<Prefs> rows = new Array<>();
                JSONArray list = r.optJSONArray(leagueDataListKey);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    Prefs row = new Prefs();
                    row.setName(p.optString(playerNameKey));
                    row.setPoints(p.optInt(scoreKey));
                    row.setTeamId(p.optInt(teamIdKey));
                    row.setCaptain(p.optBoolean(isCaptainKey));
                    row.setViceCaptain(p.optBoolean(isViceCaptainKey));
                    JSONObject d = p.optJSONObject(scoreDetailKey);
                    // True only when the reply has a score-detail object. Without one, the run and
                    // boundary counts keep the defaults of a new Prefs.
                    row.setScoreDetails(d != null);
                    if (d != null) {
                        row.setRuns(d.optInt(noOfRunsKey));
                        row.setFours(d.optInt(noOfFourKey));
                        row.setSixes(d.optInt(noOfSixKey));
                        row.setFifties(d.optInt(fiftyKey));
                        row.setCenturies(d.optInt(centuryKey));
                    }
                    rows.a(row);
                }
                AppState.notificationList = rows;
                return status(r);
            }
        }, "playerUserId", userId, contestIdKey, contestId, matchIdKey, matchId, userBucketKey, userBucket);
    }

    // ---- bulb-smash multiplayer ----

    public void placeBet(String stake, int index) {
        // Code 5. index is sent as decimal text under the contest-id key, and the BET reader
        // stores balances and bulb colour points.
        post(ApiEndpoints.chipsMultiplayerDeductPath, 5, reader(BET), "stake", stake, contestIdKey, "" + index);
    }

    public void placeHeadToHeadBet(String stake, boolean isPrivate) {
        // It shares code 5 and the BET reader with placeBet, so the listener handles both stakes
        // the same way.
        post(ApiEndpoints.cashMultiplayerDeductPath, 5, reader(BET), "stake", stake, "private", "" + isPrivate);
    }

    /** Cash match (mode 2) started: the players, the match key and id. */
    public void startMatch(String first, String second, Object matchKey, int matchId, boolean locked) {
        // Code 6 with no reader. A null matchKey is sent as the text "null" because of
        // String.valueOf.
        post(ApiEndpoints.cashMultiplayerCrossPath, 6, null, "firstUserId", first, "secondUserId", second,
                "matchKey", String.valueOf(matchKey), matchIdKey, "" + matchId, "locked", "" + locked);
    }

    /** Chips match (mode 1) started. */
    public void startMatch(String first, String second, Object matchKey, int matchId, int variant, Object firstStat, Object secondStat) {
        // Also code 6. The variant and both players' stats are sent as text next to the match ids.
        post(ApiEndpoints.chipsMultiplayerCrossPath, 6, null, "firstUserId", first, "secondUserId", second,
                "matchKey", String.valueOf(matchKey), matchIdKey, "" + matchId, variantKey, "" + variant,
                "firstStat", String.valueOf(firstStat), "secondStat", String.valueOf(secondStat));
    }

    /** Cash match (mode 2) result. */
    public void submitResult(String first, String second, Object matchKey, int matchId, int firstScore, int secondScore, int setNumber,
            Object sets, int firstTime, int secondTime, String winner, boolean locked, long firstDuration, long secondDuration, long startTime) {
        // Code 25. The path is the cash prefix plus "multiplayer/result", and post then puts
        // apiV1Base in front. setNumber is sent as "sets" and the sets object as "setScores".
        post(ApiEndpoints.cashPathPrefix + "multiplayer/result", 25, reader(PROFILE), "firstUserId", first,
                "secondUserId", second, "matchKey", String.valueOf(matchKey), matchIdKey, "" + matchId,
                "firstScore", "" + firstScore, "secondScore", "" + secondScore, "sets", "" + setNumber,
                "setScores", String.valueOf(sets), "firstTime", "" + firstTime, "secondTime", "" + secondTime,
                "winner", winner, "locked", "" + locked, "firstDuration", "" + firstDuration,
                "secondDuration", "" + secondDuration, "startTime", "" + startTime);
    }

    /** Chips match (mode 1) result. */
    public void submitResult(String first, String second, Object matchKey, int matchId, int variant, int firstScore, int secondScore,
            int setNumber, Object sets, int firstTime, int secondTime, String winner, Object firstStat, Object secondStat,
            long firstDuration, long secondDuration, long startTime) {
        // The same code 25 and PROFILE reader as the cash result; only the prefix and the extra
        // variant and stat fields differ.
        post(ApiEndpoints.chipsPathPrefix + "multiplayer/result", 25, reader(PROFILE), "firstUserId", first,
                "secondUserId", second, "matchKey", String.valueOf(matchKey), matchIdKey, "" + matchId,
                variantKey, "" + variant, "firstScore", "" + firstScore, "secondScore", "" + secondScore,
                "sets", "" + setNumber, "setScores", String.valueOf(sets), "firstTime", "" + firstTime,
                "secondTime", "" + secondTime, "winner", winner, "firstStat", String.valueOf(firstStat),
                "secondStat", String.valueOf(secondStat), "firstDuration", "" + firstDuration,
                "secondDuration", "" + secondDuration, "startTime", "" + startTime);
    }

    /** The local player left the match (AppState.lastTransactionId is its key): it is forfeited. */
    public void closeMatch(boolean won) {
        // Code 7. The match key is taken from AppState.lastTransactionId at call time, and forfeit
        // is always the text "true".
        post(ApiEndpoints.chipsMultiplayerRefreshPath, 7, reader(PROFILE), "matchKey", AppState.lastTransactionId,
                "won", "" + won, "forfeit", "true");
    }

    /** Settles the last match left open (ContestLobby at launch) and refreshes the league fields. */
    public void submitPayment(String first, String second, String matchKey) {
        // Code 28. The PROFILE reader refreshes the balances and league fields that the settlement
        // changes.
        post(ApiEndpoints.chipsMultiplayerRefreshPath, 28, reader(PROFILE), "firstUserId", first, "secondUserId", second,
                "matchKey", matchKey);
    }

    // ---- sending ----

    /** Sends the form (key, value pairs) with the user's credentials to apiV1Base + path. */
    private void post(String path, final int code, final Reader reader, String... pairs) {
        // A new map for every request; the credentials go in first, so a caller pair with the same
        // key overrides them.
        HashMap<String, String> params = new HashMap<>();
        String userId = prefs.getUserId();
        String otp = prefs.getOtp();
        // The current time in milliseconds as text. It is both sent and mixed into the password
        // key, so the server can rebuild the key from the form.
        String transactionId = "" + System.currentTimeMillis();
        params.put(userIdKey, userId);
        params.put("transactionId", transactionId);
        try {
            // For example, an otp "123456" with transaction id T is encrypted under the key "123"
            // + T. A password shorter than three characters is sent as "", and any exception while
            // encrypting also leaves it "".
            params.put("otp", otp.length() < 3 ? "" : new Cipher().encrypt(otp, otp.substring(0, 3) + transactionId));
        } catch (Exception e) {
            params.put("otp", "");
        }
        // Reads the pairs two at a time and ignores a trailing odd key; three values give one
        // pair. A key given twice keeps its last value.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        new HttpSender().sendPost(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                // The status and body are read on the sender's callback thread, so only plain
                // values reach the game thread.
                final int status = response.getStatus().getStatusCode();
                final String text = new String(response.getResult(), java.nio.charset.StandardCharsets.UTF_8);
                onGameThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status other than 200 skips the reader, so no state changes; for
                        // example, 500 gives onEventTwo(code, "Server error 500").
                        if (status != 200) {
                            deliver(listener, 2, code, "Server error " + status);
                            return;
                        }
                        String body;
                        try {
                            JSONObject reply = new JSONObject(text);
                            // Without a reader the body is the reply's resp, or "error" when it
                            // has none.
                            body = reader == null ? status(reply) : reader.read(reply);
                        } catch (Exception e) {
                            // A body that does not parse, or a reader that throws, still goes out
                            // as onEventOne, so callers must check the body, not just the event.
                            body = "error";
                        }
                        deliver(listener, 1, code, body);
                    }
                });
            }

            @Override
            public void failed(final Throwable t) {
                onGameThread(new Runnable() {
                    @Override
                    public void run() {
                        // A socket time-out gives onEventThree with "Request Timed Out!", and any
                        // other failure gives onEventTwo with "Internet Connection Error".
                        deliver(listener, t instanceof SocketTimeoutException ? 3 : 2, code,
                                t instanceof SocketTimeoutException ? "Request Timed Out!" : "Internet Connection Error");
                    }
                });
            }
        }, ApiEndpoints.apiV1Base + path, params);
    }

    /**
     * Without a libGDX application the runnable runs at once on the calling thread, which is the
     * sender's thread.
     */
    private static void onGameThread(Runnable r) {
        if (Gdx.app != null) {
            Gdx.app.postRunnable(r);
        } else {
            r.run();
        }
    }

    /**
     * kind 1 maps to onEventOne and 2 to onEventTwo; any other value, 3 in practice, maps to
     * onEventThree.
     */
    private static void deliver(ResponseListener to, int kind, int code, String body) {
        if (to == null) {
            return;
        }
        if (kind == 1) {
            to.onEventOne(code, body);
        } else if (kind == 2) {
            to.onEventTwo(code, body);
        } else {
            to.onEventThree(code, body);
        }
    }

    // ---- reading replies ----

    /** The shared reader of that kind (LOGIN, PROFILE ...). */
    private Reader reader(final int kind) {
        // A new Reader for each request, fixed to one kind. Any kind the switch does not list, BET
        // among them, falls to readBet.
        return new Reader() {
            @Override
            public String read(JSONObject r) throws Exception {
                switch (kind) {
                    case LOGIN: return readLogin(r);
                    case PROFILE: return readProfile(r);
                    // optLong gives 0 for a missing time, so the body is then "0".
                    case TIME: return "" + r.optLong("currentTime");
                    case TRANSACTIONS: return readTransactions(r);
                    case TEXT: return text(r);
                    case CRICKET: return readCricket(r);
                    case CRICKET_CONTESTS: return readCricketContests(r);
                    case CHIPS_CONTESTS: return readChipsContests(r);
                    default: return readBet(r);
                }
            }
        };
    }

    /**
     * The reply's resp text, or "error" when the field is missing.
     */
    private static String status(JSONObject r) {
        return r.optString(respKey, "error");
    }

    /** A text reply (terms, bonus rules): the text, or "error". */
    private static String text(JSONObject r) {
        // Both a reply whose resp is not "Success" and a success with no text give "error".
        return SUCCESS.equals(r.optString(respKey)) ? r.optString(textKey, "error") : "error";
    }

    private String readLogin(JSONObject r) throws Exception {
        // getString throws when the id or the password is missing. The body then becomes "error",
        // and a user id stored just before stays stored.
        if (SUCCESS.equals(status(r))) {
            String userId = r.getString(userIdKey);
            // The encrypted preferences are keyed by the user id, so it is stored first.
            prefs.setUserId(userId);
            prefs.setOtp(r.getString(otpAllocatedKey));
            // Set only on success, so a failed login keeps the previous user id in AppState.
            AppState.userId = userId;
            readProfile(r);
        }
        return status(r);
    }

    /** The user and wallet fields present in a reply, into AppState.audioManager (and its other names). */
    static String readProfile(JSONObject r) {
        // The existing profile is reused, so a field absent from this reply keeps its earlier
        // value; only keys present are overwritten.
        UserProfile p = AppState.audioManager != null ? AppState.audioManager : new UserProfile();
        long now = System.currentTimeMillis();
        if (r.has(userIdKey)) p.setId(r.optString(userIdKey));
        if (r.has(nameKey)) p.setName(r.optString(nameKey));
        if (r.has(emailIdKey)) p.setEmail(r.optString(emailIdKey));
        if (r.has(msisdnKey)) p.setMsisdn(r.optString(msisdnKey));
        if (r.has(fbUserIdKey)) p.setFacebookId(r.optString(fbUserIdKey, null));
        if (r.has(profilePicUrlKey)) p.setPictureUrl(r.optString(profilePicUrlKey, null));
        if (r.has(emailVerifiedKey)) p.setEmailVerified(r.optBoolean(emailVerifiedKey));
        if (r.has(msisdnVerifiedKey)) p.setMsisdnVerified(r.optBoolean(msisdnVerifiedKey));
        // A whole profile without a PAN means none (not the one of a user logged in before).
        if (r.has(panStatusKey) || r.has(userIdKey)) p.setPanStatus(r.isNull(panStatusKey) ? null : r.optString(panStatusKey));
        // The same rule as the PAN status: a JSON null, or no key in a reply that carries a user
        // id, clears the number.
        if (r.has(panNumberKey) || r.has(userIdKey)) p.setPanNumber(r.isNull(panNumberKey) ? null : r.optString(panNumberKey));
        if (r.has(cashKey)) p.setCash((float) r.optDouble(cashKey));
        if (r.has(chipsKey)) p.setChips(r.optInt(chipsKey));
        if (r.has(pendingBonusKey)) p.setBonus((float) r.optDouble(pendingBonusKey));
        if (r.has(totalCashAddedKey)) p.setTotalDeposit((float) r.optDouble(totalCashAddedKey));
        if (r.has("inviteMultiplier")) p.setInviteMultiplier(r.optInt("inviteMultiplier"));
        if (r.has(latestApkVersionCodeKey)) p.setVersion(r.optString(latestApkVersionCodeKey));
        if (r.has(dailyLeagueIdKey)) p.setLeagueId(r.optInt(dailyLeagueIdKey));
        // The same now and the same remaining time are written to two pairs of fields, so readers
        // of either pair see one snapshot.
        if (r.has(dailyLeagueRemainingTimeKey)) {
            p.setServerTime(now);
            p.setContestEndTime(r.optLong(dailyLeagueRemainingTimeKey));
            p.setEndTime(now);
            p.setTimeOffset(r.optLong(dailyLeagueRemainingTimeKey));
        }
        // Stored inverted: a locked flag of true makes cash games disabled.
        if (r.has(cashGameLockedKey)) p.setCashGameEnabled(!r.optBoolean(cashGameLockedKey));
        if (r.has("chipsLeagueRequired")) p.setChipsLeagueRequired(r.optBoolean("chipsLeagueRequired"));
        if (r.has(chipsLeagueRankingKey)) p.setChipsRank(r.optInt(chipsLeagueRankingKey));
        if (r.has(cashLeagueRankingKey)) p.setCashRank(r.optInt(cashLeagueRankingKey));
        if (r.has("chipsScore")) p.setChipsScore(r.optString("chipsScore"));
        if (r.has("cashScore")) p.setCashScore(r.optString("cashScore"));
        if (r.has("chipsWinnings")) p.setChipsWinnings(r.optInt("chipsWinnings"));
        if (r.has("cashWinnings")) p.setCashWinnings(r.optInt("cashWinnings"));
        if (r.has(gamePlayedInChipsLeagueKey)) p.setPlayedGames(r.optInt(gamePlayedInChipsLeagueKey));
        if (r.has(maxGameInChipsLeagueKey)) p.setTotalGames(r.optInt(maxGameInChipsLeagueKey));
        // Read after the top-level fields, so a report's ranking replaces the chips rank set from
        // chipsLeagueRankingKey above.
        JSONObject report = r.optJSONObject("report");
        if (report != null) {
            p.setChipsRank(report.optInt(rankingKey));
            p.setLosses(report.optInt("lost"));
            p.setDraws(report.optInt("tied"));
            p.setCoinsEarned(report.optInt(totalPlayedKey));
            p.setGemsEarned(report.optInt(maxGamesKey));
            p.setLastSeen(now);
            // The report's remaining time minus 30 minutes; for example, 3,600,000 ms left gives
            // 1,800,000.
            p.setSessions(report.optLong(dailyLeagueRemainingTimeKey) - java.util.concurrent.TimeUnit.MINUTES.toMillis(30));
        }
        JSONArray friends = r.optJSONArray(friendsDtosKey);
        // The friends list is replaced only when the reply has the array; an empty array gives an
        // empty list.
        if (friends != null) {
            Array<Credentials> list = new Array<>();
            for (int i = 0; i < friends.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and the calls below
                // then throw, so the whole read ends as "error".
                JSONObject f = friends.optJSONObject(i);
                Credentials c = new Credentials();
                c.setUserId(f.optString(userIdKey));
                // The friend's name is kept in the access-token field and the picture URL in the
                // refresh-token field; readers of the list must use this mapping.
                c.setAccessToken(f.optString(nameKey));
                c.setRefreshToken(f.optString(profilePicUrlKey, null));
                list.a(c);
            }
            p.setFriends(list);
        }
        // Computed from the stored id after all updates, so linked is true whenever a non-empty
        // fbUserId is held, even from an older reply.
        p.setLinked(p.getFacebookId() != null && !p.getFacebookId().isEmpty());
        // One object under three AppState names, so a change made through any of them is seen
        // through the others.
        AppState.audioManager = AppState.userProfile = AppState.currentProfile = p;
        // Never null: a profile without a name gives "".
        AppState.userName = p.getName() == null ? "" : p.getName();
        AppState.userEmail = p.getEmail();
        AppState.userMsisdn = p.getMsisdn();
        // The value is taken from the showReferralCodeKey field, and the old value is kept when
        // the reply lacks it.
        AppState.isPanVerified = r.optBoolean(showReferralCodeKey, AppState.isPanVerified);
        return status(r);
    }

    /** The app-launch configuration: cached texts, the chips league entry, the pop-up, the bet prices. */
    private void readConfig(JSONObject r) {
        // Without the config object, every cached text in prefs keeps its earlier value.
        JSONObject c = r.optJSONObject(configDtoKey);
        if (c != null) {
            prefs.setInviteText(c.optString(inviteTextKey));
            prefs.setFbInviteText(c.optString(fbInviteTextKey));
            prefs.setInviteDisplayText(c.optString(inviteDisplayTextKey));
            prefs.setInvitePayTmCash(c.optString(invitePayTmCashKey));
            prefs.setFirstRedeemConfig(c.optString(firstRedeemConfigKey));
            prefs.setSecondRedeemConfig(c.optString(secondRedeemConfigKey));
            prefs.setThirdRedeemConfig(c.optString(thirdRedeemConfigKey));
            prefs.setChipsLeagueMaxPrize(c.optString(chipsLeagueMaxPrizeKey));
            prefs.setIsGenuineAndNew(c.optString(isGenuineAndNewKey));
            prefs.setFirstAddCashReferralCode(c.optString(firstAddCashReferralCodeKey));
            prefs.setFirstAddCashPopupText(c.optString(firstAddCashPopupTextKey));
            prefs.setBettingCoins(c.optString(bettingCoinsKey));
            prefs.setBettingCash(c.optString(bettingCashKey));
            prefs.setAwsApiKey(c.optString(awsApiKeyKey));
            prefs.setAwsSecretKey(c.optString(awsSecretKeyKey));
            // userToken and maxPlayers keep their current values when the config lacks those keys.
            AppState.userToken = c.optString(payTmRulesKey, AppState.userToken);
            AppState.maxPlayers = c.optInt(minAddCashThresholdKey, AppState.maxPlayers);
            AppState.priceMap = new HashMap<>();
            // The stake list is split on commas and trimmed, and blank pieces are skipped: "10,
            // 20,,50" maps "10", "20" and "50" to 10f, 20f and 50f. A piece that is not a number
            // throws and leaves the map half filled.
            for (String stake : c.optString(bettingCashKey).split(",")) {
                if (!stake.trim().isEmpty()) AppState.priceMap.put(stake.trim(), Float.valueOf(stake.trim()));
            }
        }
        // The chips league entry becomes a Setting: the name is stored as key, the fee as scale
        // and the league id as userId.
        JSONObject entry = r.optJSONObject(chipsLeagueEntryKey);
        if (entry != null) {
            Setting league = new Setting();
            league.setKey(entry.optString(nameKey));
            league.setScale((float) entry.optDouble(entryFeeKey));
            league.setValue(entry.optString(descriptionKey));
            league.setOffer(entry.optString(offerKey));
            league.setUserId(entry.optString(dailyLeagueIdKey));
            AppState.currentUser = league;
            AppState.chipsLeagueId = entry.optString(dailyLeagueIdKey);
        }
        // The weekly league id keeps its old value when the reply lacks it.
        AppState.leagueId = r.optString(weeklyLeagueIdKey, AppState.leagueId);
        JSONObject popup = r.optJSONObject(popupDtoKey);
        // isNewUser is true exactly when a pop-up is present. Without one, the pop-up fields below
        // keep their earlier values.
        AppState.isNewUser = popup != null;
        if (popup != null) {
            AppState.title = popup.optString(titleKey);
            AppState.message = popup.optString(textKey);
            AppState.imageUrl = popup.optString(imageUrlKey);
            AppState.buttonText = popup.optString(buttonNameKey);
            AppState.action = popup.optString(clickActionTypeKey);
            AppState.link = popup.optString(actionUrlKey);
            AppState.target = popup.optString(screenNameKey);
            // Stored as the text "true" or "false", and "true" when the reply does not say.
            AppState.showCancel = "" + popup.optBoolean(cancelKey, true);
        }
    }

    /**
     * Each row keeps the creation time as decimal text in its description, the offer name as title
     * and the amount as caption.
     */
    private String readTransactions(JSONObject r) throws Exception {
        Array<Labels> list = new Array<>();
        JSONArray items = r.optJSONArray(leagueDataListKey);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject t = items.getJSONObject(i);
            Labels row = new Labels();
            row.setDescription("" + t.optLong(createdTimeKey));
            row.setTitle(t.optString(offerNameKey));
            row.setCaption(t.optString(amountKey));
            list.a(row);
        }
        // Replaced before readProfile runs, so the list is updated even if the profile read then
        // throws.
        AppState.leagueList = list;
        readProfile(r);
        return status(r);
    }

    /** The bet's reply: the balances and the colour points of the match's bulbs. */
    private String readBet(JSONObject r) {
        // The profile is read first, so a bet reply always refreshes the balances even without a
        // variant.
        readProfile(r);
        JSONObject v = r.optJSONObject(variantKey);
        if (v != null) {
            // A new Margins for each reply, so a missing colour falls back to a new Margins' own
            // value, not to the previous match's.
            Margins m = new Margins();
            m.setMarginTop(v.optInt(purpleKey, m.getMarginTop()));
            m.setMarginRight(v.optInt(redKey, m.getMarginRight()));
            m.setMarginBottom(v.optInt(yellowKey, m.getMarginBottom()));
            m.setMarginLeft(v.optInt(blueKey, m.getMarginLeft()));
            // Replaced only when the reply has a variant; otherwise the previous match's colours
            // remain.
            AppState.screenManager = m;
        }
        return status(r);
    }

    /**
     * The cricket-cash state into AppState.activeMatchData: games left, the last game's result
     * (score, best score and balls as GameManager cipher texts, as the result screens read them),
     * the league and the contest game. The hit-limit flag is one game's: a start or a result clears it.
     */
    private String readCricket(JSONObject r) {
        readProfile(r);
        // Reused like the profile, so fields this reply lacks keep the values from earlier cricket
        // replies.
        GameConfig g = AppState.activeMatchData != null ? AppState.activeMatchData : new GameConfig();
        g.setHitLimitExceeded(false);
        long now = System.currentTimeMillis();
        if (r.has(remainingGameKey)) g.setColumns(r.optInt(remainingGameKey));
        // The cricket-cash ranking is written twice, into tileSize here and into ranking below.
        if (r.has(cricketCashRankingKey)) g.setTileSize(r.optInt(cricketCashRankingKey));
        // The weekly remaining time is cast from long to int, so only values that fit in an int
        // survive unchanged.
        if (r.has(weeklyLeagueRemainingTimeKey)) g.setRevision((int) r.optLong(weeklyLeagueRemainingTimeKey));
        if (r.has(maxPrizeKey)) g.setSeed(r.optInt(maxPrizeKey));
        if (r.has(prizeKey)) g.setPrizeAmount(r.optString(prizeKey));
        if (r.has(cricketCashRankingKey)) g.setRanking(r.optInt(cricketCashRankingKey));
        if (r.has(bestScoreKey)) {
            g.setMaxLevel(r.optInt(bestScoreKey));
            // The best score is kept twice: as a plain int in maxLevel and as GameManager cipher
            // text in bestScore.
            g.setBestScore(GameManager.encrypt(r.optString(bestScoreKey)));
        }
        if (r.has(scoreKey)) g.setScore(GameManager.encrypt(r.optString(scoreKey)));
        if (r.has("balls")) g.setBalls(GameManager.encrypt(r.optString("balls")));
        if (r.has("ballsPlayed")) g.setBallsPlayed(GameManager.encrypt(r.optString("ballsPlayed")));
        if (r.has(maxBallsKey)) g.setTotalBalls(GameManager.encrypt(r.optString(maxBallsKey)));
        if (r.has(strikeRateKey)) {
            g.setStrikeRate(r.optString(strikeRateKey));
            // The strike rate is kept both as the reply's text and as a float; a non-numeric value
            // gives NaN for the float.
            g.setSpawnRate((float) r.optDouble(strikeRateKey));
        }
        if (r.has(hitThresholdKey)) g.setHitLimitRatio((float) r.optDouble(hitThresholdKey));
        // The prize is cast to int, so 12.7 is stored as 12 moves.
        if (r.has(winningPrizeKey)) g.setMoves((int) r.optDouble(winningPrizeKey));
        if (r.has("cancelled")) g.setCancelled(r.optBoolean("cancelled"));
        if (r.has("removed")) g.setRemoved(r.optBoolean("removed"));
        if (r.has(weeklyLeagueIdKey)) g.setLeagueId(r.optInt(weeklyLeagueIdKey));
        // The weekly remaining time is stored again next to the local now, written together so
        // both are one snapshot.
        if (r.has(weeklyLeagueRemainingTimeKey)) {
            g.setEndTime(now);
            g.setTimeOffset(r.optLong(weeklyLeagueRemainingTimeKey));
        }
        if (r.has(totalParticipatedKey)) g.setEntryCount(r.optInt(totalParticipatedKey));
        if (r.has(urlKey)) g.setGameUrl(r.optString(urlKey));
        AppState.activeMatchData = g;
        return status(r);
    }

    /** The cricket-cash contests into AppState.matchList (the fields as ContestAdapter reads them). */
    private String readCricketContests(JSONObject r) throws Exception {
        // With no list in the reply, AppState.matchList keeps its old contests. This reader does
        // not read the profile; callers do that first.
        JSONArray list = r.optJSONArray(leagueDataListKey);
        if (list == null) {
            return status(r);
        }
        Array<SessionData> contests = new Array<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            SessionData s = new SessionData();
            // Each contest pairs the local clock with the server's expiry time, so the time left
            // can be taken from the start of this read.
            s.setStartedAt(System.currentTimeMillis());
            s.setDuration(c.optLong(expiryTimeKey));
            s.setScore(c.optInt(contestIdKey));
            s.setAuthor(c.optString(contestTypeKey));
            s.setTheme(c.optString(imageUrlKey, null));
            s.setMisses(c.optInt(totalWinningsKey));
            s.setCombo(c.optInt(totalWinnersKey));
            s.setBonus(c.optInt(maxParticipantsKey));
            s.setMaxCombo(c.optInt(totalParticipatedKey));
            s.setBulbs(c.optInt(joiningFeeKey));
            // The joining fee is kept twice: optInt truncates 49.5 to 49 in bulbs, and accuracy
            // keeps 49.5.
            s.setAccuracy((float) c.optDouble(joiningFeeKey));
            s.setRegion(c.optString(nameKey));
            // A contest without a status defaults to "ENTER".
            s.setNickname(c.optString(userCricketCashContestStatusKey, "ENTER"));
            JSONObject me = c.optJSONObject(cricketContestRankingKey);
            // 0 when the user has no ranking in this contest; the other ranking fields then keep a
            // new SessionData's defaults.
            s.setEndedAt(me == null ? 0 : me.optInt(rankingKey));
            if (me != null) {
                s.setLanguage(me.optString(nameKey));
                s.setMapName(me.optString(imageUrlKey, null));
                s.setTime(me.optInt(bestScoreKey));
                s.setEfficiency((float) me.optDouble(strikeRateKey, 0));
                s.setHits(me.optInt(prizeKey));
            }
            // A contest without prize rules gets an empty rule list, not null.
            s.setEvents(prizeRules(c.optJSONArray(prizeRulesKey)));
            s.setPlatform(c.optString(rulesKey));
            contests.a(s);
        }
        AppState.matchList = contests;
        return status(r);
    }

    /** The chips contests into AppState.tournamentList (as ChipsContestAdapter reads them). */
    private String readChipsContests(JSONObject r) throws Exception {
        // Unlike the cricket contest reader, this one refreshes the profile itself before the
        // list.
        readProfile(r);
        JSONArray list = r.optJSONArray(leagueDataListKey);
        if (list == null) {
            return status(r);
        }
        Array<PlayerProfile> contests = new Array<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            PlayerProfile p = new PlayerProfile();
            p.setContestId(c.optInt(contestIdKey));
            // Set from the contest's max games here, and replaced by the user ranking's max games
            // when a ranking is present.
            p.setWins(c.optInt(maxGamesKey));
            p.setAuthor(c.optString(contestTypeKey));
            p.setLabel(c.optString(imageUrlKey, null));
            p.setLevel(c.optInt(totalWinningsKey));
            p.setLives(c.optInt(totalWinnersKey));
            p.setSpeed(c.optInt(maxParticipantsKey));
            p.setMaxHealth(c.optInt(totalParticipatedKey));
            p.setVolume((float) c.optDouble(joiningFeeKey));
            // The contest status, "ENTER" when absent, is kept in the name field.
            p.setName(c.optString(userChipsContestStatusKey, "ENTER"));
            p.setCreatedTime(System.currentTimeMillis());
            p.setUpdatedTime(c.optLong(expiryTimeKey));
            JSONObject me = c.optJSONObject(chipsContestRankingKey);
            if (me != null) {
                p.setIconPath(me.optString(nameKey));
                p.setSoundPath(me.optString(imageUrlKey, null));
                p.setRank(me.optInt(rankingKey));
                p.setCoins(me.optInt(bestScoreKey));
                p.setGems(me.optInt(prizeKey));
                p.setLosses(me.optInt(totalPlayedKey));
                p.setWins(me.optInt(maxGamesKey));
            }
            p.setItems(prizeRules(c.optJSONArray(prizeRulesKey)));
            p.setVersion(c.optString(rulesKey));
            contests.a(p);
        }
        AppState.tournamentList = contests;
        return status(r);
    }

    /** Fantasy contests (as ContestListAdapter and ParticipateContestAdapter read them). */
    private static Array<Account2> fantasyContests(JSONArray list) throws Exception {
        // A null list gives an empty array, so callers replace their stored contests even when the
        // reply has none.
        Array<Account2> contests = new Array<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            Account2 a = new Account2();
            a.setTrophies(c.optInt(contestIdKey));
            a.setDraws(c.optInt(matchIdKey));
            a.setStreak(c.optInt(userBucketKey));
            a.setEmail(c.optString(contestTypeKey));
            a.setAvatarUrl(c.optString(imageUrlKey, null));
            a.setLevel(c.optInt(totalWinningsKey));
            a.setXp(c.optInt(totalWinnersKey));
            a.setRank(c.optInt(maxParticipantsKey));
            a.setCoins(c.optInt(totalParticipatedKey));
            a.setMusicVolume((float) c.optDouble(joiningFeeKey));
            a.setLastLogin(c.optLong(startTimeKey));
            a.setBestStreak(c.optInt(teamAIdKey));
            a.setDisplayName(c.optString(teamALogoUrlKey, null));
            a.setBio(c.optString(teamBLogoUrlKey, null));
            a.setWebsite(c.optString(teamAShortNameKey));
            a.setSignature(c.optString(teamBShortNameKey));
            // Team scores that are missing stay null rather than "", so a match without scores can
            // be told apart.
            a.setStatus(c.optString(teamAScoreKey, null));
            a.setMood(c.optString(teamBScoreKey, null));
            JSONObject me = c.optJSONObject(fantasyMatchContestRankingKey);
            if (me != null) {
                a.setCountry(me.optString(nameKey));
                a.setCity(me.optString(imageUrlKey, null));
                a.setGems(me.optInt(scoreKey));
                a.setStars(me.optInt(rankingKey));
                a.setLives(me.optInt(prizeKey));
            }
            // The prize rules go into the friends field; readers of these contests must use the
            // same mapping.
            a.setFriends(prizeRules(c.optJSONArray(prizeRulesKey)));
            a.setPhone(c.optString(rulesKey));
            contests.a(a);
        }
        return contests;
    }

    /**
     * Rank bounds are read with optInt, so a missing bound becomes 0; a null list gives an empty
     * array.
     */
    private static Array<Tile> prizeRules(JSONArray list) throws Exception {
        Array<Tile> rules = new Array<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            Tile t = new Tile();
            t.setRankFrom(p.optInt(minRankKey));
            t.setRankTo(p.optInt(maxRankKey));
            t.setPrize(p.optString(prizeKey));
            t.setDetails(p.optString(descriptionKey));
            rules.a(t);
        }
        return rules;
    }

    /**
     * The player id fills both id and rank, and every player of the team gets the same logo URL,
     * which may be null.
     */
    private static Array<Slot> players(JSONArray list, String teamLogo) throws Exception {
        Array<Slot> players = new Array<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            Slot s = new Slot();
            s.setId(p.optInt(playerIdKey));
            s.setRank(p.optInt(playerIdKey));
            s.setName(p.optString(playerNameKey));
            s.setRole(p.optString(playerRoleKey));
            s.setCountryImage(teamLogo);
            players.a(s);
        }
        return players;
    }
}
