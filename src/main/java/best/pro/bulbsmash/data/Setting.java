/*
 * Holds one key, value and scale entry plus offer and userId strings, and exposes the same fields
 * again under league-facing names. getName and getDisplayName return key, getEntryFee returns
 * scale and getFeeDescription returns value. As a result, setKey changes three getters, and
 * setScale and setValue change two each.
 */
package best.pro.bulbsmash.data;

public class Setting {
	private float scale;
	private String key;
	private String value;
	// The chips league's entry: key = league name, scale = entry fee, value = fee description.
	private String offer = "";
	private String userId = "";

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

	public String getName() {
		return key;
	}

	public String getDisplayName() {
		return key;
	}

	public float getEntryFee() {
		return scale;
	}

	public String getFeeDescription() {
		return value;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	/** The league id. */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
