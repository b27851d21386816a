/*
 * Runs one download queue in a started service. Callers send an intent through enqueue or
 * enqueueMovie, onStartCommand rebuilds the DownloadItem, and add appends it to the five static
 * lists before startNext spawns a thread for the head. The main thread appends to those lists
 * while the download thread reads and removes index 0, so all five must grow and shrink together
 * to stay aligned. The finished flag keeps startNext from starting a second thread; dropHead and
 * the what=2 message hand control back to the main thread, which either starts the next entry or
 * cancels the notification and stops the service.
 */
package evderex.player.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.ArrayList;

import account.AccountStore;

import app.welmetro.store.PlaylistStore;

import database.LocalDatabase;

import evderex.player.R;
import evderex.player.dispatch.PostRunnable;
import evderex.player.util.PlayerUtils;

import model.DownloadItem;

import toast.ToastUtils;

/**
 * Downloads movies and episodes one after the other in the background. A download is queued with
 * {@link #enqueue}: it goes at the end of five index-aligned lists (the item, the file name
 * prefix, the URL, the folder, and the queue entry: its name). The head is fetched on
 * downloadThread by PostRunnable 18; TaskDispatcher.onDownloadResponse saves it encrypted through
 * fileStorage (PlaylistStore.decryptToFile, which also stores the icon and the download_movie row)
 * and drops it from the lists, then starts the next one. The handler hears what=1 (progress:
 * arg1 percent, -1 unknown), what=2 (queue done, obj "0") and what=3 (a download failed, obj its
 * name). Files go to {@code <external files>/temp}, where the downloads screen lists them.
 */
public class DownloadService extends Service {

    /**
     * Extra keys that carry a DownloadItem from enqueue to onStartCommand; both sides must use the
     * same keys for the item to survive the trip.
     */
    public static final String EXTRA_STREAM_ID = "stream_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ICON = "stream_icon";
    public static final String EXTRA_URL = "video_url";
    public static final String EXTRA_CONTAINER = "container";

    private static final String CHANNEL_ID = "downloads";
    /**
     * One fixed id, so each showProgress call replaces the same notification and a single cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 7018;

    /**
     * Entry i of every list belongs to the same download. add appends to all five and dropHead
     * removes index 0 from all five. Being static, the lists outlive a stopped service instance.
     */
    public static final ArrayList downloadItems = new QueueList();
    public static final ArrayList fileNames = new QueueList();
    public static final ArrayList downloadUrls = new QueueList();
    public static final ArrayList folderPaths = new QueueList();
    /**
     * Holds the names. Its emptiness is what onStartCommand, startNext, showProgress and
     * handleMessage test.
     */
    public static final ArrayList downloadQueue = new QueueList();

    /** Writes the files (decryptToFile); data is the database, extra this service. */
    public PlaylistStore fileStorage;
    public LocalDatabase database;
    public Handler handler;
    public Thread downloadThread;
    /** TRUE while no download runs. */
    public volatile Boolean finished = Boolean.TRUE;
    /** Percent of the running download, -1 when its length is unknown. */
    public int progress;
    public NotificationManager notificationManager;

    /** A list the UI thread appends to while the download thread reads and drops its head. */
    public static final class QueueList extends ArrayList<Object> {
        @Override
        public synchronized boolean add(Object o) {
            return super.add(o);
        }

        @Override
        public synchronized Object remove(int index) {
            return super.remove(index);
        }

        @Override
        public synchronized Object get(int index) {
            return super.get(index);
        }

        @Override
        public synchronized int size() {
            return super.size();
        }

        @Override
        public synchronized boolean isEmpty() {
            return super.isEmpty();
        }

        @Override
        public synchronized boolean contains(Object o) {
            return super.contains(o);
        }
    }

