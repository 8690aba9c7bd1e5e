/*
 * Encodes and decodes byte arrays in fixed-size blocks, leaving the alphabet and the per-block
 * work to subclasses through encodeBlock, decodeBlock and isAlphabetByte. A Context2 carries all
 * per-call state, so the codec object holds only block sizes, line length and padding. encode and
 * decode each create a fresh Context2 and feed it the whole input once. They then make a second
 * call with length -1 as the end-of-input call, and drain the context buffer into an exact-size
 * result. Subclasses write output through ensureBufferSize and advance pos, while drainBuffer
 * reads from readPos.
 */
package best.pro.bulbsmash.codec;

import java.util.Arrays;

public abstract class BaseNCodec {
    private final int encodedBlockSize;
    protected final int lineLength;
    private final int lineSeparatorLength;
    private final int unencodedBlockSize;
    @Deprecated
    protected final byte defaultPadding = 61;
    protected final byte padding;

    /**
     * Mutable state for one operation: buffer holds output between readPos, the next byte to read,
     * and pos, the next free slot.
     */
    static class Context2 {
        byte[] buffer;
        boolean eof;
        int ibitWorkArea;
        long lbitWorkArea;
        int currentLinePos;
        int modulus;
        int pos;
        int readPos;

        Context2() {
        }

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", new Object[]{getClass().getSimpleName(), Arrays.toString(this.buffer), Integer.valueOf(this.currentLinePos), Boolean.valueOf(this.eof), Integer.valueOf(this.ibitWorkArea), Long.valueOf(this.lbitWorkArea), Integer.valueOf(this.modulus), Integer.valueOf(this.pos), Integer.valueOf(this.readPos)});
        }
    }

    abstract void decodeBlock(byte[] bArr, int i, int i2, Context2 context2);

    abstract void encodeBlock(byte[] bArr, int i, int i2, Context2 context2);

    protected abstract boolean isAlphabetByte(byte b);

    protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this(unencodedBlockSize, encodedBlockSize, lineLength, lineSeparatorLength, (byte) 61);
    }

    protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength, byte pad) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Line length is zero, meaning no line breaking, unless both it and the separator length
        // are positive; it is then rounded down to whole encoded blocks, so 75 with blocks of 4
        // becomes 72.
        this.lineLength = (lineLength <= 0 || lineSeparatorLength <= 0) ? 0 : (lineLength / encodedBlockSize) * encodedBlockSize;
        this.lineSeparatorLength = lineSeparatorLength;
        this.padding = pad;
    }

    int available(Context2 context) {
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    private byte[] allocateBuffer(Context2 context) {
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            // Later growth doubles the length and copies the whole old buffer, keeping pos and
            // readPos, so 8192 becomes 16384.
            byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    protected byte[] ensureBufferSize(int size, Context2 context) {
        if (context.buffer == null || context.buffer.length < context.pos + size) {
            return allocateBuffer(context);
        }
        return context.buffer;
    }

    int drainBuffer(byte[] b, int bPos, int bAvail, Context2 context) {
        if (context.buffer != null) {
            int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            // Once every written byte has been read, the buffer is dropped, so available returns 0
            // and the next write allocates afresh.
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return len;
        }
        // With no buffer, the method returns -1 only after eof is set; otherwise 0 means nothing
        // is ready yet.
        return context.eof ? -1 : 0;
    }

    public byte[] decode(String pArray) {
        return decode(StringUtils.getBytesUtf8(pArray));
    }

    public byte[] decode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            // Null or empty input is returned as the same reference, not a copy.
            return pArray;
        }
        Context2 context = new Context2();
        decodeBlock(pArray, 0, pArray.length, context);
        decodeBlock(pArray, 0, -1, context);
        // Sized from pos alone, because nothing has been drained from this fresh context, so
        // readPos is still 0.
        byte[] result = new byte[context.pos];
        drainBuffer(result, 0, result.length, context);
        return result;
    }

    public byte[] encode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        Context2 context = new Context2();
        encodeBlock(pArray, 0, pArray.length, context);
        encodeBlock(pArray, 0, -1, context);
        int buffSize = context.pos - context.readPos;
        byte[] buf = new byte[buffSize];
        drainBuffer(buf, 0, buffSize, context);
        return buf;
    }

    protected boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet != null) {
            for (byte element : arrayOctet) {
                if (this.padding == element || isAlphabetByte(element)) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getEncodedLength(byte[] pArray) {
        // Rounds the input up to whole blocks, then adds one separator per started line: with
        // 3-byte input blocks and 4-byte output blocks, 10 bytes give 4 blocks, or 16 bytes, and a
        // lineLength of 76 adds one separator. A null array throws NullPointerException.
        long len = ((long) (((pArray.length + this.unencodedBlockSize) - 1) / this.unencodedBlockSize)) * this.encodedBlockSize;
        if (this.lineLength > 0) {
            return len + (((((long) this.lineLength) + len) - 1) / ((long) this.lineLength)) * ((long) this.lineSeparatorLength);
        }
        return len;
    }
}
