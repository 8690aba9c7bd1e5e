/*
 * Checks that Cipher returns the original text when decrypting with the key it encrypted with, and
 * that its sealed text differs from the input. A different key must not give the original back,
 * and decrypting text that was never encrypted must throw.
 */
package best.pro.bulbsmash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CipherTest {
    private final Cipher cipher = new Cipher();

    @Test
    public void decryptsWithTheKeyItWasEncryptedWith() throws Exception {
        // The key is "482" followed by the long's decimal digits, and it is built the same way for
        // both calls.
        String sealed = cipher.encrypt("482913", "482" + 1700000000000L);
        assertNotEquals("482913", sealed);
        assertEquals("482913", cipher.decrypt(sealed, "482" + 1700000000000L));
    }

    @Test
    public void refusesAnotherKeyAndPlainText() throws Exception {
        String sealed = cipher.encrypt("1000", "wit@7");
        // A wrong key may either throw or return other text, and both pass, because a throw
        // becomes null, which never equals "1000".
        String withOtherKey;
        try {
            withOtherKey = cipher.decrypt(sealed, "wit@8");
        } catch (Exception refused) {
            withOtherKey = null;
        }
        assertNotEquals("1000", withOtherKey);
        try {
            // Plain text must make decrypt throw, so a normal return reaches fail.
            cipher.decrypt("1000", "wit@7");
            fail("decrypted plain text");
        } catch (Exception expected) {
        }
    }
}
