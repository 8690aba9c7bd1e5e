/*
 * Converts between bytes and Base64 text. decode and encode each build a new Base64 coder, whose
 * inherited decode and encode run the overridden encodeBlock and decodeBlock. Those two methods
 * share state through a Context2: the bits gathered so far (ibitWorkArea), the place in the
 * current group (modulus), the write position (pos) and the eof flag. The encoded bytes become a
 * String through StringUtils.newStringUtf8.
 */
package best.pro.bulbsmash.codec;

/** Base64 (RFC 4648, standard alphabet, '=' padding, no line breaks) on BaseNCodec. */
public class Codec {
    public static byte[] decode(String text) {
        return new Base64().decode(text);
    }

    public static String encode(byte[] data) {
        return StringUtils.newStringUtf8(new Base64().encode(data));
    }

    static class Base64 extends BaseNCodec {
        private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
        /**
         * Maps an ASCII byte to its 6-bit value; -1 marks a byte outside the alphabet.
         */
        private static final byte[] DECODE = new byte[128];

        static {
            java.util.Arrays.fill(DECODE, (byte) -1);
            for (int i = 0; i < ALPHABET.length; i++) {
                DECODE[ALPHABET[i]] = (byte) i;
            }
            // Decoding also accepts the URL-safe characters '-' and '_' as the values 62 and 63,
            // while encoding only writes '+' and '/'.
            DECODE['-'] = 62;
            DECODE['_'] = 63;
        }

        Base64() {
            super(3, 4, 0, 0);
        }

        @Override
        void encodeBlock(byte[] in, int off, int len, Context2 c) {
            if (c.eof) {
                return;
            }
            // A negative len marks the end of input, so a partial group is flushed with padding.
            // For example, "M" (77) leaves modulus 1, and 77>>2=19 gives 'T' and (77<<4)&63=16
            // gives 'Q', so the output is "TQ==".
            if (len < 0) {
                c.eof = true;
                if (c.modulus == 0) {
                    return;
                }
                byte[] buf = ensureBufferSize(4, c);
                if (c.modulus == 1) {
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 2) & 63];
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea << 4) & 63];
                    buf[c.pos++] = padding;
                    buf[c.pos++] = padding;
                } else {
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 10) & 63];
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 4) & 63];
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea << 2) & 63];
                    buf[c.pos++] = padding;
                }
                return;
            }
            for (int i = 0; i < len; i++) {
                byte[] buf = ensureBufferSize(4, c);
                c.modulus = (c.modulus + 1) % 3;
                // Older bits shift out of the int, but each output masks with 63, so only the last
                // 24 bits are read.
                c.ibitWorkArea = (c.ibitWorkArea << 8) + (in[off + i] & 0xff);
                if (c.modulus == 0) {
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 18) & 63];
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 12) & 63];
                    buf[c.pos++] = ALPHABET[(c.ibitWorkArea >> 6) & 63];
                    buf[c.pos++] = ALPHABET[c.ibitWorkArea & 63];
                }
            }
        }

        @Override
        void decodeBlock(byte[] in, int off, int len, Context2 c) {
            if (c.eof) {
                return;
            }
            if (len < 0) {
                c.eof = true;
            }
            for (int i = 0; i < len; i++) {
                byte b = in[off + i];
                // The first '=' ends decoding, and any bytes after it are ignored.
                if (b == padding) {
                    c.eof = true;
                    break;
                }
                if (isAlphabetByte(b)) {
                    byte[] buf = ensureBufferSize(3, c);
                    c.modulus = (c.modulus + 1) % 4;
                    c.ibitWorkArea = (c.ibitWorkArea << 6) + DECODE[b];
                    if (c.modulus == 0) {
                        buf[c.pos++] = (byte) (c.ibitWorkArea >> 16);
                        buf[c.pos++] = (byte) (c.ibitWorkArea >> 8);
                        buf[c.pos++] = (byte) c.ibitWorkArea;
                    }
                }
            }
            // Leftover characters still hold whole bytes: 2 characters carry 12 bits, and >>4
            // drops the 4 fill bits to give one byte; 3 characters carry 18 bits and give two
            // bytes.
            if (c.eof && c.modulus != 0) {
                byte[] buf = ensureBufferSize(3, c);
                if (c.modulus == 2) {
                    buf[c.pos++] = (byte) (c.ibitWorkArea >> 4);
                } else if (c.modulus == 3) {
                    buf[c.pos++] = (byte) (c.ibitWorkArea >> 10);
                    buf[c.pos++] = (byte) (c.ibitWorkArea >> 2);
                }
                c.modulus = 0;
            }
        }

        @Override
        protected boolean isAlphabetByte(byte b) {
            // Bytes of 128 and above are negative in Java, so the b >= 0 check keeps them from
            // indexing DECODE.
            return b >= 0 && DECODE[b] != -1;
        }
    }
}
