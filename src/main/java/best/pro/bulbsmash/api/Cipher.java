package best.pro.bulbsmash.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible keyed cipher: AES-256/CBC with the key taken from SHA-256 of the key string; the text
 * form is Base64(iv + cipher bytes). Decrypting text that was not made by encrypt with the same key
 * throws, which every caller turns into "".
 */
public class Cipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    public String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] body = aes(javax.crypto.Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        if (in.length < 32 || in.length % 16 != 0) {
            throw new IllegalArgumentException("not cipher text");
        }
        javax.crypto.Cipher aes = aes(javax.crypto.Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16));
        return new String(aes.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static javax.crypto.Cipher aes(int mode, String key, byte[] iv) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
