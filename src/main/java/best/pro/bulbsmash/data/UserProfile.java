/*
 * Holds one account's identity, verification flags, balances, league standing and timing values as
 * a mutable bean. Its many alias getters read shared fields, so a setter under one name changes
 * what every alias returns. The only derived getters are getFirstName, getLastName,
 * getLinkedAccount and getUserProfile. The last two both depend on msisdnVerified plus a non-empty
 * msisdn, so setMsisdnVerified and setMsisdn together decide them. Timing values are stored raw
 * and only mean something together with serverTime.
 */
package best.pro.bulbsmash.data;

import com.badlogic.gdx.utils.Array;

/**
 * The signed-in user and wallet, filled by GameApi from the server's replies (AppState.audioManager).
 * The callers read the same value under several names: cash (getCash, getCashBalance,
 * getWalletBalance, getBalance, getProgress, f, getCoins), chips (getChips, getChipsBalance,
 * getRank, getAmount), chips league rank (getChipsRank, getWins), bonus (getBonus, getBonusAmount,
 * getRating, A), total deposit (getTotalDeposit, getDepositedAmount, C), picture (getPictureUrl,
 * getPhotoUrl, getAvatarUrl).
 */
public class UserProfile {
    /**
     * id, email and msisdn start as empty strings, while name, facebookId, pictureUrl and the two
     * pan fields start null.
     */
    private String id = "";
    private String name;
    private String email = "";
    private String msisdn = "";
    private String facebookId;
    private String pictureUrl;
    private boolean emailVerified;
    private boolean msisdnVerified;
    private String panStatus;
    private String panNumber;
    private float cash;
    private int chips;
    private float bonus;
    private float totalDeposit;
    private int inviteMultiplier;
    private String version = "";
    private int leagueId;
    private long endTime;
    private long timeOffset;
    private long serverTime;
    private long contestEndTime;
    /**
     * Cash games default to enabled, while every other flag starts false.
     */
    private boolean cashGameEnabled = true;
    private boolean chipsLeagueRequired;
    private boolean linked;
    private int chipsRank;
    /**
     * Scores are kept as strings starting at "0", unlike the int ranks and winnings, which start
     * at zero.
     */
    private String chipsScore = "0";
    private int chipsWinnings;
    private int cashRank;
    private String cashScore = "0";
    private int cashWinnings;
    private int playedGames;
    private int totalGames;
    private int losses;
    private int draws;
    private int coinsEarned;
    private int gemsEarned;
    private long lastSeen;
    private long sessions;
    private Array<Credentials> friends = new Array<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Takes the text before the first single space. "first second" gives "first", and a name with
     * no space comes back whole. A null name gives "", and so does a name that starts with a
     * space, because its first token is empty.
     */
    public String getFirstName() { return name == null ? "" : name.split(" ")[0]; }
    /** The email, as the envelope row (icon_letter) of My Account shows it. */
    public String getLastName() { return email == null ? "" : email; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMsisdn() { return msisdn; }
    public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
    public String getFacebookId() { return facebookId; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public String getPictureUrl() { return pictureUrl; }
    public String getPhotoUrl() { return pictureUrl; }
    public String getAvatarUrl() { return pictureUrl; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
    /** The verified mobile number the account is linked to, or null (free contests ask to verify first). */
    public String getLinkedAccount() { return msisdnVerified && msisdn != null && !msisdn.isEmpty() ? msisdn : null; }
    /** Non-null once the mobile number is verified (getLinkedAccount). */
    public UserProfile getUserProfile() { return getLinkedAccount() == null ? null : this; }
    /** Email verified (the badge of the envelope row). */
    public boolean isMuted() { return emailVerified; }
    /**
     * Feeds getLinkedAccount, getUserProfile and isOnline. If msisdn is "" or null, setting this
     * true still leaves getLinkedAccount and getUserProfile returning null.
     */
    public void setMsisdnVerified(boolean verified) { msisdnVerified = verified; }
    /** Mobile number verified (the badge of the mobile row). */
    public boolean isOnline() { return msisdnVerified; }
    /**
     * Read back only through isMuted.
     */
    public void setEmailVerified(boolean verified) { emailVerified = verified; }
    public String getPanStatus() { return panStatus; }
    /**
     * getBio returns panStatus and getTimezone returns panNumber; both can be null until set.
     */
    public String getBio() { return panStatus; }
    public void setPanStatus(String panStatus) { this.panStatus = panStatus; }
    public String getPanNumber() { return panNumber; }
    public String getTimezone() { return panNumber; }
    public void setPanNumber(String panNumber) { this.panNumber = panNumber; }

    public float getCash() { return cash; }
    public float getCashBalance() { return cash; }
    public float getWalletBalance() { return cash; }
    public float getBalance() { return cash; }
    public float getProgress() { return cash; }
    public float f() { return cash; }
    public float getCoins() { return cash; }
    public void setCash(float cash) { this.cash = cash; }
    /**
     * setBalance writes the same field as setCash, so every cash alias sees it.
     */
    public void setBalance(float cash) { this.cash = cash; }
    public int getChips() { return chips; }
    public int getChipsBalance() { return chips; }
    /**
     * getRank reads the chips balance, not chipsRank; the stored rank comes from getChipsRank or
     * getWins.
     */
    public int getRank() { return chips; }
    public int getAmount() { return chips; }
    public void setChips(int chips) { this.chips = chips; }
    /**
     * Narrows the float with an int cast, which drops the fraction toward zero: 12.9 becomes 12
     * and -2.7 becomes -2. NaN becomes 0, and values beyond the int range stop at
     * Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public void setAmount(float chips) { this.chips = (int) chips; }
    public float getBonus() { return bonus; }
    public float getBonusAmount() { return bonus; }
    public float getRating() { return bonus; }
    public float A() { return bonus; }
    /**
     * Bonus has only this one setter, and all four bonus getters read it.
     */
    public void setBonus(float bonus) { this.bonus = bonus; }
    public float getTotalDeposit() { return totalDeposit; }
    public float getDepositedAmount() { return totalDeposit; }
    public float C() { return totalDeposit; }
    /**
     * Likewise, this is the one setter behind all three deposit getters.
     */
    public void setTotalDeposit(float totalDeposit) { this.totalDeposit = totalDeposit; }

    public int getInviteMultiplier() { return inviteMultiplier; }
    public void setInviteMultiplier(int inviteMultiplier) { this.inviteMultiplier = inviteMultiplier; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getLeagueId() { return leagueId; }
    public void setLeagueId(int leagueId) { this.leagueId = leagueId; }
    /** League end as a remaining time (ms) measured at serverTime; see getServerTime. */
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getTimeOffset() { return timeOffset; }
    /**
     * timeOffset is stored as given; no getter here combines it with serverTime or the end times.
     */
    public void setTimeOffset(long timeOffset) { this.timeOffset = timeOffset; }
    /** The local clock (ms) when the times below were received. */
    public long getServerTime() { return serverTime; }
    public long getReferenceTime() { return serverTime; }
    /**
     * Set this from the same reply as endTime and contestEndTime, since those are remaining times
     * taken at this clock. For example, endTime 60000 with serverTime 1000000 leaves 30000 ms when
     * the local clock reads 1030000.
     */
    public void setServerTime(long serverTime) { this.serverTime = serverTime; }
    /** Remaining time (ms) of the current contest or league when received. */
    public long getContestEndTime() { return contestEndTime; }
    public long getCountdownEndTime() { return contestEndTime; }
    public void setContestEndTime(long contestEndTime) { this.contestEndTime = contestEndTime; }
    public boolean isCashGameEnabled() { return cashGameEnabled; }
    public void setCashGameEnabled(boolean enabled) { cashGameEnabled = enabled; }
    public boolean isChipsLeagueRequired() { return chipsLeagueRequired; }
    public void setChipsLeagueRequired(boolean required) { chipsLeagueRequired = required; }
    public boolean isLinked() { return linked; }
    public void setLinked(boolean linked) { this.linked = linked; }

    public int getChipsRank() { return chipsRank; }
    /**
     * getWins returns the chips league rank, not a count of wins.
     */
    public int getWins() { return chipsRank; }
    public void setChipsRank(int chipsRank) { this.chipsRank = chipsRank; }
    public String getChipsScore() { return chipsScore; }
    public void setChipsScore(String chipsScore) { this.chipsScore = chipsScore; }
    public int getChipsWinnings() { return chipsWinnings; }
    public void setChipsWinnings(int chipsWinnings) { this.chipsWinnings = chipsWinnings; }
    public int getCashRank() { return cashRank; }
    public void setCashRank(int cashRank) { this.cashRank = cashRank; }
    public String getCashScore() { return cashScore; }
    public void setCashScore(String cashScore) { this.cashScore = cashScore; }
    public int getCashWinnings() { return cashWinnings; }
    public void setCashWinnings(int cashWinnings) { this.cashWinnings = cashWinnings; }
    /**
     * playedGames and totalGames are stored separately; no ratio or bound between them is enforced
     * here.
     */
    public int getPlayedGames() { return playedGames; }
    public void setPlayedGames(int playedGames) { this.playedGames = playedGames; }
    public int getTotalGames() { return totalGames; }
    public void setTotalGames(int totalGames) { this.totalGames = totalGames; }

    /** League report: games lost/drawn, games played of max, time left; the rank is getWins. */
    public int getLosses() { return losses; }
    /**
     * setLosses, setDraws and the earned counters store values as given, with no check against
     * playedGames.
     */
    public void setLosses(int losses) { this.losses = losses; }
    public int getDraws() { return draws; }
    public void setDraws(int draws) { this.draws = draws; }
    public int getCoinsEarned() { return coinsEarned; }
    public void setCoinsEarned(int coinsEarned) { this.coinsEarned = coinsEarned; }
    public int getGemsEarned() { return gemsEarned; }
    public void setGemsEarned(int gemsEarned) { this.gemsEarned = gemsEarned; }
    public long getLastSeen() { return lastSeen; }
    public void setLastSeen(long lastSeen) { this.lastSeen = lastSeen; }
    public long getSessions() { return sessions; }
    public void setSessions(long sessions) { this.sessions = sessions; }
    /**
     * Returns the profile's own Array, so adding to it changes the stored list. setFriends swaps
     * in the caller's Array, which may be null.
     */
    public Array<Credentials> getFriends() { return friends; }
    public void setFriends(Array<Credentials> friends) { this.friends = friends; }
}
