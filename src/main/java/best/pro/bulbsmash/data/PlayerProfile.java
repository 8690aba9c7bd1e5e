/*
 * Holds one player profile: name, author, version, icon and sound paths, a label, progress and
 * result counters, creation and update times, a volume, an item list and a contest id. Every
 * accessor stores or returns its field unchanged, except for the coupling between the two time
 * setters that setCreatedTime documents.
 */
package best.pro.bulbsmash.data;

import com.badlogic.gdx.utils.TimeUtils;

public class PlayerProfile {
	private String name;
	private String author;
	private String version;
	private String iconPath, soundPath;
	private String label;
	/**
	 * score and speed are set to 0 explicitly, which matches the Java default the other ints get,
	 * so every counter starts at zero.
	 */
	private int score = 0;
	private int level;
	/**
	 * No rule here keeps lives at or below maxHealth; both are set independently.
	 */
	private int lives;
	private int speed = 0;
	private int maxHealth;
	private int coins;
	private int gems;
	private int stars;
	private int rank;
	/**
	 * wins and losses are independent counters; nothing derives one from the other or from score.
	 */
	private int wins;
	private int losses;
	private long createdTime;
	private long updatedTime;
	private float volume;
	/**
	 * setItems keeps the caller's array reference without copying, so changes made through either
	 * reference are shared.
	 */
	private com.badlogic.gdx.utils.Array<Tile> items;
	private int contestId;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getGems() {
		return gems;
	}

	public void setGems(int gems) {
		this.gems = gems;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Also overwrites updatedTime with TimeUtils.b(), so call setUpdatedTime after this to keep a chosen
	 * value.
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
		setUpdatedTime(TimeUtils.b());
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * Stored exactly as given, with no clamping.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
	}

	public com.badlogic.gdx.utils.Array<Tile> getItems() {
		return items;
	}

	public void setItems(com.badlogic.gdx.utils.Array<Tile> items) {
		this.items = items;
	}

	public int getWins() {
		return wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public int getContestId() {
		return contestId;
	}

	/**
	 * Starts at 0 and is stored as given, with no check against any other object.
	 */
	public void setContestId(int contestId) {
		this.contestId = contestId;
	}
}
