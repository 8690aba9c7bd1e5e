package best.pro.bulbsmash.data;

/**
 * scale starts at 0f, and key and value at null, until set.
 */
public class Setting {
	private float scale;
	private String key;
	private String value;

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
