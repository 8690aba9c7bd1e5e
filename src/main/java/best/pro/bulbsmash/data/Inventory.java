/*
 * Wraps one array of LevelData; getItems and getContests return the same stored reference, which
 * is null until setItems runs.
 */
package best.pro.bulbsmash.data;

public class Inventory {
	private com.badlogic.gdx.utils.Array<LevelData> items;

	public com.badlogic.gdx.utils.Array<LevelData> getItems() {
		return items;
	}

	public void setItems(com.badlogic.gdx.utils.Array<LevelData> items) {
		this.items = items;
	}

	public com.badlogic.gdx.utils.Array<LevelData> getContests() {
		return items;
	}
}
