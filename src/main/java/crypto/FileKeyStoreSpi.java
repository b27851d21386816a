/*
 * Implements a KeyStoreSpi that keeps secret keys in two in-memory maps keyed by alias, one for
 * keys and one for creation dates. engineLoad replaces both maps from a stream, and engineStore
 * writes the key map as one encrypted body. Certificates and protected key bytes are refused with
 * KeyStoreException. Every save draws a new salt, so the derived file key differs on each write
 * even with the same password.
 */
package crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own keystore file format, the file keystore of KeyStoreHelper (platforms without
 * the Android keystore). It holds secret keys only. The file is the 16-byte salt,
 * the 16-byte IV and the entries ("alias algorithm base64-key" lines) encrypted with AES/CBC
 * under a key derived from the keystore password (PBKDF2, 10000 rounds).
 */
public final class FileKeyStoreSpi extends KeyStoreSpi {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int ROUNDS = 10000;

    /**
     * Linked maps keep insertion order, so aliases are enumerated and written in the order they
     * were first added; both maps always gain and lose the same aliases together.
     */
    private final Map<String, SecretKey> keys = new LinkedHashMap<>();
    private final Map<String, Date> dates = new LinkedHashMap<>();

    @Override
    public Key engineGetKey(String alias, char[] password) {
        // The password argument is not read; the key comes back as stored, or null for an unknown
        // alias.
        return keys.get(alias);
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        // The store holds no certificates, so every certificate lookup answers null.
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return dates.get(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("Only secret keys can be stored");
        }
        keys.put(alias, (SecretKey) key);
        // Storing under an existing alias replaces the key and resets its creation date to now.
        dates.put(alias, new Date());
    }

    /** A secret key entry is stored whatever its protection; its key password is not used. */
    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
            throws KeyStoreException {
        if (!(entry instanceof KeyStore.SecretKeyEntry)) {
            throw new KeyStoreException("Only secret keys can be stored");
        }
        // Null password and chain are fine here, since the method above reads neither.
        engineSetKeyEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null, null);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Protected key bytes are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Certificates are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        keys.remove(alias);
        dates.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(keys.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return keys.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return keys.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        // Every entry is a key entry, so this answers the same as engineContainsAlias.
        return keys.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, SecretKey> entry : keys.entrySet()) {
            // Each entry becomes one line of three space-separated fields, the form engineLoad
            // parses back.
            text.append(entry.getKey()).append(' ').append(entry.getValue().getAlgorithm()).append(' ')
                    .append(Base64.encodeToString(entry.getValue().getEncoded(), Base64.NO_WRAP)).append('\n');
        }
        try {
            byte[] salt = new byte[SALT_LENGTH];
            // A fresh random salt per save means the derived file key changes on every store.
            new SecureRandom().nextBytes(salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Initialising without an IV lets the cipher choose a random one, which is then
            // written after the salt.
            cipher.init(Cipher.ENCRYPT_MODE, fileKey(password, salt));
            byte[] body = cipher.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            // File layout: 16 bytes of salt, 16 bytes of IV, then the body; e.g. 80 bytes of entry
            // text pad to 96, for a 128-byte file.
            stream.write(salt);
            stream.write(cipher.getIV());
            stream.write(body);
            stream.flush();
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot write the keystore", e);
        }
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        // Loading always starts from an empty store, so keys from an earlier load do not survive
        // it.
        keys.clear();
        dates.clear();
        // A null stream leaves an empty store, the way KeyStore.load(null, ...) creates a new one.
        if (stream == null) {
            return;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        // The whole stream is read into memory in 4096-byte chunks before any decryption.
        while ((read = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        // Fewer than 32 bytes cannot even hold the salt and the IV.
        if (data.length < SALT_LENGTH + IV_LENGTH) {
            throw new IOException("Keystore file too short");
        }
        String text;
        try {
            byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
            byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, fileKey(password, salt), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
            text = new String(body, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong password shows as a padding failure, as with the platform keystores.
            throw new IOException("Keystore password was incorrect", e);
        }
        // Lines that do not split into exactly three fields are skipped; an empty store decrypts
        // to empty text and yields no entries.
        for (String line : text.split("\n")) {
            String[] parts = line.split(" ");
            if (parts.length == 3) {
                keys.put(parts[0], new SecretKeySpec(Base64.decode(parts[2], Base64.NO_WRAP), parts[1]));
                // The file keeps no dates, so every loaded alias is dated at load time.
                dates.put(parts[0], new Date());
            }
        }
    }

    private static SecretKey fileKey(char[] password, byte[] salt) throws GeneralSecurityException {
        // A null password derives from an empty char array instead of failing.
        char[] secret = password == null ? new char[0] : password;
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // PBKDF2 with HMAC-SHA1 over 10000 rounds yields 256 bits, used directly as the AES file
        // key.
        byte[] bytes = factory.generateSecret(new PBEKeySpec(secret, salt, ROUNDS, 256)).getEncoded();
        return new SecretKeySpec(bytes, "AES");
    }
}
