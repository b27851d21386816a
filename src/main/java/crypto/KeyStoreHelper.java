/*
 * Locates and loads the keystores that can hold the app's AES key: the platform's AndroidKeyStore,
 * and a file keystore served by FileKeyStoreSpi through a provider object defined here. The file
 * path and its password are fixed in the constructor from the context, and each fileKeyStore call
 * reads the current file again. Nothing here writes the file; callers store the keystore
 * themselves.
 */
package crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.CertificateException;

/**
 * Opens the two keystores that may hold the app's AES key (app.callback.ActionDispatcher): the
 * Android keystore, and a keystore file in the app's private files for platforms without one.
 */
public final class KeyStoreHelper {

    /**
     * The type is requested together with FILE_PROVIDER, so the lookup does not depend on any
     * provider registered in Security.
     */
    private static final String FILE_TYPE = "AppFileKeyStore";

    /** Provides the app's own keystore format under FILE_TYPE. */
    private static final Provider FILE_PROVIDER = new Provider("AppFileKeyStore", 1.0,
            "Secret keys in the app's keystore file") {
        {
            // The provider maps the keystore type to the SPI's class name, which the JCA
            // instantiates by reflection on each getInstance.
            put("KeyStore." + FILE_TYPE, FileKeyStoreSpi.class.getName());
        }
    };

    /** The keystore file in the app's private files directory. */
    public final File keyStoreFile;
    /** The password of the keystore file. */
    public final char[] password;

    public KeyStoreHelper(Context context) {
        this.keyStoreFile = new File(context.getFilesDir(), "credentials.keystore");
        // The file password is the package name, so it is the same on every run and needs no
        // storage of its own.
        this.password = context.getPackageName().toCharArray();
    }

    /**
     * The Android keystore, loaded; null when the platform has none.
     */
    public KeyStore androidKeyStore()
            throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            // A missing AndroidKeyStore type makes getInstance throw KeyStoreException, which
            // becomes null; errors while loading still propagate.
            return null;
        }
        // The Android keystore takes no stream; load(null) only readies it for use.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * The file keystore, loaded from keyStoreFile, or empty when the file does not exist yet. It is
     * in the app's own format (FileKeyStoreSpi), which keeps secret keys without a key password,
     * as the key code stores them.
     */
    public KeyStore fileKeyStore()
            throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        KeyStore keyStore = KeyStore.getInstance(FILE_TYPE, FILE_PROVIDER);
        if (keyStoreFile.exists()) {
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                // A wrong password or a damaged file surfaces as IOException from
                // FileKeyStoreSpi.engineLoad.
                keyStore.load(in, password);
            }
        } else {
            // With no file yet the store starts empty; it is written only when a caller stores it.
            keyStore.load(null, password);
        }
        return keyStore;
    }
}
