/*
 * Throttles download progress into handler messages for the download service. Each call records
 * the byte count and works out a percent when the length is known. A message goes out only when
 * the percent changes, when a step of bytes passes without a length, on the first report, or when
 * the download is done. lastBytesRead is the only throttling state, and dispatcher must be set
 * before the first report.
 */
package callback;

import android.os.Message;

import evderex.player.activity.DownloadService;
import evderex.player.dispatch.PostRunnable;
import evderex.player.dispatch.TaskDispatcher;

/**
 * Hears the bytes of the running download (download.ProgressSource) and tells the download
 * service (the target of the dispatcher's PostRunnable) its percent: handler message what=1,
 * arg1 the percent (-1 when the length is unknown), obj the bytes read. A message goes out at
 * most once per percent (or per 512 KiB without a length) and once at the end.
 */
public final class ProgressListener {
    /** Steps between two reports when the length is unknown. */
    public static final long UNKNOWN_LENGTH_STEP = 512 * 1024;

    public TaskDispatcher dispatcher;
    public long bytesRead;
    /** The bytes read at the last report. */
    public long lastBytesRead;

    public ProgressListener() {
    }

    public final void onProgress(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        // This is a whole percent, rounded down and capped at 100: 1,500 of 4,000 bytes gives
        // 150000 / 4000 = 37. The multiplication is done in long, so it does not overflow on large
        // downloads.
        int percent = contentLength > 0 ? (int) Math.min(100, bytesRead * 100 / contentLength) : -1;
        boolean report;
        if (done) {
            report = true;
        } else if (contentLength > 0) {
            int lastPercent = (int) Math.min(100, lastBytesRead * 100 / contentLength);
            // Because lastBytesRead starts at 0, the first call reports even at 0%. After that,
            // only a change of whole percent is reported.
            report = percent != lastPercent || lastBytesRead == 0;
        } else {
            // Without a length, after a report at 600 KiB the next one goes out once 1,112 KiB
            // (600 + 512) has been read.
            report = bytesRead - lastBytesRead >= UNKNOWN_LENGTH_STEP || lastBytesRead == 0;
        }
        if (!report) {
            return;
        }
        // This is updated before the handler check, so a message that is never sent still counts
        // as reported.
        lastBytesRead = bytesRead;
        // dispatcher.target must be a PostRunnable whose target is the DownloadService, or a cast
        // throws ClassCastException. A null dispatcher throws NullPointerException.
        DownloadService service = (DownloadService) ((PostRunnable) dispatcher.target).target;
        if (service.handler == null) {
            return;
        }
        Message message = service.handler.obtainMessage();
        message.what = 1;
        message.arg1 = percent;
        // obj carries the byte count boxed as a Long.
        message.obj = bytesRead;
        service.handler.sendMessage(message);
    }
}
