package best.pro.bulbsmash.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets that StringUtils converts with.
 */
public class CodecCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
