/*
 * Builds a comma-separated message whose first token is a numeric code and hands the text to a
 * GameListener with a flag. For example, new ParamBuilder(41) followed by append(1.5f) and
 * append(2) gives "41,1.5,2", which TokenReader splits back.
 */
package best.pro.bulbsmash.model.codec;

import best.pro.bulbsmash.model.GameListener;

import java.util.List;

public class ParamBuilder {
	private String text;
	private GameListener owner;

	public ParamBuilder(GameListener game, int code) {
		this.owner = game;
		text = code + "";
	}

	public ParamBuilder(int code) {
		text = code + "";
	}

	public void append(float x) {
		text = text + "," + x;
	}

	public void append(long x) {
		text = text + "," + x;
	}

	public void append(int x) {
		text = text + "," + x;
	}

	public void appendAll(List<Integer> vector) {
		for (int i : vector)
			append(i);
	}

	public void append(String text2) {
		text = text + "," + text2;
	}

	public void submit() {
		owner.putBoolean(text, true);
	}

	public void discard() {
		owner.putBoolean(text, false);
	}

	public void sendWithFlag(boolean v) {
		owner.saveFlag(text, v);
	}

	public void appendAll(int[] vector) {
		for (int i : vector) {
			append(i);
		}
	}

	public String getText() {
		return text;
	}
}
