/*
 * Shared settings for CryptoHelper: the Base64 flags of stored text and two names of one AES/CBC
 * transformation, tried in order.
 */
package crypto;

import android.util.Base64;

/**
 * Settings shared by the credential cipher (CryptoHelper): the cipher transformation and the
 * Base64 flags of the stored text.
 */
public final class CipherSettings {

    /** Base64 flags of encrypted text: one line, no wrapping. */
    public static int mode = Base64.NO_WRAP;

    /** AES in CBC mode with PKCS#7 padding, the form the Android keystore accepts. */
    public static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /** The same padding under the name plain Java providers use. */
    public static final String TRANSFORMATION_JAVA = "AES/CBC/PKCS5Padding";

    private CipherSettings() {
    }
}
