/*
 * Holds three display strings, a title, a caption and a description, each stored as given and null
 * until its setter runs.
 */
package best.pro.bulbsmash.data;

public class Labels {
	private String title;
	private String caption;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
