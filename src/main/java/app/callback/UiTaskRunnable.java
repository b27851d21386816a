/*
 * Performs one deferred step, picked by taskId and applied to payload. The payload's required type
 * depends on the case, so a mismatched pair throws ClassCastException. Most cases act on an
 * activity: they set a pending flag and reload, play or seek unless it is finishing, restore a
 * settings screen's save controls with a toast, or advance a slideshow. Case 26 starts a
 * WorkManager constraint-tracking worker's delegate and settles its future with failure or retry.
 * The rest refresh a carousel, update a toggle or show the soft keyboard.
 */
package app.callback;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.work.impl.constraints.WorkConstraintsTrackerImpl;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.carousel.CarouselLayoutManager;

import action.ActionCallback;
import carousel.CarouselHelper;
import completion.WorkCompletionCallback;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.core.content.ContextCompat;
import evderex.player.dispatch.TaskDispatcher;
import future.Cancellation;
import helper.ActivityHelper;
import image.AsyncBitmapTask;
import evderex.player.R;
import evderex.player.activity.LauncherActivity;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.NetworkSpeedActivity;
import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.RadioActivity;
import evderex.player.activity.SelectPlayerActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.player.PlayerEpisodesActivity;
import evderex.player.activity.player.PlayerLiveActivity;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.activity.setting.SettingAutomationActivity;
import evderex.player.activity.setting.SettingFormatActivity;
import evderex.player.activity.setting.SettingGeneralActivity;
import evderex.player.activity.setting.SettingMultiScreenActivity;
import evderex.player.activity.setting.SettingTimeFormatActivity;
import evderex.player.activity.setting.SettingUIActivity;
import evderex.player.activity.ui.ChristmasUIActivity;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.activity.ui.OneUIActivity;
import evderex.player.util.PlayerUtils;
import manager.WorkManagerImpl;
import callback.ActivityHolder;
import speedtest.SpeedTestTask;
import state.AppState;
import app.welmetro.store.WorkSpecDao;
import app.welmetro.store.WorkSpec;
import toast.ToastUtils;
import toggle.ToggleState;
import work.ListenableWorker.Result.Failure;
import work.Logger;
import work.ListenableWorker.Result.Retry;

/** Runs one of several deferred UI tasks, selected by {@code taskId}. */
public final class UiTaskRunnable implements Runnable {
    /**
     * Values 0 to 28 each have their own branch; any other value treats payload as a View and
     * shows the keyboard for it.
     */
    public final int taskId;
    /**
     * Depending on taskId, this is the activity itself or a holder (TaskDispatcher,
     * ActivityHolder, ActivityPlayerListener, ActionDispatcher) whose field holds the activity.
     */
    public final Object payload;

