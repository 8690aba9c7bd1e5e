/*
 * Describes one bulb as plain fields: creation time, label, color, size, strength, brightness,
 * radius and glow, chain counters, a delay, a lit flag and a maximum life. Setters store values
 * unchanged, and getRank reads back chainCount instead of a field of its own.
 */
package best.pro.bulbsmash.data;

public class Bulb {
	private long createdAt;
	private String label;
	private String color;
	private int size;
	private int strength;
	private float brightness;
	private float radius;
	private float glow;
	/**
	 * Nothing here keeps chainCount at or below maxChain; the two are set independently.
	 */
	private int chainCount;
	private int maxChain;
	private int delay;
	private boolean lit;
	/**
	 * Starts at 5 for every new Bulb, while the other numbers start at 0 and lit starts false.
	 */
	private int maxLife = 5;

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public float getBrightness() {
		return brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public int getChainCount() {
		return chainCount;
	}

	public void setChainCount(int chainCount) {
		this.chainCount = chainCount;
	}

	public int getMaxChain() {
		return maxChain;
	}

	public void setMaxChain(int maxChain) {
		this.maxChain = maxChain;
	}

	public boolean isLit() {
		return lit;
	}

	public void setLit(boolean lit) {
		this.lit = lit;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getGlow() {
		return glow;
	}

	public void setGlow(float glow) {
		this.glow = glow;
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public int getMaxLife() {
		return maxLife;
	}

	public void setMaxLife(int maxLife) {
		this.maxLife = maxLife;
	}

	/** The entry's rank in its league. */
	public int getRank() {
		// Returns chainCount, so setChainCount also changes the value seen here.
		return chainCount;
	}
}
