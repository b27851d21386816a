/*
 * Routes callbacks from background loads and list rows back to the screen held in target, with
 * kind choosing the behaviour. Each entry point casts target to the screen class its role needs.
 * Calling a callback on an object of another kind therefore either throws IllegalStateException
 * from a kind check or fails the cast. The page-load and speed-test callbacks share the screen's
 * fields with the screen itself: the movie grid's list, page counter and load flags are read and
 * changed here directly. onResult and the speed-test callbacks check isFinishing first, so a late
 * result leaves a closing screen's views untouched.
 */
package action;

import android.view.View;

import java.util.ArrayList;

import adapter.MovieAdapter;

import app.callback.MovieCallbacks;

import evderex.player.activity.MovieActivity;
import evderex.player.activity.NetworkSpeedActivity;

import evderex.player.R;

import speedtest.SpeedTestTask;

/**
 * One listener object serving several screens: kind picks the role and target holds the screen
 * it works for. Each role casts target to its screen's class, so kind and target must match.
 * <ul>
 * <li>{@link #KIND_MOVIES} (MovieActivity): hears one page of the movie grid loaded by
 * app.task.LoadListTask (mode 0) — {@link #onStart()} before it runs, {@link #onResult} after.</li>
 * <li>{@link #KIND_SPEED_TEST} (NetworkSpeedActivity): hears speedtest.SpeedTestTask's progress,
 * end and failure, shown in the screen's status line and result.</li>
 * </ul>
 * The downloads list (kind 23, DownloadActivity) hears play and delete of a row:
 * {@link #onPlay(int)}, {@link #onDelete(int)}.
 */
public final class ActionCallback {

    public static final int KIND_MOVIES = 26;
    /** NetworkSpeedActivity: hears speedtest.SpeedTestTask (onProgress, onCompletion, onError). */
    public static final int KIND_SPEED_TEST = 28;

