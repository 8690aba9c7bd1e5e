/*
 * Reads the comma-separated text ParamBuilder produces, ignoring spaces around commas: getCount
 * parses token 0 once, and each next call advances the cursor before reading, so the first returns
 * token 1. For "41,1.5,2", getCount gives 41, then nextFloat and nextInt give 1.5 and 2.
 */
package best.pro.bulbsmash.model.codec;

import java.util.Arrays;
import java.util.List;

public class TokenReader {
	private int cursor, count, lookahead;
	private List<String> tokens;
	private String source;
	public TokenReader(String codecText) {
		source = codecText;
		tokens = Arrays.asList(codecText.split("\\s*,\\s*"));
		cursor = 0;
		lookahead =0;
		count =-1;
	}
	// the first token is read lazily and cached
	public int getCount() {
		if(count==-1){
			count=Integer.parseInt(tokens.get(0));
		}
		return count;
	}
	public int nextInt() {
		return Integer.parseInt(tokens.get(++cursor));
	}
	public float nextFloat() {
		return Float.valueOf(tokens.get(++cursor));
	}
	public long nextLong() {
		return Long.valueOf(tokens.get(++cursor));
	}
	public String nextString() {
		return tokens.get(++cursor);
	}
	public boolean hasNext() {
		lookahead = cursor;
		return (lookahead+1) < tokens.size();
	}
}
