/*
 * Carries one game's settings and, after play, the match results and league details the menu
 * reads. Most members are plain field accessors, but the result setters write into fields that
 * also hold settings: setOutScoreText replaces locale, setHits(int) replaces lives and
 * setRunScoreText replaces mode. A reader of those getters therefore gets whichever writer ran
 * last. The three score-text setters pass their input through forMenu, and setRevision also stamps
 * timestamp, so call order matters when both values are set.
 */
package best.pro.bulbsmash.data;

import best.pro.bulbsmash.api.Cipher;
import best.pro.bulbsmash.game.scene.GameManager;

import com.badlogic.gdx.utils.TimeUtils;

public class GameConfig {
	private int columns;
	private int rows;
	private int revision;
	private int difficulty;
	private int maxLevel;
	private int tileSize;
	private int moves;
	private int lives;
	private int seed;
	private long timestamp;
	private float spawnRate;
	private float gravity;
	/**
	 * Starts at 2, unlike the other numbers, which start at 0.
	 */
	private float speed = 2f;
	private String levelName;
	private String iconKey;
	private String musicKey;
	private String fontKey;
	private String backgroundKey;
	private String soundKey;
	private String mode;
	private String locale;
	/**
	 * Starts as an empty string, not null; setHits(String) replaces it with the hit history.
	 */
	private String notes = "";
	private boolean enabled;
	// The server's answers for the cricket-cash game and its league.
	private float hitLimitRatio = 1f;
	/**
	 * These strings start as "" or "0" rather than null, so readers can show them before any
	 * setter runs.
	 */
	private String score = "";
	private String bestScore = "";
	private String balls = "";
	private String ballsPlayed = "";
	private String totalBalls = "";
	private String strikeRate = "0";
	/**
	 * ranking, the two flags and the counts below start at 0 or false and change only through
	 * their own setters.
	 */
	private int ranking;
	private boolean cancelled;
	private boolean removed;
	private long endTime;
	private long timeOffset;
	private int entryCount;
	private String prizeAmount = "0";
	private String gameUrl = "";
	private int leagueId;

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getRevision() {
		return revision;
	}

	/**
	 * Also replaces timestamp with TimeUtils.b(); set the timestamp after this to keep a given one.
	 */
	public void setRevision(int revision) {
		this.revision = revision;
		setTimestamp(TimeUtils.b());
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setIconKey(String iconPath) {
		this.iconKey = iconPath;
	}

	public void setMusicKey(String musicPath) {
		this.musicKey = musicPath;
	}

	public int getTileSize() {
		return tileSize;
	}

	public void setTileSize(int tileSize) {
		this.tileSize = tileSize;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getMoves() {
		return moves;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public String getSoundKey() {
		return soundKey;
	}

	public void setSoundKey(String soundKey) {
		this.soundKey = soundKey;
	}

	public String getBackgroundKey() {
		return backgroundKey;
	}

	public void setBackgroundKey(String backgroundKey) {
		this.backgroundKey = backgroundKey;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getFontKey() {
		return fontKey;
	}

	public void setFontKey(String fontKey) {
		this.fontKey = fontKey;
	}

	public float getSpawnRate() {
		return spawnRate;
	}

	public void setSpawnRate(float spawnRate) {
		this.spawnRate = spawnRate;
	}

	public float getGravity() {
		return gravity;
	}

	public void setGravity(float gravity) {
		this.gravity = gravity;
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	// The finished match as the game leaves it: runs in mode, pitches in backgroundKey, outs in
	// locale, hits in lives, hit limit exceeded in enabled, run percentage in strikeRate, hit history
	// in notes. The game seals its counts with GameManager's key, and their one reader,
	// CricketMenuScreen, opens them with its own key (both placeholders, kept as they are), so each
	// count is sealed again with the reader's key.
	public void setRunScoreText(String runs) {
		// mode gets the text resealed for the menu, while score keeps the caller's original
		// string, so the two hold different text for the same count.
		mode = forMenu(runs);
		score = runs;
	}

	public void setPitchScoreText(String pitches) {
		// Same split as setRunScoreText: backgroundKey gets the resealed text and balls keeps the
		// original.
		backgroundKey = forMenu(pitches);
		balls = pitches;
	}

	public void setOutScoreText(String outs) {
		// Only the resealed form is stored; no field keeps the original outs text.
		locale = forMenu(outs);
	}

	/**
	 * Opens the sealed text with GameManager.decrypt, then seals the plain result with
	 * Cipher.encrypt under a fixed key string. An exception from either step makes it return "",
	 * and the calling setter still stores that, replacing the earlier value.
	 */
	private static String forMenu(String sealed) {
		try {
			return new Cipher().encrypt(GameManager.decrypt(sealed), "YOUR_CIPHER_KEY");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Java picks the overload by argument type: an int goes to lives and a String to notes, and
	 * neither touches the other field.
	 */
	public void setHits(int hits) {
		lives = hits;
	}

	public void setHits(String hitHistory) {
		notes = hitHistory;
	}

	public void setHitLimitExceeded(boolean exceeded) {
		enabled = exceeded;
	}

	public void setRunPercentage(float percentage) {
		// Uses two decimals and Locale.US, so the separator is a period on every device, and NaN
		// (for example 0f/0f) becomes 0. So 66.6667f gives "66.67", 12.5f gives "12.50" and NaN
		// gives "0.00".
		strikeRate = String.format(java.util.Locale.US, "%.2f", Float.isNaN(percentage) ? 0 : percentage);
	}

	public float getHitLimitRatio() {
		return hitLimitRatio;
	}

	public void setHitLimitRatio(float ratio) {
		hitLimitRatio = ratio;
	}

	/** Score, best score and balls are cipher texts (GameManager.encrypt); maxLevel is the best score. */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getBestScore() {
		return bestScore;
	}

	public void setBestScore(String bestScore) {
		this.bestScore = bestScore;
	}

	public String getBalls() {
		return balls;
	}

	public void setBalls(String balls) {
		this.balls = balls;
	}

	public String getBallsPlayed() {
		return ballsPlayed;
	}

	public void setBallsPlayed(String ballsPlayed) {
		this.ballsPlayed = ballsPlayed;
	}

	public String getTotalBalls() {
		return totalBalls;
	}

	public void setTotalBalls(String totalBalls) {
		this.totalBalls = totalBalls;
	}

	public String getStrikeRate() {
		return strikeRate;
	}

	public void setStrikeRate(String strikeRate) {
		this.strikeRate = strikeRate;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	/** The local time the league's remaining time (timeOffset, ms) was received. */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	public String getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(String prizeAmount) {
		this.prizeAmount = prizeAmount;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public int getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(int leagueId) {
		this.leagueId = leagueId;
	}
}