    /** Queues a movie of the signed-in panel account ({@code <server>movie/<user>/<pass>/<id>.<ext>}). */
    public static void enqueueMovie(Context context, String streamId, String name, String icon, String container) {
        // The account's server URL is joined directly before "movie/". For example, stream 42 with
        // container "mkv" ends in "/42.mkv", and a container that isEmptyText rejects gives
        // ".mp4".
        AccountStore settings = new AccountStore(context);
        String extension = PlayerUtils.isEmptyText(container) ? "mp4" : container;
        String url = settings.getServerUrl() + "movie/" + settings.getUserName() + "/" + settings.getPassword() + "/" + streamId + "." + extension;
        enqueue(context, new DownloadItem(streamId, name, icon, url, extension));
    }

    /** Queues a download: the service takes it in onStartCommand. */
    public static void enqueue(Context context, DownloadItem item) {
        // add needs the service instance (its Context, handler and fileStorage), so the item
        // travels as intent extras and is rebuilt in onStartCommand.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_STREAM_ID, item.streamId);
        intent.putExtra(EXTRA_NAME, item.name);
        intent.putExtra(EXTRA_ICON, item.streamIcon);
        intent.putExtra(EXTRA_URL, item.videoUrl);
        intent.putExtra(EXTRA_CONTAINER, item.container);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new LocalDatabase(this);
        fileStorage = new PlaylistStore(database, 18, this);
        // The handler runs on the main looper, so toasts, notification updates and stopSelf in
        // handleMessage happen on the main thread even when the download thread sends the message.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; IMPORTANCE_LOW lets the frequent progress updates
        // arrive without sound.
        if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.downloads_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without a URL, adds nothing and only reaches the stop check.
        if (intent != null && intent.getStringExtra(EXTRA_URL) != null) {
            add(new DownloadItem(intent.getStringExtra(EXTRA_STREAM_ID), intent.getStringExtra(EXTRA_NAME),
                    intent.getStringExtra(EXTRA_ICON), intent.getStringExtra(EXTRA_URL),
                    intent.getStringExtra(EXTRA_CONTAINER)));
        }
        // Stops only when nothing is queued, for example after a duplicate or no-storage rejection
        // on an idle service. stopSelf(startId) is ignored if a later start request has arrived
        // since.
        if (downloadQueue.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Puts a download at the end of the queue, and starts the queue when none runs. */
    public final void add(DownloadItem item) {
        // Duplicates are matched by URL. The head stays in the lists until it is dropped, so a
        // running download also counts and a second request for it is refused.
        if (downloadUrls.contains(item.videoUrl)) {
            ToastUtils.show(this, getString(R.string.downloads_already_queued, item.name), 0);
            return;
        }
        // getExternalFilesDir gives null when shared storage is not available; then nothing is
        // queued.
        File externalDir = getExternalFilesDir("");
        if (externalDir == null) {
            ToastUtils.show(this, getString(R.string.downloads_no_storage), 0);
            return;
        }
        File folder = new File(externalDir, "temp");
        folder.mkdirs();
        // downloadQueue is appended last. A non-empty downloadQueue, which is what startNext and
        // the download thread check, therefore implies that the other four lists already hold the
        // entry.
        downloadItems.add(item);
        fileNames.add(filePrefix(item.name));
        downloadUrls.add(item.videoUrl);
        folderPaths.add(folder.getAbsolutePath());
        downloadQueue.add(item.name);
        ToastUtils.show(this, getString(R.string.downloads_queued, item.name), 0);
        // While a download runs, startNext returns at once and the new entry waits behind the
        // head.
        startNext();
    }

    /**
     * The start of the file name: the download's name with everything but letters and digits made
     * "_" (so no dot can pass for an extension), then "_"; the URL's file name follows it.
     */
    public static String filePrefix(String name) {
        // Example: "Ep. 1: Pilot" becomes "Ep__1__Pilot", and the method returns "Ep__1__Pilot_".
        // A null name gives "_".
        String text = name == null ? "" : name.replaceAll("[^\\p{L}\\p{N}]", "_");
        // The cut happens before the trailing "_" is added, so a prefix is at most 61 characters.
        if (text.length() > 60) {
            text = text.substring(0, 60);
        }
        return text + "_";
    }

    /** Starts the head download on a new thread, unless one is running. */
    public final void startNext() {
        if (!Boolean.TRUE.equals(finished) || downloadQueue.isEmpty()) {
            return;
        }
        // Set on the main thread before the thread starts, so another add in between cannot start
        // a second thread.
        finished = Boolean.FALSE;
        // Reset so the notification for the new head starts at 0 rather than showing the previous
        // item's percent.
        progress = 0;
        showProgress();
        downloadThread = new Thread(new PostRunnable(18, this));
        downloadThread.start();
    }

    /**
     * Called on the download thread when the head download gets no file (no connection, an HTTP
     * error, a failed save): it is dropped as TaskDispatcher.onDownloadResponse drops a saved one,
     * and the next one starts, or the queue ends.
     */
    public final void dropHead(boolean canceled) {
        if (downloadQueue.isEmpty()) {
            return;
        }
        Message failed = handler.obtainMessage();
        failed.what = 3;
        // The name is read before removal, so the what=3 toast names the dropped download.
        failed.obj = downloadQueue.get(0);
        handler.sendMessage(failed);
        // Index 0 is removed from every list to keep them aligned.
        downloadItems.remove(0);
        fileNames.remove(0);
        downloadUrls.remove(0);
        folderPaths.remove(0);
        downloadQueue.remove(0);
        // With canceled set, the chain stops here even if entries remain; the what=2 case of
        // handleMessage then finds them and restarts through startNext.
        if (canceled || downloadQueue.isEmpty()) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = "0";
            handler.sendMessage(message);
            // Set on the download thread after the message is posted. Because the field is
            // volatile, the main thread sees the change.
            finished = Boolean.TRUE;
            return;
        }
        // The next thread starts straight from the failing thread without going through startNext,
        // so finished stays FALSE and progress is not reset here.
        downloadThread = new Thread(new PostRunnable(18, this));
        downloadThread.start();
    }

    /**
     * Runs on the main thread. Codes other than 1, 2 and 3 return false and are left to the
     * Handler's own handleMessage.
     */
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Stored as sent; -1 makes showProgress draw an indeterminate bar.
                progress = message.arg1;
                showProgress();
                return true;
            case 2:
                // The thread that sent this sets finished right after: wait for it to end.
                try {
                    if (downloadThread != null) {
                        // Blocks the main thread for at most 2000 ms.
                        downloadThread.join(2000);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt status rather than dropping it.
                    Thread.currentThread().interrupt();
                }
                // A download queued while the last one was ending waits for this: it starts now.
                if (!downloadQueue.isEmpty()) {
                    startNext();
                    return true;
                }
                if (notificationManager != null) {
                    notificationManager.cancel(NOTIFICATION_ID);
                }
                ToastUtils.show(this, getString(R.string.downloads_done), 0);
                // The stop is unconditional; onDestroy then sees finished TRUE and cancels the
                // notification as well.
                stopSelf();
                return true;
            case 3:
                // obj is the name dropHead read from the head of downloadQueue.
                ToastUtils.show(this, getString(R.string.downloads_failed, String.valueOf(message.obj)), 0);
                return true;
            default:
                return false;
        }
    }

    /** The notification of the running download: its name, percent and the number queued. */
    public final void showProgress() {
        Object name;
        int queued;
        // The download thread may drop the head meanwhile: read it under the list's lock.
        synchronized (downloadQueue) {
            if (notificationManager == null || downloadQueue.isEmpty()) {
                return;
            }
            name = downloadQueue.get(0);
            queued = downloadQueue.size();
        }
        // The maximum is 100, so progress 42 fills 42/100. Progress -1 becomes 0 through Math.max
        // and turns on the indeterminate flag.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(String.valueOf(name))
                .setContentText(getString(R.string.downloads_progress, queued))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, Math.max(progress, 0), progress < 0);
        try {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Notifications not allowed: the download goes on without one.
        }
    }

    @Override
    public void onDestroy() {
        // The notification is removed only when no download is marked running; the static lists
        // and any running thread are left as they are.
        if (notificationManager != null && Boolean.TRUE.equals(finished)) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        super.onDestroy();
    }
}
