/*
 * Decrypts an AES/CTR-encrypted local file while the player reads it, so media3 can play and seek
 * it without a decrypted copy on disk. The factory builds one AesCtrDataSource per load and wraps
 * a new FileDataSource, which gets the optional transfer listener. open places the file and a new
 * Cipher at the same byte offset. read then decrypts upstream bytes straight into the player's
 * buffer, so read needs a prior open, and close drops the cipher.
 */
package evderex.player.util.player;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a downloaded file that was stored AES/CTR-encrypted and hands the player the plain bytes.
 * CTR lets any position be decrypted on its own, so seeking works: the counter is the IV plus the
 * block number of the position, and the bytes before the position within its block are skipped.
 */
public final class AesCtrDataSourceFactory implements DataSource.Factory {
    public final Cipher cipher;
    public final SecretKeySpec key;
    public final IvParameterSpec iv;
    public final TransferListener transferListener;

    public AesCtrDataSourceFactory(Cipher cipher, SecretKeySpec key, IvParameterSpec iv, TransferListener transferListener) {
        this.cipher = cipher;
        this.key = key;
        this.iv = iv;
        this.transferListener = transferListener;
    }

    @Override
    public DataSource createDataSource() {
        FileDataSource upstream = new FileDataSource();
        if (transferListener != null) {
            upstream.addTransferListener(transferListener);
        }
        // Only the algorithm name of the given cipher is used, and a null cipher means
        // AES/CTR/NoPadding. Each source builds its own Cipher in open, so loads never share
        // cipher state. iv must be non-null here.
        return new AesCtrDataSource(upstream, cipher != null ? cipher.getAlgorithm() : "AES/CTR/NoPadding", key, iv.getIV());
    }

    /** One decrypting read of the file. */
    public static final class AesCtrDataSource implements DataSource {
        private static final int BLOCK = 16;
        private final DataSource upstream;
        private final String transformation;
        private final SecretKeySpec key;
        private final byte[] iv;
        private Cipher cipher;
        /**
         * Holds ciphertext between the upstream read and decryption; it only grows, when a read
         * asks for more than it holds.
         */
        private byte[] scratch = new byte[0];

        public AesCtrDataSource(DataSource upstream, String transformation, SecretKeySpec key, byte[] iv) {
            this.upstream = upstream;
            this.transformation = transformation;
            this.key = key;
            this.iv = iv;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // The length passes through unchanged because CTR output is exactly as long as its
            // input.
            long length = upstream.open(dataSpec);
            long position = dataSpec.position;
            try {
                cipher = Cipher.getInstance(transformation);
                // Example: position 37 gives block 2 and skip 5; the counter starts at IV+2, and
                // discarding 5 bytes moves the keystream to byte 37.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(counterFor(position / BLOCK)));
                int skip = (int) (position % BLOCK);
                if (skip > 0) {
                    // The zero bytes only advance the keystream; their output is dropped.
                    cipher.update(new byte[skip]);
                }
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
            return length;
        }

        /** The IV read as a 128-bit big-endian number, plus the block index. */
        private byte[] counterFor(long blockIndex) {
            // Signum 1 reads the IV as unsigned, even when its first byte has the top bit set.
            BigInteger counter = new BigInteger(1, iv).add(BigInteger.valueOf(blockIndex));
            byte[] raw = counter.toByteArray();
            byte[] out = new byte[BLOCK];
            int copy = Math.min(raw.length, BLOCK);
            // toByteArray may be shorter than 16 bytes (leading zeros dropped, restored here by
            // right-aligning) or 17 (a sign byte); keeping the low 16 bytes wraps the counter
            // modulo 2^128.
            System.arraycopy(raw, raw.length - copy, out, BLOCK - copy, copy);
            return out;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (scratch.length < length) {
                scratch = new byte[length];
            }
            // Asking upstream for at most length bytes keeps the decrypted output within buffer
            // from offset, since update writes as many bytes as it takes.
            int read = upstream.read(scratch, 0, length);
            if (read == C.RESULT_END_OF_INPUT) {
                return C.RESULT_END_OF_INPUT;
            }
            try {
                cipher.update(scratch, 0, read, buffer, offset);
            } catch (ShortBufferException e) {
                throw new IOException(e);
            }
            return read;
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            // The next open builds a new cipher at its own position.
            cipher = null;
            upstream.close();
        }
    }
}