    /**
     * Fixed at construction; each method's switch or guard reads it to pick its branch.
     */
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** A page load starts. */
    public final void onStart() {
        // Only KIND_MOVIES takes part in page loads. Every other kind lands in the default branch
        // and throws.
        switch (kind) {
            case KIND_MOVIES: {
                // The full-screen spinner shows only while nothing is listed yet; later pages
                // load under the grid that is already shown.
                MovieActivity activity = (MovieActivity) target;
                // Checks the shared movies list, which stays empty until the first page has been
                // added by onResult.
                if (activity.movies.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            default:
                throw new IllegalStateException("ActionCallback kind " + kind + " hears no page load");
        }
    }

    /**
     * A page load ended: status "1" when it ran through, with the page's items (empty past the
     * last page), "0" when it failed.
     */
    public final void onResult(String status, ArrayList items) {
        switch (kind) {
            case KIND_MOVIES: {
                MovieActivity activity = (MovieActivity) target;
                // A screen that is closing gets nothing changed: no flag is reset and no view is
                // touched.
                if (activity.isFinishing()) {
                    return;
                }
                // The spinner is hidden before the last-page check, so it also goes away for a
                // result that arrives after the end was reached.
                activity.progressBar.setVisibility(View.GONE);
                // When isLastPage is TRUE or null, the result is dropped: nothing is appended and
                // page is not advanced.
                if (!Boolean.FALSE.equals(activity.isLastPage)) {
                    return;
                }
                if ("1".equals(status)) {
                    // A successful but empty page marks the end, so no further page is asked for.
                    if (items.isEmpty()) {
                        activity.isLastPage = Boolean.TRUE;
                        activity.refreshEmptyState();
                    } else {
                        activity.movies.addAll(items);
                        // The counter advances only for a non-empty page, so the next request asks
                        // for the page after the one just added.
                        activity.page++;
                        // The fixed entries (favourites, recents, latest) come whole in one load.
                        if (activity.categoryType != 0) {
                            activity.isLastPage = Boolean.TRUE;
                        }
                        // isPending is set once a scroll asked for a further page: the rows are
                        // appended to the grid shown. Otherwise this is a category's first page.
                        if (Boolean.FALSE.equals(activity.isPending) || activity.movieAdapter == null) {
                            // A fresh adapter is built over the same movies list, and the layout
                            // animation replays for the new grid.
                            activity.movieAdapter = new MovieAdapter(activity, activity.movies, new MovieCallbacks(activity, 1));
                            activity.movieList.setAdapter(activity.movieAdapter);
                            activity.movieList.scheduleLayoutAnimation();
                            activity.refreshEmptyState();
                        } else {
                            // The inserted range starts at the old end of the list. For example,
                            // 40 rows plus a page of 20 give a size of 60, so 20 rows are inserted
                            // from position 40.
                            activity.movieAdapter.notifyItemRangeInserted(activity.movies.size() - items.size(), items.size());
                        }
                    }
                } else {
                    // A failed load appends nothing and leaves page unchanged, so the same page is
                    // the next one asked for.
                    activity.refreshEmptyState();
                }
                // Cleared on every path that got past the finishing and last-page checks, whether
                // the load succeeded or failed.
                activity.isLoading = Boolean.FALSE;
                return;
            }
            default:
                throw new IllegalStateException("ActionCallback kind " + kind + " hears no page load");
        }
    }

    /** Speed test running: the percent of the file read so far and the speed until now. */
    public final void onProgress(int percent, double bitsPerSecond) {
        // speedActivity throws for any kind other than KIND_SPEED_TEST. The speed shown is
        // bitsPerSecond divided by 1,000,000, so 12,500,000 bits/s is passed to the text as 12.5.
        NetworkSpeedActivity activity = speedActivity();
        if (activity.isFinishing()) {
            return;
        }
        ((android.widget.TextView) activity.startView).setText(activity.getString(R.string.singles_speed_running, percent));
        ((android.widget.TextView) activity.resultView).setText(activity.getString(R.string.singles_speed_result, bitsPerSecond / 1_000_000d));
    }

    /** Speed test ended: the speed from the file's size and the time its download took. */
    public final void onCompletion(SpeedTestTask test) {
        NetworkSpeedActivity activity = speedActivity();
        if (activity.isFinishing()) {
            return;
        }
        // The finished test is kept on the screen. The status is forced to 100, and the speed
        // comes from the test itself, not from the last progress value.
        activity.lastTest = test;
        ((android.widget.TextView) activity.startView).setText(activity.getString(R.string.singles_speed_running, 100));
        ((android.widget.TextView) activity.resultView).setText(activity.getString(R.string.singles_speed_result, test.getBitsPerSecond() / 1_000_000d));
    }

    /** Speed test failed: the reason replaces the status. */
    public final void onError(String message) {
        NetworkSpeedActivity activity = speedActivity();
        if (activity.isFinishing()) {
            return;
        }
        ((android.widget.TextView) activity.startView).setText(activity.getString(R.string.singles_speed_failed, message));
        // On failure the result line is hidden, and only the status line shows the reason.
        activity.resultView.setVisibility(View.GONE);
    }

    /** Downloads list (kind 23): plays the download at this position in the download player. */
    public final void onPlay(int position) {
        // There is no kind check here; the cast succeeds only when target is a DownloadActivity.
        // position indexes the downloads list as it stands when the row is clicked.
        evderex.player.activity.DownloadActivity activity = (evderex.player.activity.DownloadActivity) target;
        model.DownloadItem item = activity.downloads.get(position);
        android.content.Intent intent = new android.content.Intent(activity, evderex.player.activity.player.PlayerDownloadActivity.class);
        // The player reads its title and the local file path from these two extras.
        intent.putExtra("channel_title", item.name);
        intent.putExtra("channel_url", item.filePath);
        activity.startActivity(intent);
    }

    /** Downloads list (kind 23): after a confirmation, deletes the download's file, icon and row. */
    public final void onDelete(int position) {
        final evderex.player.activity.DownloadActivity activity = (evderex.player.activity.DownloadActivity) target;
        // The item is taken when the row is clicked, so the confirmation deletes that download
        // even if the list changes before it is answered.
        final model.DownloadItem item = activity.downloads.get(position);
        new android.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.downloads_delete_confirm, item.name))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.downloads_delete, (dialog, which) -> {
                    // File.delete reports failure through its return value, which is not checked,
                    // so the database row is removed even when the file is already gone.
                    new java.io.File(item.filePath).delete();
                    // The icon file is deleted only when the item has a non-empty icon path.
                    if (!evderex.player.util.PlayerUtils.isEmptyText(item.streamIcon)) {
                        new java.io.File(item.streamIcon).delete();
                    }
                    // The database row is matched by temp_name, not by list position.
                    activity.dbHelper.database.delete("download_movie", "temp_name=?", new String[]{item.tempName});
                    toast.ToastUtils.show(activity, activity.getString(R.string.downloads_deleted, item.name), 0);
                    // The list is reloaded after the deletion, so positions are renumbered for
                    // later clicks.
                    activity.load();
                })
                .show();
    }

    private NetworkSpeedActivity speedActivity() {
        // Guards every speed-test callback, so a wrong kind fails here with a clear message rather
        // than with a cast error.
        if (kind != KIND_SPEED_TEST) {
            throw new IllegalStateException("ActionCallback kind " + kind + " hears no speed test");
        }
        return (NetworkSpeedActivity) target;
    }
}
