/*
 * Wraps AES/CBC encryption of text. encrypt and decrypt each call a throwing variant and turn its
 * failures into IllegalStateException. Encryption lets the cipher pick the IV and puts it in front
 * of the ciphertext before Base64; decryption splits the first 16 bytes back off as the IV. A
 * cipher is fetched on each call, first under the keystore's transformation name and then under
 * the plain Java name.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts stored credentials (profile names, download URLs) with the app's AES key
 * (app.callback.ActionDispatcher). The text form is Base64 of the 16-byte IV followed by the
 * ciphertext. A cipher failure is thrown as IllegalStateException.
 */
public final class CryptoHelper {

    /**
     * The AES block size, which is also the IV length in CBC mode.
     */
    private static final int IV_LENGTH = 16;

    public String encrypt(String text, SecretKey key) {
        try {
            return encryptOrThrow(text, key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    public String decrypt(String text, SecretKey key) {
        try {
            // Bad Base64 makes Base64.decode throw IllegalArgumentException, which is reported as
            // a decryption failure too.
            return decryptOrThrow(text, key);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Decryption failed", e);
        }
    }

    private static String encryptOrThrow(String text, SecretKey key) throws GeneralSecurityException {
        Cipher cipher = newCipher();
        // The provider picks a fresh random IV; the Android keystore requires that.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Layout is IV then ciphertext; e.g. a 5-byte text pads to one 16-byte block, giving 16 +
        // 16 = 32 bytes before Base64.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, CipherSettings.mode);
    }

    private static String decryptOrThrow(String text, SecretKey key) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, CipherSettings.mode);
        // Data of 16 bytes or fewer is an IV alone with no ciphertext block, so it is rejected
        // before the cipher runs.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Encrypted text too short");
        }
        Cipher cipher = newCipher();
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher newCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            return Cipher.getInstance(CipherSettings.TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            return Cipher.getInstance(CipherSettings.TRANSFORMATION_JAVA);
        }
    }
}
