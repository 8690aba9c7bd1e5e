/*
 * Describes one stage: name, description, icon path, index, star count, speed, gravity and spawn
 * delay, a bulb total, the bulb list, attempts, a time limit and lives. Accessors store and return
 * fields with no checks or derived values; lives starts at 5 and every other number at 0.
 */
package best.pro.bulbsmash.data;

public class Stage {
	private String name;
	private String description;
	private String iconPath;
	private int index;
	private int starCount;
	private float speed;
	private float gravity;
	private float spawnDelay;
	/**
	 * bulbTotal is stored on its own and is not kept equal to the size of bulbs, so a caller that
	 * changes one must update the other.
	 */
	private int bulbTotal;
	private com.badlogic.gdx.utils.Array<Bulb> bulbs;
	private int attempts;
	private int timeLimit;
	private int lives = 5;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getBulbTotal() {
		return bulbTotal;
	}

	public void setBulbTotal(int bulbTotal) {
		this.bulbTotal = bulbTotal;
	}

	public com.badlogic.gdx.utils.Array<Bulb> getBulbs() {
		return bulbs;
	}

	/**
	 * Keeps the caller's array reference without copying; null is accepted and is what getBulbs
	 * then returns.
	 */
	public void setBulbs(com.badlogic.gdx.utils.Array<Bulb> bulbs) {
		this.bulbs = bulbs;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public float getGravity() {
		return gravity;
	}

	public void setGravity(float gravity) {
		this.gravity = gravity;
	}

	public float getSpawnDelay() {
		return spawnDelay;
	}

	public void setSpawnDelay(float spawnDelay) {
		this.spawnDelay = spawnDelay;
	}

	public int getStarCount() {
		return starCount;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}
}
