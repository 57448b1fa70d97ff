package stubs.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in backend (see Backend): the server side of the multiplexer's cipher, the
 * same as the app's com.evberen.ottsdk.utils.CipherUtils. AES-256-GCM with the key of the app's
 * resource cipher_key (src/main/res/values/cipher.xml); text = Base64(12-byte IV + ciphertext+tag).
 */
final class WireCipher {
    private static final Pattern KEY = Pattern.compile("<string name=\"cipher_key\"[^>]*>\\s*([^<\\s]+)\\s*</string>");
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    WireCipher(Path cipherXml) throws IOException {
        Matcher m = KEY.matcher(Files.readString(cipherXml));
        if (!m.find()) throw new IOException("no cipher_key in " + cipherXml);
        key = new SecretKeySpec(Base64.getDecoder().decode(m.group(1)), "AES");
    }

    String encrypt(String plain) {
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException for a text not made with this key. */
    String decrypt(String text) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(text);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
            return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("undecodable payload", e);
        }
    }
}
