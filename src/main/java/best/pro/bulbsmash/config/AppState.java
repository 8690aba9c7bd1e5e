/*
 * Keeps the app's shared runtime state as public static fields that any code can read and write.
 * It covers the signed-in user's identity and tokens, the selected tab, match, team and league,
 * payment and loading flags, cached match and contest lists, and server pop-up text. There is no
 * locking, so each value is whatever the last writer stored. leagueList, contestList, priceMap and
 * the object-typed fields start null and must be set before use. matchList, tournamentList,
 * myContests, resultContests, selectedFriendIds and notificationList start as empty containers, so
 * they can be iterated without a null check.
 */
package best.pro.bulbsmash.config;

import best.pro.bulbsmash.data.Account2;
import best.pro.bulbsmash.data.GameConfig;
import best.pro.bulbsmash.data.Inventory;
import best.pro.bulbsmash.data.Labels;
import best.pro.bulbsmash.data.Layout;
import best.pro.bulbsmash.data.Margins;
import best.pro.bulbsmash.data.PlayerProfile;
import best.pro.bulbsmash.data.Prefs;
import best.pro.bulbsmash.data.SessionData;
import best.pro.bulbsmash.data.Setting;
import best.pro.bulbsmash.data.UserProfile;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppState {
    public static Margins screenManager = null;
    public static UserProfile audioManager = null;
    public static Array<Labels> leagueList = null;
    public static Array<Layout> contestList = null;
    /**
     * Starts true, so code that reads it before any connectivity check treats the network as up.
     */
    public static boolean isNetworkAvailable = true;
    public static String userToken = null;
    public static int minBetLimit = 17;
    /**
     * Type tags kept as strings; cashType and chipsType hold the same text as JsonKeys.cashKey and
     * chipsKey.
     */
    public static String cashType = "cash";
    public static String chipsType = "chips";
    public static String cricketType = "cricket";
    public static String chipsContestType = "chipsContest";
    public static int maxPlayers = 10;
    public static Setting currentUser = null;
    public static boolean isFbLoggedIn = false;
    public static String userEmail = "";
    public static String userMsisdn = "";
    public static String userName = "";
    public static String userProfilePicUrl = "";
    public static String referralCode = "";
    public static int selectedTab = 0;
    public static String userId = "";
    public static String fbAccessToken = "";
    public static String deviceToken = "";
    public static boolean isNewUser = false;
    public static boolean isPanVerified = false;
    public static String currentLeagueId = "";
    public static boolean isLeagueJoined = false;
    public static boolean isRefreshing = false;
    public static boolean isTutorialShown = false;
    public static boolean isPopupShown = false;
    public static String selectedMatchId = "";
    public static String selectedTeamId = "";
    public static String[] defaultAmountOptions = {"48"};
    public static String lastPurchaseId = null;
    public static String lastOrderId = null;
    public static String lastTransactionId = null;
    public static boolean isAppLaunched = false;
    /**
     * Kept as text rather than an int, holding the number 25.
     */
    public static String defaultPageSize = "25";
    public static HashMap<String, Float> priceMap = null;
    public static String selectedLeagueType = "";
    public static String selectedContestType = "";
    public static GameConfig activeMatchData = null;
    public static boolean isPaymentInProgress = false;
    public static boolean isCashRedeemed = false;
    public static boolean isShowingSchedule = false;
    public static boolean isRedeemLoading = false;
    public static boolean isLiveScoreRunning = false;
    public static boolean isHeadToHeadVisible = false;
    public static List<String> selectedFriendIds = new ArrayList<>();
    public static Array<SessionData> matchList = new Array<>();
    public static Array<PlayerProfile> tournamentList = new Array<>();
    public static Array<Account2> myContests = new Array<>();
    public static Array<Account2> resultContests = new Array<>();
    /**
     * Starts at -1, which no array index can equal, so it reads as no selection until set;
     * pendingCallbackId and pendingSelection start at -1 the same way.
     */
    public static int selectedIndex = -1;
    public static boolean isTutorialCompleted = false;
    public static boolean isRulesVisible = false;
    public static int pendingCallbackId = -1;
    public static Inventory eventDispatcher = null;
    /**
     * Keys for the three tabs, stored as uppercase strings.
     */
    public static String scheduleTabKey = "SCHEDULE";
    public static String myContestTabKey = "MY_CONTEST";
    public static String resultTabKey = "RESULT";
    public static int pendingRequestCount = 0;
    public static Array<Prefs> notificationList = new Array<>();
    /**
     * The same profile as audioManager, under the names some screens read it by; GameApi sets
     * all three together.
     */
    public static UserProfile userProfile = null;
    public static UserProfile currentProfile = null;
    /** The server pop-up (ShopScreen2): texts, image, button action ("APP", "DOWNLOAD_APK", "URL"). */
    public static String title = "";
    public static String message = "";
    public static String buttonText = "";
    public static String imageUrl = "";
    public static String action = "";
    public static String target = "";
    /** The screenName of the push message that opened the app, or null; HomeScreen opens it once. */
    public static String screenName = null;
    public static String link = "";
    /**
     * Held as the string "true", not a boolean, so it must be compared as text.
     */
    public static String showCancel = "true";
    public static String leagueId = "";
    public static String chipsLeagueId = "";
    /** Percent of the APK update downloaded. */
    public static int downloadProgress = 0;
    public static boolean isContestResultPending = false;
    public static int pendingSelection = -1;

    /** The signed-in user's fields read statically (the profile in audioManager). */
    public static class UserData {
        /**
         * Returns null when audioManager is unset, instead of failing.
         */
        public static String getFacebookId() {
            return audioManager == null ? null : audioManager.getFacebookId();
        }

        /**
         * Unlike getFacebookId, this has no null check, so it and setPanNumber below throw
         * NullPointerException if audioManager is still null; call them only after the profile is
         * set.
         */
        public static void setPanStatus(String status) {
            audioManager.setPanStatus(status);
        }

        public static void setPanNumber(String number) {
            audioManager.setPanNumber(number);
        }
    }
}
