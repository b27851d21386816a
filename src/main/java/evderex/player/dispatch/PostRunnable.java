/*
 * Runs one of several posted jobs, chosen by kind, against the object in target. Kind 22 fills a
 * dashboard greeting, kind 18 fetches the head of the DownloadService queue, and every other kind
 * does nothing. Downloads share one lazily built OkHttp client that the synchronized accessor
 * creates. The fetch ends in exactly one of two ways: the response goes to TaskDispatcher, or the
 * service drops the queue head.
 */
package evderex.player.dispatch;


import java.util.Calendar;

import evderex.player.R;
import evderex.player.activity.DownloadService;
import evderex.player.activity.ui.ModernDashboardActivity;

/**
 * A Runnable serving several posted jobs: kind picks the job and what target holds.
 * 22: ModernDashboardActivity start-up, fills the greeting and the account status line.
 * 18: the download thread of DownloadService (target the service); it belongs to the downloads
 * area and goes in its own case here.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target is cast to the type that belongs to the kind, so pairing a kind with the wrong
        // target throws ClassCastException from run.
        switch (kind) {
            case 22:
                showDashboardGreeting((ModernDashboardActivity) target);
                return;
            case 18:
                fetchDownload((DownloadService) target);
                return;
            default:
                return;
        }
    }

    /** The client of the downloads: long reads, since a movie is large. */
    private static okhttp3.OkHttpClient downloadClient;

    /**
     * Synchronized, so download threads that start together still build only one client. The
     * 2-minute read timeout applies to each read, not to the whole transfer.
     */
    private static synchronized okhttp3.OkHttpClient downloadClient() {
        if (downloadClient == null) {
            downloadClient = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(20, java.util.concurrent.TimeUnit.SECONDS)
                    .readTimeout(2, java.util.concurrent.TimeUnit.MINUTES)
                    .build();
        }
        return downloadClient;
    }

    /**
     * Kind 18, on the service's download thread: requests the head of the queue (with the
     * account's user agent) and hands a successful response to TaskDispatcher.onDownloadResponse,
     * which saves it and moves the queue on. No response or an HTTP error drops the head instead.
     */
    private void fetchDownload(DownloadService service) {
        okhttp3.Call call = null;
        okhttp3.Response response;
        try {
            // This always fetches index 0. An empty queue throws inside the try, so it ends in the
            // catch like any other failure.
            okhttp3.Request.Builder request = new okhttp3.Request.Builder().url((String) DownloadService.downloadUrls.get(0));
            String userAgent = new account.AccountStore(service).getUserAgent();
            // With an empty user agent no header is set, and OkHttp sends its own default.
            if (!userAgent.isEmpty()) {
                request.header("User-Agent", userAgent);
            }
            call = downloadClient().newCall(request.build());
            response = call.execute();
        } catch (Exception e) {
            android.util.Log.d("show_data", e.toString());
            // call is still null when the failure came before newCall, for example a bad URL or an
            // empty queue, and then dropHead gets false.
            service.dropHead(call != null && call.isCanceled());
            return;
        }
        if (!response.isSuccessful()) {
            android.util.Log.d("show_data", "download HTTP " + response.code());
            // The unsuccessful response is closed here because the finally below covers only the
            // successful path.
            response.close();
            service.dropHead(call.isCanceled());
            return;
        }
        try {
            // The finally closes the response even when the handler throws, so onDownloadResponse
            // must finish reading the body before it returns.
            new TaskDispatcher(19, this).onDownloadResponse(call, response);
        } finally {
            response.close();
        }
    }

    private static void showDashboardGreeting(ModernDashboardActivity activity) {
        // A finishing dashboard is left alone rather than having its views filled.
        if (activity.isFinishing()) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting follows the device's local hour: 11 gives morning, 12 to 17 give afternoon,
        // and 18 to 23 give evening.
        int greeting = hour < 12 ? R.string.start_good_morning : hour < 18 ? R.string.start_good_afternoon : R.string.start_good_evening;
        activity.greetingText.setText(activity.getString(greeting));
        // The panel's account status (Active, Expired...) stored with the login.
        String status = activity.preferences.isLoggedIn()
                ? activity.preferences.prefs.getString("status", "") : "";
        activity.serverText.setText(status);
    }
}
