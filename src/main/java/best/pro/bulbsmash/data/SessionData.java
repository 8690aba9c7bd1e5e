/*
 * Records one play session: player and place strings, hit, miss, combo, bonus and score counters,
 * timing, accuracy and efficiency, an event list and contest details. Most accessors just store
 * and return fields, but three members couple fields. getContestType returns score, getRank
 * returns endedAt cast to int, and setStartedAt restamps endedAt. So setScore also sets the
 * contest type, and the order of setStartedAt and setEndedAt decides both getEndedAt and getRank.
 */
package best.pro.bulbsmash.data;

import com.badlogic.gdx.utils.TimeUtils;

public class SessionData {
	private String nickname;
	private String region;
	private String platform;
	private String language;
	private String mapName;
	private String theme;
	/**
	 * hits and misses are separate counters, and accuracy is not computed from them here; each
	 * must be set on its own.
	 */
	private int hits, misses;
	private int combo;
	private int bonus;
	private int maxCombo;
	private int time;
	private int bulbs, shots;
	private int score;
	private long startedAt, endedAt;
	private float accuracy;
	private float efficiency;
	/**
	 * setEvents keeps the caller's array reference, so changes made through either reference show
	 * in both.
	 */
	private com.badlogic.gdx.utils.Array<Tile> events;
	// Contest type ("FREE" or "PAID"), length (ms from startedAt to the end), id and the user's rank
	// under the names ContestAdapter and CricketMenuScreen read them.
	private String author;
	/**
	 * Stored as given; setDuration does not compare it with startedAt or endedAt.
	 */
	private long duration;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getMisses() {
		return misses;
	}

	public void setMisses(int misses) {
		this.misses = misses;
	}

	public int getCombo() {
		return combo;
	}

	public void setCombo(int combo) {
		this.combo = combo;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getMaxCombo() {
		return maxCombo;
	}

	public void setMaxCombo(int maxCombo) {
		this.maxCombo = maxCombo;
	}

	public long getStartedAt() {
		return startedAt;
	}

	/**
	 * Also sets endedAt to TimeUtils.b(), so call setEndedAt afterwards to keep a chosen end value.
	 */
	public void setStartedAt(long startedAt) {
		this.startedAt = startedAt;
		setEndedAt(TimeUtils.b());
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getBulbs() {
		return bulbs;
	}

	public void setBulbs(int bulbs) {
		this.bulbs = bulbs;
	}

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(float efficiency) {
		this.efficiency = efficiency;
	}

	public com.badlogic.gdx.utils.Array<Tile> getEvents() {
		return events;
	}

	public void setEvents(com.badlogic.gdx.utils.Array<Tile> events) {
		this.events = events;
	}

	public long getEndedAt() {
		return endedAt;
	}

	public void setEndedAt(long endedAt) {
		this.endedAt = endedAt;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getContestType() {
		// Shares score: after setScore(7), both getScore and getContestType return 7.
		return score;
	}

	public int getRank() {
		// The cast keeps only the low 32 bits of the long: endedAt 5 gives 5, and 4,294,967,301
		// (2^32 + 5) also gives 5.
		return (int) endedAt;
	}
}
