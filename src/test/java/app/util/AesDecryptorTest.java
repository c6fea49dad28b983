/*
 * Round-trips a JSON body through the server's encrypt and AesDecryptor.decrypt. It checks that
 * decrypt returns null, rather than throwing, for a different key or for input that is not Base64.
 */
package app.util;

import org.junit.Test;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AesDecryptorTest {
    @Test
    public void decryptsWhatTheServerSendsWithTheSameKeyOnly() throws Exception {
        String data = ApiServer.encrypt("YOUR_DECRYPTION_KEY", "{\"category\":[]}");
        assertEquals("{\"category\":[]}", AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", data));
        assertNull(AesDecryptor.decrypt("another key", data));
        assertNull(AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", "not base64 %%"));
    }
}
