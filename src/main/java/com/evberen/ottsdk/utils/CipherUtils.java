package com.evberen.ottsdk.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.evberen.ottsdk.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the encrypted request multiplexer (POST /service/api/v1/send): the request's
 * "data" and "metadata" strings are encrypted with getobfuscatedData, and the reply's "data"
 * string is decrypted with getDecryptedData back into the standard status envelope.
 * <p>
 * AES-256-GCM with the key shipped as the resource R.string.cipher_key (Base64). The text form is
 * Base64 (no line breaks) of a fresh 12-byte IV followed by the ciphertext and its 128-bit tag.
 */
public class CipherUtils {

    private static final String TAG = "CipherUtils";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    /**
     * The cipher holds no per-call state besides the random source, so one shared instance serves
     * all callers.
     */
    private static CipherUtils instance;
    private final SecureRandom random = new SecureRandom();

    private CipherUtils() {
    }

    public static synchronized CipherUtils getInstance() {
        if (instance == null) {
            instance = new CipherUtils();
        }
        return instance;
    }

    /**
     * Returns the text encrypted when encrypt is true, or unchanged when it is false; null if the
     * cipher fails.
     */
    public String getobfuscatedData(String plainText, boolean encrypt, Context context) {
        if (!encrypt || plainText == null) {
            return plainText;
        }
        try {
            // A fresh IV each call, because reusing an IV with the same GCM key breaks its
            // secrecy.
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // Layout is IV, then ciphertext, then the tag. For example, 5 plain bytes give 12+5+16
            // = 33 bytes, which is 44 Base64 characters.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            // NO_WRAP keeps the text on one line. Decoding with DEFAULT accepts it either way.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "encrypt failed", e);
            return null;
        }
    }

    /**
     * Returns the plain text, or null when the data is not a text this cipher made with this key
     * (wrong key, altered or truncated data).
     */
    public String getDecryptedData(String data, Context context) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            // With 12 bytes or fewer there is no ciphertext. Inputs under 28 bytes fail the tag
            // check in doFinal.
            if (in.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is taken from the first 12 bytes, mirroring the encrypt layout.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, in, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "decrypt failed", e);
            return null;
        }
    }

    private static SecretKeySpec key(Context context) {
        // The key is decoded from resources on every call. A malformed value throws
        // IllegalArgumentException, which callers treat as a failure.
        return new SecretKeySpec(Base64.decode(context.getString(R.string.cipher_key), Base64.DEFAULT), "AES");
    }
}