    public UiTaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Here the payload is a TaskDispatcher, and its target must be the launcher.
                LauncherActivity launcher = (LauncherActivity) ((TaskDispatcher) payload).target;
                PlayerUtils.startLauncher(launcher);
                return;
            case 1:
                // isLoadMore is set to TRUE before the call, so loadChannelList runs as a
                // load-more request.
                Boolean livePending = Boolean.TRUE;
                LiveTvActivity liveTv = (LiveTvActivity) ((ActivityHolder) payload).activity;
                liveTv.isLoadMore = livePending;
                liveTv.loadChannelList();
                return;
            case 2:
                LiveTvActivity liveTvScreen = (LiveTvActivity) ((ActivityPlayerListener) payload).activity;
                // Like the isFinishing checks in cases 8, 11 to 14, 22 and 24, this drops a task
                // that fires after the activity began closing.
                if (!liveTvScreen.isFinishing()) {
                    liveTvScreen.playSelectedChannel();
                }
                return;
            case 3:
                Boolean moviePending = Boolean.TRUE;
                MovieActivity movieActivity = (MovieActivity) ((ActivityHolder) payload).activity;
                // Cases 5, 6 and 9 work the same way: the pending flag becomes TRUE first, then
                // the load or fetch starts.
                movieActivity.isPending = moviePending;
                movieActivity.loadContent();
                return;
            case 4:
                NetworkSpeedActivity speedActivity = (NetworkSpeedActivity) payload;
                // With no network, only a toast appears and no test starts; the views stay as they
                // were.
                if (PlayerUtils.isNetworkAvailable(speedActivity)) {
                    speedActivity.progressView.setVisibility(View.GONE);
                    speedActivity.startView.setVisibility(View.VISIBLE);
                    speedActivity.resultView.setVisibility(View.VISIBLE);
                    SpeedTestTask speedTest = new SpeedTestTask();
                    speedTest.context = speedActivity;
                    // Test results go back to the same activity through ActionCallback action 28.
                    speedTest.listener = new ActionCallback(28, speedActivity);
                    speedTest.url = "https://speedtest.example/uploads/1Mo.dat";
                    speedTest.mode = 1;
                    speedTest.start();
                    return;
                } else {
                    ToastUtils.show(speedActivity, speedActivity.getString(R.string.no_internet), 0);
                    return;
                }
            case 5:
                Boolean playlistLivePending = Boolean.TRUE;
                PlaylistLiveTvActivity playlistLive = (PlaylistLiveTvActivity) ((ActivityHolder) payload).activity;
                playlistLive.isPending = playlistLivePending;
                playlistLive.loadContent();
                return;
            case 6:
                Boolean playlistMoviePending = Boolean.TRUE;
                PlaylistMovieActivity playlistMovie = (PlaylistMovieActivity) ((ActivityHolder) payload).activity;
                playlistMovie.isPending = playlistMoviePending;
                playlistMovie.loadContent();
                return;
            case 7:
                RadioActivity radioActivity = (RadioActivity) payload;
                new AsyncBitmapTask(radioActivity).execute(new String[0]);
                return;
            case 8:
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) payload;
                if (!selectPlayerActivity.isFinishing()) {
                    ActivityHelper.handle(selectPlayerActivity);
                    return;
                }
                return;
            case 9:
                Boolean seriesPending = Boolean.TRUE;
                SeriesActivity seriesActivity = (SeriesActivity) ((ActivityHolder) payload).activity;
                seriesActivity.isPending = seriesPending;
                seriesActivity.startFetch();
                return;
            case 10:
                ((PlayerEpisodesActivity) payload).onScheduledTask();
                return;
            case 11:
                PlayerEpisodesActivity episodesPlayer = (PlayerEpisodesActivity) ((ActivityPlayerListener) payload).activity;
                if (!episodesPlayer.isFinishing()) {
                    // AppState.selectedEpisodeIndex must be a valid index into AppState.episodes. Both
                    // lookups read the same entry for the id and the title.
                    episodesPlayer.seekTo(episodesPlayer.database.loadSeek("epi_seek", AppState.episodes.get(AppState.selectedEpisodeIndex).id, AppState.episodes.get(AppState.selectedEpisodeIndex).title));
                    return;
                }
                return;
            case 12:
                PlayerLiveActivity livePlayer = (PlayerLiveActivity) ((ActivityPlayerListener) payload).activity;
                if (!livePlayer.isFinishing()) {
                    livePlayer.playCurrentChannel();
                    return;
                }
                return;
            case 13:
                PlayerMovieActivity moviePlayer = (PlayerMovieActivity) ((ActivityPlayerListener) payload).activity;
                if (!moviePlayer.isFinishing()) {
                    // Playback resumes at the position saved under "movie_seek" for this movie's
                    // id and name.
                    moviePlayer.seekTo(moviePlayer.database.loadSeek("movie_seek", moviePlayer.movieId, moviePlayer.movieName));
                    return;
                }
                return;
            case 14:
                PlayerSingleURLActivity singleUrlPlayer = (PlayerSingleURLActivity) ((ActivityPlayerListener) payload).activity;
                if (!singleUrlPlayer.isFinishing()) {
                    singleUrlPlayer.startPlayback();
                    return;
                }
                return;
            case 15:
                SettingAutomationActivity automationActivity = (SettingAutomationActivity) payload;
                // Cases 15 to 18, 20 and 21 finish a settings save the same way: the save button
                // returns, the spinner hides and a toast confirms.
                automationActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                automationActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(automationActivity, "Save Data", 1);
                return;
            case 16:
                SettingFormatActivity formatActivity = (SettingFormatActivity) payload;
                formatActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                formatActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(formatActivity, "Save Data", 1);
                return;
            case 17:
                SettingGeneralActivity generalActivity = (SettingGeneralActivity) payload;
                generalActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                generalActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(generalActivity, "Save Data", 1);
                return;
            case 18:
                SettingMultiScreenActivity multiScreenActivity = (SettingMultiScreenActivity) payload;
                multiScreenActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                multiScreenActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(multiScreenActivity, "Save Data", 1);
                return;
            case 19:
                // Here payload is an ActionDispatcher whose target is the multi-screen settings
                // activity. Its content replaces the loading layout before applySettings runs.
                SettingMultiScreenActivity multiScreenHost = (SettingMultiScreenActivity) ((ActionDispatcher) payload).target;
                multiScreenHost.findViewById(R.id.containerLayout).setVisibility(View.VISIBLE);
                multiScreenHost.findViewById(R.id.progress_bar_layout).setVisibility(View.GONE);
                multiScreenHost.applySettings();
                return;
            case 20:
                SettingTimeFormatActivity timeFormatActivity = (SettingTimeFormatActivity) payload;
                timeFormatActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                timeFormatActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(timeFormatActivity, "Save Data", 1);
                return;
            case 21:
                SettingUIActivity uiActivity = (SettingUIActivity) payload;
                uiActivity.findViewById(R.id.button_save).setVisibility(View.VISIBLE);
                uiActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ToastUtils.show(uiActivity, "Save Data", 1);
                return;
            case 22:
                ChristmasUIActivity christmasActivity = (ChristmasUIActivity) payload;
                if (!christmasActivity.isFinishing()) {
                    christmasActivity.refreshContent();
                    return;
                }
                return;
            case 23:
                MovieUIActivity movieUiActivity = (MovieUIActivity) payload;
                // Advance to the next slide (wrapping around) and reschedule.
                if (!AppState.slides.isEmpty()) {
                    // The index wraps at the end. With 3 slides, index 2 goes back to 0, and 0 or
                    // 1 move up by one.
                    if (AppState.slideIndex < AppState.slides.size() - 1) {
                        AppState.slideIndex++;
                    } else {
                        AppState.slideIndex = 0;
                    }
                    movieUiActivity.showSlide();
                    // The task reposts itself every 20 seconds while slides exist. An empty list
                    // removes the pending callback instead, which stops the cycle.
                    movieUiActivity.handler.postDelayed(movieUiActivity.slideRunnable, 20000L);
                    return;
                }
                movieUiActivity.handler.removeCallbacks(movieUiActivity.slideRunnable);
                return;
            case 24:
                OneUIActivity oneUiActivity = (OneUIActivity) payload;
                if (!oneUiActivity.isFinishing()) {
                    ActivityHelper.handle(oneUiActivity);
                    return;
                }
                return;
            case 25:
                ((CarouselLayoutManager) payload).refreshKeylineState();
                return;
            case 26:
                // If the future already holds a Cancellation, the whole branch is skipped and the
                // future is not touched.
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) payload;
                // Start the delegate worker only once its constraints are met.
                if (!(worker.future.value instanceof Cancellation)) {
                    String className = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    Logger workLogger = Logger.get();
                    // A missing or empty class name, a null delegate from the factory, and a
                    // missing stored spec all complete the future with failure rather than retry.
                    if (className == null || className.length() == 0) {
                        workLogger.error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                        worker.future.set(new Failure());
                        return;
                    }
                    // The delegate is built from the stored class name with this worker's own
                    // parameters, and it is kept on the worker.
                    worker.delegate = worker.getWorkerFactory().createWorkerWithDefaultFallback(worker.getApplicationContext(), className, worker.workerParameters);
                    if (worker.delegate == null) {
                        workLogger.debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                        worker.future.set(new Failure());
                        return;
                    }
                    WorkManagerImpl workManager = WorkManagerImpl.getInstance(worker.getApplicationContext());
                    WorkSpecDao workSpecDao = workManager.database.workSpecDao();
                    String workId = worker.getId().toString();
                    // The stored spec is looked up by this worker's id; without it the constraints
                    // can't be checked.
                    WorkSpec workSpec = workSpecDao.getWorkSpec(workId);
                    if (workSpec == null) {
                        worker.future.set(new Failure());
                        return;
                    }
                    Object trackers = workManager.trackers;
                    WorkConstraintsTrackerImpl constraintsWorkerTracker = new WorkConstraintsTrackerImpl(trackers, worker);
                    // The tracker is given only this worker's spec. If areAllConstraintsMet is false for this id, a
                    // retry is requested instead of starting the delegate.
                    constraintsWorkerTracker.replace((Iterable) java.util.Collections.singletonList(workSpec));
                    String trackedId = worker.getId().toString();
                    if (constraintsWorkerTracker.areAllConstraintsMet(trackedId)) {
                        workLogger.debug(ConstraintTrackingWorker.TAG, "Constraints met for delegate ".concat(className));
                        try {
                            // When the delegate's future completes, WorkCompletionCallback runs on
                            // the worker's background executor, so this branch returns without
                            // settling worker.future.
                            ListenableFuture startFuture = worker.delegate.startWork();
                            startFuture.addListener(
                                    new WorkCompletionCallback(worker, 27, startFuture),
                                    worker.getBackgroundExecutor());
                            return;
                        } catch (Throwable e) {
                            String tag = ConstraintTrackingWorker.TAG;
                            String message = "Delegated worker " + className + " threw exception in startWork.";
                            // The exception is logged only when the logging level is at or below
                            // debug (3); the outcome below is decided either way.
                            if (workLogger.mLoggingLevel <= 3) {
                                Log.d(tag, message, e);
                            }
                            // areConstraintsUnmet is read while holding the lock. If it is set, the future gets
                            // a retry; otherwise it gets a failure.
                            synchronized (worker.lock) {
                                if (worker.areConstraintsUnmet) {
                                    workLogger.debug(tag, "Constraints were unmet, Retrying.");
                                    worker.future.set(new Retry());
                                } else {
                                    worker.future.set(new Failure());
                                }
                                return;
                            }
                        }
                    } else {
                        workLogger.debug(ConstraintTrackingWorker.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                        worker.future.set(new Retry());
                        return;
                    }
                }
                return;
            case 27:
                CarouselHelper.update((CarouselHelper) payload);
                return;
            case 28:
                ToggleState toggleState = (ToggleState) payload;
                // Worked cases: active and not paused stays true, active and paused becomes false,
                // and inactive stays false, so this branch never switches a toggle on.
                boolean wasActive = toggleState.active;
                // Stays active only if it was active and not paused.
                toggleState.active = !((wasActive && toggleState.paused) || !wasActive);
                return;
            default:
                // The flag value 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is asked
                // for as an implicit request on this view.
                View view = (View) payload;
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
