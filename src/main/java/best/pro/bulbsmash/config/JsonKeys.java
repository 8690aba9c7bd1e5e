/*
 * Holds field-name strings, one public static String per key. Each value equals its field name
 * with the trailing Key removed; for example, awsSecretKeyKey holds awsSecretKey, so only the last
 * Key is dropped. Keep that pairing when adding a key. The fields are not final, so reassigning
 * one changes the key that every later lookup uses. Keys come in families, such as per-game
 * rankings, twin team A and team B details, and a player's scoring counts.
 */
package best.pro.bulbsmash.config;

public class JsonKeys {
    public static String userIdKey = "userId";
    public static String otpAllocatedKey = "otpAllocated";
    /**
     * responseKey and respKey are separate keys with different text, response and resp; use the
     * one the payload actually carries.
     */
    public static String responseKey = "response";
    public static String showReferralCodeKey = "showReferralCode";
    public static String configDtoKey = "configDto";
    public static String inviteTextKey = "inviteText";
    public static String fbInviteTextKey = "fbInviteText";
    public static String inviteDisplayTextKey = "inviteDisplayText";
    public static String invitePayTmCashKey = "invitePayTmCash";
    public static String bettingCoinsKey = "bettingCoins";
    public static String bettingCashKey = "bettingCash";
    /**
     * Three redeem tiers, first to third, each with its own key.
     */
    public static String firstRedeemConfigKey = "firstRedeemConfig";
    public static String secondRedeemConfigKey = "secondRedeemConfig";
    public static String thirdRedeemConfigKey = "thirdRedeemConfig";
    public static String chipsLeagueMaxPrizeKey = "chipsLeagueMaxPrize";
    public static String pendingBonusKey = "pendingBonus";
    public static String isGenuineAndNewKey = "isGenuineAndNew";
    public static String firstAddCashReferralCodeKey = "firstAddCashReferralCode";
    public static String firstAddCashPopupTextKey = "firstAddCashPopupText";
    /**
     * Profile keys: identity, balances, PAN details and the three verification flags for PAN card,
     * email and msisdn.
     */
    public static String nameKey = "name";
    public static String imageUrlKey = "imageUrl";
    public static String payTmRulesKey = "payTmRules";
    public static String deviceTokenActiveKey = "deviceTokenActive";
    public static String payTmBalanceKey = "payTmBalance";
    public static String respKey = "resp";
    public static String balanceCoinsKey = "balanceCoins";
    public static String emailIdKey = "emailId";
    public static String msisdnKey = "msisdn";
    public static String panNumberKey = "panNumber";
    public static String panStatusKey = "panStatus";
    public static String panCardVerifiedKey = "panCardVerified";
    public static String emailVerifiedKey = "emailVerified";
    public static String msisdnVerifiedKey = "msisdnVerified";
    public static String offerNameKey = "offerName";
    public static String amountKey = "amount";
    public static String createdTimeKey = "createdTime";
    /**
     * Daily league id and remaining time; weeklyLeagueIdKey and weeklyLeagueRemainingTimeKey below
     * form the matching weekly pair.
     */
    public static String dailyLeagueIdKey = "dailyLeagueId";
    public static String dailyLeagueRemainingTimeKey = "dailyLeagueRemainingTime";
    public static String leagueTypeKey = "leagueType";
    public static String cashKey = "cash";
    public static String chipsKey = "chips";
    /**
     * The generic ranking key; the game-specific rankings below prefix it with cashLeague,
     * chipsLeague, cricketCash, cricketContest, fantasyMatchContest or chipsContest.
     */
    public static String rankingKey = "ranking";
    public static String prizeKey = "prize";
    public static String leagueDataListKey = "leagueDataList";
    public static String totalCashAddedKey = "totalCashAdded";
    public static String winningPrizeKey = "winningPrize";
    public static String friendsDtosKey = "friendsDtos";
    public static String fbUserIdKey = "fbUserId";
    public static String profilePicUrlKey = "profilePicUrl";
    /**
     * One variant key and four colour keys: purple, red, yellow and blue.
     */
    public static String variantKey = "variant";
    public static String purpleKey = "purple";
    public static String redKey = "red";
    public static String yellowKey = "yellow";
    public static String blueKey = "blue";
    /**
     * Product listing keys: id, name, description, price unit, price, discount text, type, and
     * chip and general counts.
     */
    public static String productIdKey = "productId";
    public static String productNameKey = "productName";
    public static String descriptionKey = "description";
    public static String priceUnitKey = "priceUnit";
    public static String priceKey = "price";
    public static String discountTextKey = "discountText";
    public static String productTypeKey = "productType";
    public static String chipsCountKey = "chipsCount";
    public static String countKey = "count";
    /**
     * Configuration values; the two aws entries, like every key here, hold only a field name, not
     * the field's value.
     */
    public static String latestApkVersionCodeKey = "latestApkVersionCode";
    public static String cashLeagueRankingKey = "cashLeagueRanking";
    public static String chipsLeagueRankingKey = "chipsLeagueRanking";
    public static String minAddCashThresholdKey = "minAddCashThreshold";
    public static String chipsLeagueEntryKey = "chipsLeagueEntry";
    public static String entryFeeKey = "entryFee";
    public static String offerKey = "offer";
    public static String awsApiKeyKey = "awsApiKey";
    public static String awsSecretKeyKey = "awsSecretKey";
    /**
     * popupDtoKey leads a run of keys named for title, text, button name, click action type,
     * action URL, screen name and cancel.
     */
    public static String popupDtoKey = "popupDto";
    public static String titleKey = "title";
    public static String textKey = "text";
    public static String buttonNameKey = "buttonName";
    public static String clickActionTypeKey = "clickActionType";
    public static String actionUrlKey = "actionUrl";
    public static String screenNameKey = "screenName";
    public static String cancelKey = "cancel";
    public static String gamePlayedInChipsLeagueKey = "gamePlayedInChipsLeague";
    public static String maxGameInChipsLeagueKey = "maxGameInChipsLeague";
    public static String totalFriendInFbKey = "totalFriendInFb";
    public static String cashGameLockedKey = "cashGameLocked";
    public static String showHeadToHeadCashKey = "showHeadToHeadCash";
    /**
     * The short keys sId and dn are matched exactly, letter case included.
     */
    public static String sIdKey = "sId";
    public static String dnKey = "dn";
    public static String isFirstTurnInLastGameKey = "isFirstTurnInLastGame";
    public static String cashGamePendingBonusRuleKey = "cashGamePendingBonusRule";
    public static String pendingBonusPolicyKey = "pendingBonusPolicy";
    public static String urlKey = "url";
    public static String remainingGameKey = "remainingGame";
    public static String weeklyLeagueIdKey = "weeklyLeagueId";
    public static String weeklyLeagueRemainingTimeKey = "weeklyLeagueRemainingTime";
    public static String maxPrizeKey = "maxPrize";
    public static String bestScoreKey = "bestScore";
    public static String cricketCashRankingKey = "cricketCashRanking";
    /**
     * Cricket keys for hit threshold, maximum balls and strike rate.
     */
    public static String hitThresholdKey = "hitThreshold";
    public static String maxBallsKey = "maxBalls";
    public static String strikeRateKey = "strikeRate";
    public static String opponentUsersKey = "opponentUsers";
    /**
     * Contest summary keys: prizes, type, id, winnings, winners, participant cap and count, and
     * expiry.
     */
    public static String contestPrizesKey = "contestPrizes";
    public static String totalPlayedKey = "totalPlayed";
    public static String contestTypeKey = "contestType";
    public static String contestIdKey = "contestId";
    public static String totalWinningsKey = "totalWinnings";
    public static String totalWinnersKey = "totalWinners";
    public static String maxParticipantsKey = "maxParticipants";
    public static String totalParticipatedKey = "totalParticipated";
    public static String expiryTimeKey = "expiryTime";
    public static String userCricketCashContestStatusKey = "userCricketCashContestStatus";
    public static String rulesKey = "rules";
    public static String prizeRulesKey = "prizeRules";
    public static String cricketContestRankingKey = "cricketContestRanking";
    public static String fantasyMatchContestRankingKey = "fantasyMatchContestRanking";
    /**
     * A user bucket with its rank bounds, maxRank and minRank, beside the joining fee and game
     * cap.
     */
    public static String userBucketKey = "userBucket";
    public static String maxRankKey = "maxRank";
    public static String minRankKey = "minRank";
    public static String joiningFeeKey = "joiningFee";
    public static String maxGamesKey = "maxGames";
    public static String chipsContestRankingKey = "chipsContestRanking";
    public static String userChipsContestStatusKey = "userChipsContestStatus";
    /**
     * Match keys; each team A key has a team B twin that differs only in the letter, six per team,
     * though the score and logo-URL lines come in a different order.
     */
    public static String matchIdKey = "matchId";
    public static String formatKey = "format";
    public static String startTimeKey = "startTime";
    public static String teamAIdKey = "teamAId";
    public static String teamANameKey = "teamAName";
    public static String teamAShortNameKey = "teamAShortName";
    public static String teamALogoUrlKey = "teamALogoUrl";
    public static String teamAScoreKey = "teamAScore";
    public static String teamAPlayersKey = "teamAPlayers";
    public static String teamBIdKey = "teamBId";
    public static String teamBNameKey = "teamBName";
    public static String teamBShortNameKey = "teamBShortName";
    public static String teamBScoreKey = "teamBScore";
    public static String teamBLogoUrlKey = "teamBLogoUrl";
    public static String teamBPlayersKey = "teamBPlayers";
    /**
     * Player id, role and name, then team id, score and the captain, vice-captain and playing
     * flags.
     */
    public static String playerIdKey = "playerId";
    public static String playerRoleKey = "playerRole";
    public static String playerNameKey = "playerName";
    public static String scheduledMatchesDtoKey = "scheduledMatchesDto";
    public static String teamIdKey = "teamId";
    public static String scoreKey = "score";
    public static String isCaptainKey = "isCaptain";
    public static String isViceCaptainKey = "isViceCaptain";
    public static String isPlayingKey = "isPlaying";
    /**
     * Scoring counts for runs, fours, sixes, fifty and century, then scoreDetail.
     */
    public static String noOfRunsKey = "noOfRuns";
    public static String noOfFourKey = "noOfFour";
    public static String noOfSixKey = "noOfSix";
    public static String fiftyKey = "fifty";
    public static String centuryKey = "century";
    public static String scoreDetailKey = "scoreDetail";
}
