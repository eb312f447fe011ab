/*
 * Turns text into IV-prefixed cipher bytes and back: encrypt makes the raw message, encode turns
 * it into Base64 text, and decrypt reverses both steps. A message from encrypt must pass through
 * encode before decrypt can read it, because decrypt decodes Base64 first.
 */
package app.adapter;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC cipher for the data sent to the recharge server and for its replies. The app and the
 * server hold the same key; each message is a fresh 16-byte IV followed by the cipher text.
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "t2f.recharge.key".getBytes(StandardCharsets.US_ASCII);
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");

    public byte[] encrypt(String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on every call makes two encryptions of the same text differ.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf keeps the 16 IV bytes and zero-fills up to the full length, then the cipher text
        // overwrites bytes 16 onward; for example, a 5-byte text pads to a 16-byte body, giving a
        // 32-byte message.
        byte[] message = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, message, IV_LENGTH, body.length);
        return message;
    }

    /**
     * Base64 text of an encrypted message, as sent in KEY_DATA and as the server replies.
     */
    public static String encode(byte[] message) {
        return Base64.getEncoder().encodeToString(message);
    }

    /**
     * Takes the Base64 text of a message and returns its plain bytes.
     */
    public byte[] decrypt(String text) throws Exception {
        byte[] message = Base64.getDecoder().decode(text.trim());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read from the first 16 bytes; a decoded message shorter than that makes the
        // IvParameterSpec constructor throw.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message, 0, IV_LENGTH));
        return cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
    }
}
