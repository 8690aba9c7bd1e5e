/*
 * Holds the server locations as public static Strings: full base URLs for each API version and
 * relative paths that name single endpoints. The fields are not final, so any code can reassign
 * them, and every later reader sees the change.
 */
package best.pro.bulbsmash.config;

public class ApiEndpoints {
    /**
     * The numbered bases v1 to v6 share one host and differ only in the final version segment.
     * None ends in a slash while every path below starts with one, so a base and a path join by
     * plain concatenation.
     */
    public static String apiV1Base = "https://api.arcade-service.example/appservice/api/v1";
    /**
     * Points at a different host and service segment from the numbered bases.
     */
    public static String legacyApiBase = "https://api.old-arcade.example/oldservice/api/v1";
    public static String apiV2Base = "https://api.arcade-service.example/appservice/api/v2";
    public static String apiV3Base = "https://api.arcade-service.example/appservice/api/v3";
    public static String apiV4Base = "https://api.arcade-service.example/appservice/api/v4";
    public static String apiV5Base = "https://api.arcade-service.example/appservice/api/v5";
    public static String apiV6Base = "https://api.arcade-service.example/appservice/api/v6";
    /** The Paytm checksum service that PurchaseDialog asks to sign an order. */
    public static String paytmChecksumUrl = "https://checksum.example/i/paytmCheckSumGenerator.jsp";

    /**
     * Account and sign-in paths under /user.
     */
    public static String emailRegisterPath = "/user/emailRegister";
    public static String emailLoginPath = "/user/emailLogin";
    public static String fbLoginPath = "/user/fbLogin";
    public static String appLaunchPath = "/user/appLaunch";
    public static String referralPath = "/user/referral";
    /**
     * These two end with a slash, so they are prefixes that need a further segment appended,
     * unlike the complete paths around them.
     */
    public static String chipsPathPrefix = "/chips/";
    public static String cashPathPrefix = "/cash/";
    /**
     * The chips and cash multiplayer paths share cross and deduct endings; only chips also has
     * refresh and, at chipsMultiplayerReportPath, report.
     */
    public static String multiplayerVariantPath = "/multiplayer/varient";
    public static String chipsMultiplayerCrossPath = "/chips/multiplayer/cross";
    public static String chipsMultiplayerDeductPath = "/chips/multiplayer/deduct";
    public static String chipsMultiplayerRefreshPath = "/chips/multiplayer/refresh";
    public static String cashMultiplayerCrossPath = "/cash/multiplayer/cross";
    public static String cashMultiplayerDeductPath = "/cash/multiplayer/deduct";
    /**
     * Path strings are sent as written, so spelling and letter case must match the server exactly;
     * the cricketCash paths below differ in case from the cricketcash ones above.
     */
    public static String currentTimePath = "/user/currenTime";
    public static String profilePath = "/user/profile";
    public static String settingPath = "/user/setting";
    public static String feedbackPath = "/feedback";
    public static String profileMsisdnPath = "/user/profile/msisdn";
    public static String profileEmailPath = "/user/profile/emailId";
    public static String deviceDataPath = "/device/data";
    public static String addCashPath = "/addCash";
    public static String accountSummaryPath = "/user/account/summary";
    public static String rulesPath = "/rules";
    public static String productsPath = "/products";
    public static String purchasePath = "/purchase";
    public static String participateChipsLeaguePath = "/participate/chipsLeague";
    public static String cricketCashLaunchPath = "/cricketcash/launch";
    public static String cricketCashStartPath = "/cricketcash/start";
    public static String cricketCashEndPath = "/cricketcash/end";
    /**
     * Contest-joining paths, one per contest kind.
     */
    public static String joinCricketCashContestPath = "/joinCricketCash/contest";
    public static String joinChipsContestPath = "/joinChips/contest";
    public static String joinFantasyMatchContestPath = "/joinFantasyMatch/contest";
    public static String cashLeaguePath = "/cash/league";
    public static String chipsLeaguePath = "/chips/league";
    public static String cricketLeaguePath = "/cricket/league";
    public static String redeemPayTmPath = "/redeem/payTm";
    public static String forgotPasswordPath = "/user/forgotPassword";
    public static String applyPromoCodePath = "/apply/promoCode";
    public static String chipsMultiplayerReportPath = "/chips/multiplayer/report";

    public static String policyPath = "/policy";
    public static String fbLoggedOutPath = "/user/fbLoggedOut";

    /**
     * Contest listing, start, end and leader-board paths, grouped under cricketCash, chips and
     * fantasyMatch.
     */
    public static String cricketCashContestsPath = "/cricketCash/contests";
    public static String cricketCashContestStartPath = "/cricketCash/contest/start";
    public static String cricketCashContestEndPath = "/cricketCash/contest/end";

    public static String cricketCashLeaderBoardPath = "/cricketCash/contest/leaderBoard";
    public static String chipsContestsPath = "/chips/contests";

    public static String chipsLeaderBoardPath = "/chips/contest/leaderBoard";
    public static String chipsContestRefreshPath = "/chips/contest/refresh";
    public static String fantasyMatchLeaderBoardPath = "/fantasyMatch/contest/leaderBoard";

    public static String scheduledMatchesPath = "/scheduled/matches";

    public static String contestsPath = "/contests";
    public static String myContestsPath = "/my/contests";
    public static String fantasyMatchPlayersPath = "/fantasyMatch/contest/players";

}
