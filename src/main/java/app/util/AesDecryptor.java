/*
 * Decrypts one encrypted payload per call: the AES key is hashed from the key string afresh each
 * time and nothing is cached. Every decoding or cipher failure is printed and returned as null, so
 * callers must treat null as "couldn't decrypt".
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    // Decrypts the API's "data" field: Base64(16-byte IV + AES/CBC/PKCS5Padding ciphertext), AES key = SHA-256 of the
    // key string's UTF-8 bytes. Returns the plain text (UTF-8), or null when data can't be decoded or decrypted.
    public static final String decrypt(String key, String data) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped payloads still decode.
            byte[] raw = Base64.getMimeDecoder().decode(data);
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // With fewer than 16 decoded bytes there is no IV; IvParameterSpec then throws
            // IllegalArgumentException, which ends in the null return.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
