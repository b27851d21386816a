/*
 * Download speed test run by start(). The caller sets context, listener, url and mode first; start
 * then reads the stored address, checks the mode and hands the download to a new thread. That
 * thread writes bytesRead, totalBytes and elapsedNanos, which are volatile so the main thread sees
 * them when it reads them through getBitsPerSecond in onCompletion. Every listener call is posted
 * to the main looper.
 */
package speedtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import action.ActionCallback;

/**
 * Measures the network speed by timing the download of a file of known size (mode 1, download):
 * the file at {@link #url} is read to its end on a background thread, and the listener hears, on
 * the main thread, {@link ActionCallback#onProgress} while it loads, then
 * {@link ActionCallback#onCompletion} with this task (bytes read and time taken), or
 * {@link ActionCallback#onError}. The address is read from the preference {@link #URL_KEY} in
 * {@link #PREFS_NAME}, whose default is the {@link #url} the caller set.
 */
public final class SpeedTestTask {
    public static final String PREFS_NAME = "welmetro_sph";
    public static final String URL_KEY = "speedtest_url";
    public static final int MODE_DOWNLOAD = 1;

    public Context context;
    public ActionCallback listener;
    public String url;
    public int mode;

    /** Bytes downloaded so far, and the whole file's length (-1 when the server gave none). */
    public volatile long bytesRead;
    public volatile long totalBytes = -1;
    /** Time from the request to the last byte, in nanoseconds (set when the download ends). */
    public volatile long elapsedNanos;

    /** The speed measured, in bits per second. */
    public final double getBitsPerSecond() {
        // Example: 1,000,000 bytes in 2 seconds (2e9 ns) gives 1,000,000 × 8 × 1e9 / 2e9 =
        // 4,000,000 bits per second; before the first byte arrives elapsedNanos is 0 and the
        // result is 0.
        return elapsedNanos <= 0 ? 0 : bytesRead * 8d * 1_000_000_000d / elapsedNanos;
    }

    public final void start() {
        Handler main = new Handler(Looper.getMainLooper());
        // The stored preference wins over url, which serves only when the key is unset.
        String address = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(URL_KEY, url);
        if (mode != MODE_DOWNLOAD) {
            // Even this error is posted, so the listener always hears on the main thread, after
            // start has returned.
            main.post(() -> listener.onError("Speed test mode " + mode + " is not supported"));
            return;
        }
        new Thread(() -> download(address, main), "speed-test").start();
    }

    private void download(String address, Handler main) {
        HttpURLConnection connection = null;
        try {
            // The clock starts before the connection opens, so connecting and the server's
            // response time count in the measured speed.
            long started = System.nanoTime();
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                String message = "HTTP " + code;
                main.post(() -> listener.onError(message));
                return;
            }
            // getContentLengthLong gives -1 when the server sends no length, and progress then
            // stays at 0 percent throughout.
            totalBytes = connection.getContentLengthLong();
            byte[] buffer = new byte[16384];
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytesRead += n;
                    elapsedNanos = System.nanoTime() - started;
                    int percent = totalBytes > 0 ? (int) (bytesRead * 100 / totalBytes) : 0;
                    // Progress is posted only when the whole percent changes, so at most 101
                    // times; 5,000,000 of 20,000,000 bytes posts 25, and a download of unknown
                    // length posts once.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        double bitsPerSecond = getBitsPerSecond();
                        main.post(() -> listener.onProgress(percent, bitsPerSecond));
                    }
                }
            }
            elapsedNanos = System.nanoTime() - started;
            main.post(() -> listener.onCompletion(this));
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the listener always gets some
            // text.
            String message = String.valueOf(e.getMessage());
            main.post(() -> listener.onError(message));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
