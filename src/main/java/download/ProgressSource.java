/*
 * Wraps a download's input stream so that every read or skip reports a running byte total to a
 * ProgressListener. Both read overloads go through count(), which turns the stream's end marker
 * (-1) into a single final report flagged done. Skips add to the total directly. The totalRead and
 * done fields are the only state, and all reads update them. Example: reads of 4096, 4096 and then
 * -1 with contentLength 8192 report (4096, 8192, false), (8192, 8192, false) and (8192, 8192,
 * true).
 */
package download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import callback.ProgressListener;

/**
 * The body of a download as it is read: every byte that passes is counted and reported to the
 * listener with the body's length (-1 when the server gave none), and the end of the body is
 * reported once as done.
 */
public final class ProgressSource extends FilterInputStream {
    public final ProgressListener listener;
    public final long contentLength;
    public long totalRead;
    public boolean done;

    public ProgressSource(InputStream in, ProgressListener listener, long contentLength) {
        super(in);
        this.listener = listener;
        this.contentLength = contentLength;
    }

    @Override
    public int read() throws IOException {
        int value = super.read();
        // The single-byte read returns the byte value, so it is mapped to a count of 1, or to the
        // end marker.
        count(value == -1 ? -1 : 1);
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // A bulk read that returns 0 still sends a report, with an unchanged total.
        count(read);
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Skipped bytes count as progress; a skip of zero sends no report.
        if (skipped > 0) {
            totalRead += skipped;
            listener.onProgress(totalRead, contentLength, false);
        }
        return skipped;
    }

    private void count(int read) {
        if (read == -1) {
            // The done flag keeps repeated reads past the end from reporting completion more than
            // once.
            if (!done) {
                done = true;
                listener.onProgress(totalRead, contentLength, true);
            }
            return;
        }
        totalRead += read;
        listener.onProgress(totalRead, contentLength, false);
    }
}
