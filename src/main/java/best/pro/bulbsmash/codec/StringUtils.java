/*
 * Converts Strings to and from UTF-8 bytes using the CodecCharsets UTF-8 charset; both directions
 * return null for null input instead of throwing.
 */
package best.pro.bulbsmash.codec;

import java.nio.charset.Charset;

public class StringUtils {
    private static byte[] getBytes(String string, Charset charset) {
        if (string == null) {
            return null;
        }
        return string.getBytes(charset);
    }

    public static byte[] getBytesUtf8(String string) {
        return getBytes(string, CodecCharsets.UTF_8);
    }

    private static String newString(byte[] bytes, Charset charset) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, charset);
    }

    public static String newStringUtf8(byte[] bytes) {
        return newString(bytes, CodecCharsets.UTF_8);
    }
}
