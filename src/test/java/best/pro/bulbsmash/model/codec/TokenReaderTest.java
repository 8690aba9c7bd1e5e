/*
 * Checks that TokenReader reads the first comma-separated field as a count and then gives the
 * later fields in order as float, int, long and string, with the surrounding spaces ignored.
 */
package best.pro.bulbsmash.model.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenReaderTest {

    @Test
    public void readsTheCountThenEachValueAfterIt() {
        TokenReader reader = new TokenReader("41, 1.5 ,7,9000000000,name");

        assertEquals(41, reader.getCount());
        assertEquals(1.5f, reader.nextFloat(), 0f);
        assertEquals(7, reader.nextInt());
        // 9000000000 is beyond the int range, so this field needs nextLong.
        assertEquals(9000000000L, reader.nextLong());
        assertEquals("name", reader.nextString());
        // Reading values leaves the count unchanged.
        assertEquals(41, reader.getCount());
    }
}
