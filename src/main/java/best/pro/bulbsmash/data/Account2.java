/*
 * Holds one player's account record: identity and contact strings, profile text, progress and
 * currency counters, match results, audio levels, a last-login value and a friends list. Every
 * member is a plain field with direct accessors, so nothing is validated, clamped or derived, and
 * a value changes only when a caller sets it. Strings and the friends array start as null and
 * numbers as zero until set.
 */
package best.pro.bulbsmash.data;

public class Account2 {
	private String token;
	private String email;
	private String phone;
	private String country;
	private String city;
	private String avatarUrl;
	/**
	 * Seven profile strings share one declaration and each starts as null, so readers of getBio,
	 * getMood and the others must handle null until the matching setter runs.
	 */
	private String
			locale,
			displayName,
			bio,
			website,
			signature,
			status,
			mood;
	/**
	 * Thirteen progress and match counters share one declaration and start at zero; their setters
	 * accept any int, negative values included, with no range check.
	 */
	private int
			level,
			xp,
			rank,
			coins,
			gems,
			lives,
			stars,
			trophies,
			wins,
			losses,
			draws,
			streak,
			bestStreak;
	/**
	 * Both volumes start at 0 and are stored exactly as given, with no clamping.
	 */
	private float musicVolume, sfxVolume;
	private long lastLogin;
	private int highScore;
	/**
	 * The setter stores the caller's array itself without copying, so later changes to that array,
	 * or to the one getFriends returns, are seen by every holder.
	 */
	private com.badlogic.gdx.utils.Array<Tile> friends;

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getXp() {
		return xp;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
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

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public int getTrophies() {
		return trophies;
	}

	public void setTrophies(int trophies) {
		this.trophies = trophies;
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(float musicVolume) {
		this.musicVolume = musicVolume;
	}

	public float getSfxVolume() {
		return sfxVolume;
	}

	public com.badlogic.gdx.utils.Array<Tile> getFriends() {
		return friends;
	}

	/**
	 * Stores the reference as is; passing null clears the list, and getFriends then returns null.
	 */
	public void setFriends(com.badlogic.gdx.utils.Array<Tile> friends) {
		this.friends = friends;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getWins() {
		return wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public int getDraws() {
		return draws;
	}

	public void setDraws(int draws) {
		this.draws = draws;
	}

	public int getStreak() {
		return streak;
	}

	public void setStreak(int streak) {
		this.streak = streak;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	/**
	 * Takes the value unchanged and reads no clock, unlike the timestamp setters in GameConfig,
	 * PlayerProfile and SessionData.
	 */
	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * Nothing here keeps bestStreak at or above streak; callers must update both counters
	 * themselves.
	 */
	public int getBestStreak() {
		return bestStreak;
	}

	public void setBestStreak(int bestStreak) {
		this.bestStreak = bestStreak;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}
}
