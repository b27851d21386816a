/*
 * Acts as one adapter object for many unrelated callbacks: each instance carries an integer type,
 * fixed at construction, and a target object, and most methods either switch on type to decide
 * what target is cast to, or cast it to a single class outright. Consent sources are held in an
 * EnumMap keyed by ConsentType, which toString encodes and parse decodes back into a type-7
 * instance. Other roles build media-metadata Bundles, ad requests, handlers and gRPC stubs,
 * advance the static download lists of DownloadService after each response, and feed paged or
 * category results into activity lists and adapters. A caller must pair a type with a matching
 * target, because a mismatch surfaces as a ClassCastException when the method casts target.
 */
package evderex.player.dispatch;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.grpc.CallOptions;
import io.grpc.Metadata;

import transport.OkHttpClientStream;
import transport.TransportState;

import provider.Provider;

import measurement.MeasurementComponent;
import measurement.MeasurementService;
import measurement.ConsentType;
import measurement.LogLevel;

import adapter.ChannelAdapter;
import adapter.DateAdapter;
import adapter.FilterAdapter;
import adapter.SeriesAdapter;

import android.app.Application;
import android.app.Service;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.fragment.app.Operation;

import fragments.FragmentManager;

import app.callback.EditorActionListener;
import callback.FilterItemListener;
import app.callback.LiveTvCallbacks;
import app.callback.MovieCallbacks;
import callback.PlaylistFilterItemListener;
import callback.PlaylistLiveTvCallbacks;
import callback.PlaylistMovieCallbacks;
import callback.ProgressListener;
import callback.SeriesCallbacks;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;


import download.ProgressSource;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import evderex.player.activity.AddPlaylistActivity;
import evderex.player.activity.DownloadService;
import evderex.player.activity.FilterActivity;
import evderex.player.activity.FilterPlaylistActivity;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.MultipleScreenActivity;
import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.SeriesActivity;
import evderex.player.activity.ui.PlaylistActivity;

import listener.CategoryLoadListener;
import listener.ListLoadListener;
import listener.PlaylistLoadListener;

import model.CategoryItem;
import model.DownloadItem;
import model.UserAccount;

import account.AccountStore;

import screen.ScreenSelectListener;

import app.welmetro.store.PlaylistStore;

import toast.ToastUtils;
import evderex.player.R;

/**
 * The same class serves as Provider, activity-result, cancel, list, category, playlist and
 * screen-select listener. A method that never reads type assumes one target class whatever type
 * the instance has, so an instance is only usable for the methods that match its target.
 */
public final class TaskDispatcher
        implements Provider, androidx.activity.result.ActivityResultCallback, androidx.core.os.CancellationSignal.OnCancelListener, ListLoadListener, CategoryLoadListener, PlaylistLoadListener,
        ScreenSelectListener {

    /**
     * Chooses the branch inside the switching methods. It is final, so an instance keeps the role
     * it was built with; only target can be swapped later.
     */
    public final int type;
    /**
     * The object every method acts on. It is public and not final, so it can be replaced after
     * construction. Its class must match what the called method casts to, for example a
     * FilterActivity for type 21, an EnumMap for type 7 or a Bundle for type 11.
     */
    public Object target;

    /**
     * Stores both values as given, with no check that the target's class fits the type.
     */
    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 10 leaves target null and 11 gives an empty Bundle for the put methods. Type 16 gives a
     * main-looper Handler and 17 an AdRequest builder seeded with one entry in testDevices. Every other type, 7
     * included, gets an empty EnumMap keyed by ConsentType.
     */
    public TaskDispatcher(int type) {
        this.type = type;
        switch (type) {
            case 10: {
                break;
            }
            case 11: {
                this.target = new Bundle();
                break;
            }
            case 16: {
                Handler handler;
                Looper mainLooper = Looper.getMainLooper();
                // From API 28 the handler comes from HandlerCompat.createAsync. Below that, the Handler(Looper,
                // Callback, boolean) constructor is reached by reflection with true as the last
                // argument.
                if (Build.VERSION.SDK_INT >= 28) {
                    // On API 28 and later the library call yields a handler on the main looper
                    // whose messages are posted as asynchronous.
                    handler = androidx.core.os.HandlerCompat.createAsync(mainLooper);
                } else {
                    try {
                        // The boolean passed as true is the async flag, so this branch aims at the
                        // same kind of handler that createAsync gives on newer releases.
                        handler = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class,
                                Boolean.TYPE).newInstance(mainLooper, null, true);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // When the constructor cannot be found or invoked, construction still
                        // succeeds: a warning is logged and a plain Handler on the main looper is
                        // used instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e2) {
                        // An exception thrown inside the constructor itself is unwrapped: runtime
                        // exceptions and errors are rethrown as they are, and only a checked cause
                        // is wrapped in a RuntimeException, so callers see the original failure
                        // rather than the reflection wrapper.
                        Throwable targetException = e2.getCause();
                        if (targetException instanceof RuntimeException) {
                            throw (RuntimeException) targetException;
                        }
                        if (targetException instanceof Error) {
                            throw (Error) targetException;
                        }
                        throw new RuntimeException(targetException);
                    }
                }
                // Whichever branch ran, the target ends up as a Handler bound to the main looper.
                this.target = handler;
                break;
            }
            case 17: {
                // The builder is kept as the target so that addExtras can later add network extras
                // to it and possibly remove the entry added here.
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                this.target = requestBuilder;
                requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                break;
            }
            default: {
                // An empty map is a valid state: toString then writes UNSET's code for every
                // consent type, and setSource or putSource fill entries one at a time.
                this.target = new EnumMap<>(ConsentType.class);
                break;
            }
        }
    }

    /**
     * Builds a fresh EnumMap and copies the given entries into it, so later setSource or putSource
     * calls on this instance do not change the caller's map.
     */
    public TaskDispatcher(EnumMap sources) {
        this.type = 7;
        // The copy is created and stored as target before putAll runs, so target already refers to
        // it while the entries are copied in.
        EnumMap copy = new EnumMap<>(ConsentType.class);
        this.target = copy;
        copy.putAll(sources);
    }

    /**
     * Type 15 holds an EmojiEditTextHelper wrapped around the given EditText as its target.
     */
    public TaskDispatcher(EditText text) {
        this.type = 15;
        this.target = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(text);
    }

    /**
     * Type 4. The target is an InputContentInfoCompat, which picks its API 25 or base implementation itself.
     */
    public TaskDispatcher(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.type = 4;
        this.target = new androidx.core.view.inputmethod.InputContentInfoCompat(contentUri, description, linkUri);
    }

    @Override
    public final String toString() {
        switch (type) {
            // parse reads this encoding back: "1", then the code of each consent's source in
            // ConsentType order. A consent with no entry writes UNSET's code, so the length
            // is always 1 plus the number of consent types. For three types with none set, this
            // gives "1" followed by UNSET's code three times.
            case 7:
                // The leading "1" is the character that parse requires at index 0; without it
                // parse ignores the rest and returns an empty map.
                StringBuilder code = new StringBuilder("1");
                for (ConsentType consent : ConsentType.values()) {
                    measurement.ConsentSource source = (measurement.ConsentSource) ((EnumMap) this.target).get(consent);
                    if (source == null) {
                        source = measurement.ConsentSource.UNSET;
                    }
                    code.append(source.code);
                }
                return code.toString();
            default:
                // Every type other than 7 falls back to Object.toString, that is the class name
                // and the identity hash.
                return super.toString();
        }
    }

    /**
     * Needs a type 17 dispatcher, whose target is the AdRequest builder.
     */
    public final void addExtras(Bundle appMediationExtras) {
        // Casting fails with ClassCastException unless this instance was built as type 17.
        AdRequest.Builder requestBuilder = (AdRequest.Builder) this.target;
        Class<AdMobAdapter> adapterClass = AdMobAdapter.class;
        String className = adapterClass.getName();
        // Bundle.putBundle replaces any earlier value under the same key, so a second call keeps
        // only the newest extras.
        requestBuilder.networkExtras.putBundle(className, appMediationExtras);
        // The extras are stored under AdMobAdapter's class name in networkExtras. The constructor's entry in testDevices
        // is removed only when those extras hold "_emulatorLiveAds" as true, so without that key
        // it stays.
        if (adapterClass.equals(adapterClass) && appMediationExtras.getBoolean("_emulatorLiveAds")) {
            requestBuilder.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    public final void onDownloadResponse(Call call, Response response) {
        // The body is read before the null check below, and the listener is built before it, so a
        // null body fails after those steps but before any file is opened.
        ResponseBody body = response.body();
        ProgressListener progressListener = new ProgressListener();
        // The listener points back at this dispatcher and starts both byte counters at zero, so
        // progress is counted from the start of this response only.
        progressListener.dispatcher = this;
        progressListener.bytesRead = 0L;
        progressListener.lastBytesRead = 0L;
        if (body == null) {
            throw new IllegalArgumentException("responseBody == null");
        }
        try {
            // ProgressSource wraps the raw body stream, is given the listener and
            // body.contentLength() (which OkHttp reports as -1 when the length is unknown), and is
            // then buffered for decryptToFile.
            okio.Source source = okio.Okio.source(new ProgressSource(body.source().inputStream(), progressListener, body.contentLength()));
            okio.BufferedSource fileSource = okio.Okio.buffer(source);
            ((DownloadService) ((PostRunnable) this.target).target).fileStorage.decryptToFile(
                    DownloadService.folderPaths.get(0) + "/" + DownloadService.fileNames.get(0), fileSource,
                    (DownloadItem) DownloadService.downloadItems.get(0));
        } catch (Exception e) {
            // A failed save is logged, its partial file removed, and the entry dropped as failed
            // (the service shows it); the next one starts.
            Log.d("show_data", e.toString());
            // tempName may be null, in which case nothing is deleted; otherwise the file of that
            // name in the head folder is removed.
            String partial = ((DownloadItem) DownloadService.downloadItems.get(0)).tempName;
            if (partial != null) new java.io.File((String) DownloadService.folderPaths.get(0), partial).delete();
            ((DownloadService) ((PostRunnable) this.target).target).dropHead(call.isCanceled());
            return;
        }
        // downloadQueue is static and shared with DownloadService, and its size drives whether
        // another download follows.
        ArrayList queue = DownloadService.downloadQueue;
        // With an empty queue nothing is removed, no message is sent and no thread is started, so
        // the method just returns.
        if (!queue.isEmpty()) {
            // The five static lists are parallel, with index 0 describing the current download.
            // Each drops its head together, which keeps entry n of every list describing the same
            // download; removing from only some would pair the next file name with the wrong
            // folder or URL.
            DownloadService.downloadItems.remove(0);
            DownloadService.fileNames.remove(0);
            DownloadService.downloadUrls.remove(0);
            DownloadService.folderPaths.remove(0);
            queue.remove(0);
            // When the call was canceled or this was the last entry, the service handler gets message
            // what=2 with obj "0" and finished is set to TRUE. No further thread is started.
            if (call.isCanceled() || queue.isEmpty()) {
                Message message = ((DownloadService) ((PostRunnable) this.target).target).handler.obtainMessage();
                message.what = 2;
                message.obj = "0";
                ((DownloadService) ((PostRunnable) this.target).target).handler.sendMessage(message);
                ((DownloadService) ((PostRunnable) this.target).target).finished = Boolean.TRUE;
                return;
            }
            // The next download runs on a new thread wrapping a type-18 PostRunnable for the same
            // service, and the service's downloadThread field is replaced by it.
            DownloadService downloadService = (DownloadService) ((PostRunnable) this.target).target;
            downloadService.downloadThread = new Thread(new PostRunnable(18, downloadService));
            downloadService.downloadThread.start();
        }
    }

    @Override
    public final void showDialog() {
        // Each type shows its own loading indicator; a type not listed below is treated as a
        // SeriesActivity, so the cast fails for any other target.
        switch (this.type) {
            case 18:
                AddPlaylistActivity activity = (AddPlaylistActivity) this.target;
                // For type 18 the form is disabled before the progress dialog appears, so the
                // input cannot change while the playlist request runs; onPlaylistAdded re-enables
                // it on failure.
                AddPlaylistActivity.setFormEnabled(activity, false);
                activity.progressDialog.show();
                break;
            case 21:
                FilterActivity filterActivity = (FilterActivity) this.target;
                // The list and grid types show the progress bar and hide their content only while
                // their list is still empty, so loading a later page leaves the rows already shown
                // in view.
                if (filterActivity.items.isEmpty()) {
                    filterActivity.progressBar.setVisibility(View.VISIBLE);
                    filterActivity.contentView.setVisibility(View.GONE);
                    return;
                }
                break;
            case 22:
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) this.target;
                if (filterPlaylistActivity.items.isEmpty()) {
                    filterPlaylistActivity.progressBar.setVisibility(View.VISIBLE);
                    filterPlaylistActivity.contentView.setVisibility(View.GONE);
                    return;
                }
                break;
            case 24:
                LiveTvActivity liveTvActivity = (LiveTvActivity) this.target;
                if (liveTvActivity.searchResults.isEmpty()) {
                    liveTvActivity.progressBar.setVisibility(View.VISIBLE);
                    liveTvActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                break;
            case 25:
                ((MovieActivity) this.target).loadingDialog.show();
                break;
            case 27:
                ((PlaylistLiveTvActivity) this.target).loadingDialog.show();
                break;
            case 28:
                ((PlaylistMovieActivity) this.target).loadingDialog.show();
                break;
            default:
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                if (seriesActivity.seriesItems.isEmpty()) {
                    seriesActivity.progressBar.setVisibility(View.VISIBLE);
                    seriesActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onResult(String status, ArrayList items) {
        switch (this.type) {
            case 21:
                FilterActivity activity = (FilterActivity) this.target;
                // Results arriving after the activity has begun finishing are dropped without
                // touching its views.
                if (activity.isFinishing()) {
                    return;
                }
                Boolean filterFalse = Boolean.FALSE;
                // Boolean.FALSE.equals is also false when isLastPage is null, so a null flag is
                // handled like TRUE: the result is dropped, the progress bar stays and isLoading
                // is not cleared.
                if (filterFalse.equals(activity.isLastPage)) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            // A successful but empty page marks the list as ended, so any later
                            // result for this activity falls through the isLastPage check and does
                            // nothing.
                            activity.isLastPage = Boolean.TRUE;
                            activity.updateEmptyView();
                        } else {
                            activity.items.addAll(items);
                            activity.page++;
                            // isLoadMore FALSE means this is the first page, so a new adapter is
                            // built over the shared list. Otherwise the existing adapter is told
                            // the appended rows; for example, 15 items appended to 25 insert 25-39.
                            if (filterFalse.equals(activity.isLoadMore)) {
                                FilterAdapter filterAdapter = new FilterAdapter(activity, activity.items,
                                        new FilterItemListener(activity, 2));
                                activity.adapter = filterAdapter;
                                activity.recyclerView.setAdapter(filterAdapter);
                                activity.updateEmptyView();
                            } else {
                                activity.adapter.notifyItemRangeInserted(activity.items.size() - items.size(), items.size());
                            }
                        }
                    } else {
                        activity.updateEmptyView();
                    }
                    // isLoading is cleared after every result that reaches this branch, success or
                    // failure, and is left untouched when the isLastPage check fails.
                    activity.isLoading = filterFalse;
                    return;
                }
                return;
            case 22:
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) this.target;
                if (filterPlaylistActivity.isFinishing()) {
                    return;
                }
                Boolean filterPlaylistFalse = Boolean.FALSE;
                if (filterPlaylistFalse.equals(filterPlaylistActivity.isLastPage)) {
                    filterPlaylistActivity.progressBar.setVisibility(View.GONE);
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            filterPlaylistActivity.isLastPage = Boolean.TRUE;
                            filterPlaylistActivity.updateEmptyView();
                        } else {
                            filterPlaylistActivity.items.addAll(items);
                            filterPlaylistActivity.page++;
                            // Same split as for type 21: the first page builds an adapter over the
                            // shared items list, and later pages report the appended range.
                            if (filterPlaylistFalse.equals(filterPlaylistActivity.isLoadMore)) {
                                FilterAdapter playlistFilterAdapter = new FilterAdapter(filterPlaylistActivity, filterPlaylistActivity.items,
                                        new PlaylistFilterItemListener(filterPlaylistActivity, 4));
                                filterPlaylistActivity.adapter = playlistFilterAdapter;
                                filterPlaylistActivity.recyclerView.setAdapter(playlistFilterAdapter);
                                filterPlaylistActivity.updateEmptyView();
                            } else {
                                filterPlaylistActivity.adapter.notifyItemRangeInserted(filterPlaylistActivity.items.size() - items.size(), items.size());
                            }
                        }
                    } else {
                        filterPlaylistActivity.updateEmptyView();
                    }
                    filterPlaylistActivity.isLoading = filterPlaylistFalse;
                    return;
                }
                return;
            case 24:
                LiveTvActivity liveTvActivity = (LiveTvActivity) this.target;
                if (liveTvActivity.isFinishing()) {
                    return;
                }
                // Unlike types 21 and 22, the live-TV and series branches hide the progress bar
                // before the isLastPage check, so it is hidden even when the result is then
                // dropped.
                liveTvActivity.progressBar.setVisibility(View.GONE);
                Boolean liveTvFalse = Boolean.FALSE;
                if (liveTvFalse.equals(liveTvActivity.isLastPage)) {
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            liveTvActivity.isLastPage = Boolean.TRUE;
                            liveTvActivity.refreshChannelView();
                        } else {
                            liveTvActivity.searchResults.addAll(items);
                            liveTvActivity.page++;
                            if (liveTvFalse.equals(liveTvActivity.isLoadMore)) {
                                DateAdapter dateAdapter = new DateAdapter(liveTvActivity.searchResults,
                                        new LiveTvCallbacks(liveTvActivity), 1);
                                liveTvActivity.channelAdapter = dateAdapter;
                                liveTvActivity.playlistView.setAdapter(dateAdapter);
                                // The layout animation is scheduled only when the first page
                                // builds a new adapter; later pages just insert rows.
                                liveTvActivity.playlistView.scheduleLayoutAnimation();
                                liveTvActivity.refreshChannelView();
                            } else {
                                // Worked the same way as the filter branch: with 20 rows already
                                // shown and 10 appended, rows 20 to 29 are reported as inserted.
                                liveTvActivity.channelAdapter.notifyItemRangeInserted(liveTvActivity.searchResults.size() - items.size(), items.size());
                            }
                        }
                    } else {
                        liveTvActivity.refreshChannelView();
                    }
                    liveTvActivity.isLoading = liveTvFalse;
                    return;
                }
                return;
            default:
                // Any type not handled above is treated as a SeriesActivity, whose list, adapter
                // and page counter go by their own names.
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                if (seriesActivity.isFinishing()) {
                    return;
                }
                seriesActivity.progressBar.setVisibility(View.GONE);
                Boolean seriesFalse = Boolean.FALSE;
                if (seriesFalse.equals(seriesActivity.isLastPage)) {
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            seriesActivity.isLastPage = Boolean.TRUE;
                            seriesActivity.refreshEmptyState();
                        } else {
                            seriesActivity.seriesItems.addAll(items);
                            seriesActivity.pageNumber++;
                            if (seriesFalse.equals(seriesActivity.isLoadMore)) {
                                SeriesAdapter seriesAdapter = new SeriesAdapter(seriesActivity, seriesActivity.seriesItems,
                                        new SeriesCallbacks(seriesActivity, 0));
                                seriesActivity.seasonLoader = seriesAdapter;
                                seriesActivity.seriesList.setAdapter(seriesAdapter);
                                seriesActivity.seriesList.scheduleLayoutAnimation();
                                seriesActivity.refreshEmptyState();
                            } else {
                                seriesActivity.seasonLoader.notifyItemRangeInserted(seriesActivity.seriesItems.size() - items.size(), items.size());
                            }
                        }
                    } else {
                        seriesActivity.refreshEmptyState();
                    }
                    seriesActivity.isLoading = seriesFalse;
                    return;
                }
                return;
        }
    }

    /**
     * Picks one writer from getLogger() by level through the LogLevelSwitchMap table, then calls the
     * variant that matches the argument count.
     */
    public final void logEvent(LogLevel level, String message, List args, boolean serviceSide, boolean clientSide) {
        measurement.LogWriter writer;
        // LogLevelSwitchMap.cases turns the level's ordinal into a case number: 1 picks verbose, 2
        // an error writer, 3 a warning writer, 4 info, and any other value the debug writer.
        switch (measurement.LogLevelSwitchMap.cases[level.ordinal()]) {
            case 1:
                writer = ((MeasurementComponent) this.target).getLogger().verbose;
                break;
            case 2:
                // serviceSide is checked first, so when both flags are true the service-side
                // writer wins; with neither set the plain writer is used.
                if (serviceSide) {
                    writer = ((MeasurementComponent) this.target).getLogger().serviceError;
                } else if (clientSide) {
                    writer = ((MeasurementComponent) this.target).getLogger().clientError;
                } else {
                    writer = ((MeasurementComponent) this.target).getLogger().error;
                }
                break;
            case 3:
                if (serviceSide) {
                    writer = ((MeasurementComponent) this.target).getLogger().serviceWarning;
                } else if (clientSide) {
                    writer = ((MeasurementComponent) this.target).getLogger().clientWarning;
                } else {
                    writer = ((MeasurementComponent) this.target).getLogger().warning;
                }
                break;
            case 4:
                writer = ((MeasurementComponent) this.target).getLogger().info;
                break;
            default:
                writer = ((MeasurementComponent) this.target).getLogger().debug;
                break;
        }
        // The argument count decides the call and the position of the message: one argument gives
        // log(a0, message), two give log(a0, a1, message), three give log(message, a0, a1, a2).
        // With zero or more than three arguments only the message is logged, so for args ["x","y"]
        // the call is log("x", "y", message).
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    writer.log(message);
                    return;
                } else {
                    writer.log(message, args.get(0), args.get(1), args.get(2));
                    return;
                }
            }
            writer.log(args.get(0), args.get(1), message);
            return;
        }
        writer.log(args.get(0), message);
    }

    @Override
    public final void onScreenSelected(int screen) {
        boolean active = MultipleScreenActivity.active;
        ((MultipleScreenActivity) this.target).selectScreen(screen);
    }

    @Override
    public final void onLoaded(ArrayList items, boolean loaded) {
        switch (this.type) {
            case 25:
                MovieActivity activity = (MovieActivity) this.target;
                activity.loadingDialog.dismiss();
                if (loaded && !items.isEmpty()) {
                    // Clearing first keeps repeated loads from duplicating categories; clearing
                    // only when non-empty has the same outcome as clearing always.
                    if (!activity.categories.isEmpty()) {
                        activity.categories.clear();
                    }
                    // Type 25 puts three fixed categories with ids "01", "02" and "03" before the
                    // loaded ones, so the first loaded category sits at position 3.
                    activity.categories.add(new CategoryItem("01", activity.getString(R.string.favourites)));
                    activity.categories.add(new CategoryItem("02", activity.getString(R.string.recent)));
                    activity.categories.add(new CategoryItem("03", activity.getString(R.string.recently_added)));

                    activity.categories.addAll(items);
                    // For items [A, B] the list becomes favourites, recent, recently added, A, B;
                    // position 3 and the selected id both refer to A. This branch records the id,
                    // while the playlist branches record the name.
                    activity.selectedCategory = ((CategoryItem) items.get(0)).id;
                    ChannelAdapter channelAdapter = new ChannelAdapter(activity, activity.categories,
                            new MovieCallbacks(activity, 2));
                    activity.categoryAdapter = channelAdapter;
                    activity.categoryList.setAdapter(channelAdapter);
                    activity.categoryAdapter.setSelectedPosition(3);
                    activity.selectedPosition = 3;
                    // loadContent is called only after the selected category and position are set,
                    // so those fields already hold the new selection when it runs.
                    activity.loadContent();
                    EditText editText = (EditText) activity.findViewById(R.id.edit_text_search);
                    // The search box gets its editor-action listener and text watcher only after a
                    // successful load; on error the box is left as it was.
                    editText.setOnEditorActionListener(new EditorActionListener(activity, 4));
                    editText.addTextChangedListener(activity.searchWatcher);
                    return;
                }
                activity.showLoadError();
                return;
            case 27:
                PlaylistLiveTvActivity playlistLiveTvActivity = (PlaylistLiveTvActivity) this.target;
                playlistLiveTvActivity.loadingDialog.dismiss();
                if (loaded && !items.isEmpty()) {
                    if (!playlistLiveTvActivity.categories.isEmpty()) {
                        playlistLiveTvActivity.categories.clear();
                    }
                    playlistLiveTvActivity.categories.addAll(items);
                    // Because the list was cleared before addAll, items.get(0) and
                    // categories.get(0) are the same entry, so selectedCategory ends up naming the
                    // first loaded category either way.
                    playlistLiveTvActivity.selectedCategory = ((CategoryItem) items.get(0)).name;
                    ChannelAdapter playlistLiveAdapter = new ChannelAdapter(playlistLiveTvActivity, playlistLiveTvActivity.categories,
                            new PlaylistLiveTvCallbacks(playlistLiveTvActivity, 3));
                    playlistLiveTvActivity.categoryAdapter = playlistLiveAdapter;
                    playlistLiveTvActivity.categoryList.setAdapter(playlistLiveAdapter);
                    playlistLiveTvActivity.categoryAdapter.setSelectedPosition(0);
                    playlistLiveTvActivity.selectedCategory = ((CategoryItem) playlistLiveTvActivity.categories.get(0)).name;
                    playlistLiveTvActivity.selectedPosition = 0;
                    playlistLiveTvActivity.loadContent();
                    EditText playlistLiveSearch = (EditText) playlistLiveTvActivity.findViewById(R.id.edit_text_search);
                    playlistLiveSearch.setOnEditorActionListener(new EditorActionListener(playlistLiveTvActivity, 5));
                    playlistLiveSearch.addTextChangedListener(playlistLiveTvActivity.searchWatcher);
                    return;
                }
                playlistLiveTvActivity.showLoadError();
                return;
            default:
                // Any type other than 25 and 27 is treated as a PlaylistMovieActivity, mirroring
                // the type-27 branch with its own callbacks and listener codes.
                PlaylistMovieActivity playlistMovieActivity = (PlaylistMovieActivity) this.target;
                playlistMovieActivity.loadingDialog.dismiss();
                if (loaded && !items.isEmpty()) {
                    if (!playlistMovieActivity.categories.isEmpty()) {
                        playlistMovieActivity.categories.clear();
                    }
                    playlistMovieActivity.categories.addAll(items);
                    playlistMovieActivity.selectedCategory = ((CategoryItem) items.get(0)).name;
                    ChannelAdapter playlistMovieAdapter = new ChannelAdapter(playlistMovieActivity, playlistMovieActivity.categories,
                            new PlaylistMovieCallbacks(playlistMovieActivity, 3));
                    playlistMovieActivity.categoryAdapter = playlistMovieAdapter;
                    playlistMovieActivity.categoryList.setAdapter(playlistMovieAdapter);
                    playlistMovieActivity.categoryAdapter.setSelectedPosition(0);
                    playlistMovieActivity.selectedCategory = ((CategoryItem) playlistMovieActivity.categories.get(0)).name;
                    playlistMovieActivity.selectedPosition = 0;
                    playlistMovieActivity.loadContent();
                    EditText playlistMovieSearch = (EditText) playlistMovieActivity.findViewById(R.id.edit_text_search);
                    playlistMovieSearch.setOnEditorActionListener(new EditorActionListener(playlistMovieActivity, 6));
                    playlistMovieSearch.addTextChangedListener(playlistMovieActivity.searchWatcher);
                    return;
                }
                playlistMovieActivity.showLoadError();
                return;
        }
    }

    /**
     * Type 2 builds an ApplicationComponent from the Application held by the ApplicationModule
     * target. Every other type builds a ServiceStub on a gRPC Channel target.
     */
    @Override
    public final Object get() {
        switch (type) {
            case 2:
                return new provider.ApplicationComponent((Application) ((provider.ApplicationModule) this.target).application);
            default:
                // The stub is always built with the default call options; the null check guards
                // the constant before it is passed on.
                CallOptions callOptions = CallOptions.DEFAULT;
                com.google.common.base.Preconditions.checkNotNull(callOptions);
                return new provider.ServiceStub((io.grpc.Channel) this.target, callOptions);
        }
    }

    /**
     * Activity-result callback. The oldest pending launch is taken from fragmentManager.launchedFragments before
     * the fragment is looked up, so that record is consumed even when the result is then dropped.
     */
    @Override
    public final void onActivityResult(Object activityResult) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) activityResult;
        FragmentManager fragmentManager = (FragmentManager) this.target;
        LaunchedFragmentInfo launched = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        fragments.FragmentStore fragmentStore = fragmentManager.fragmentStore;
        String who = launched.who;
        Fragment fragment = fragmentStore.findFragmentByWho(who);
        // If the fragment named by launched.who no longer exists, the result is discarded.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        int requestCode = launched.requestCode;
        // The request code comes from the recorded launch, not from the result, and the result
        // code and data Intent are forwarded unchanged.
        fragment.onActivityResult(requestCode, result.getResultCode(), result.getData());
    }

    @Override
    public final void onCancel() {
        // Only type 14 reacts to cancellation, by cancelling its Operation target; every other
        // type ignores it.
        switch (this.type) {
            case 14:
                ((Operation) this.target).cancel();
                return;
            default:
                return;
        }
    }

    // Writes the request headers; a non-null payload is sent base64-encoded in the query string.
    public final void writeHeaders(Metadata headers, byte[] payload) {
        // The PerfMark task spans the whole header write and is stopped on both the normal and the
        // exception path; a failure while stopping it is attached as suppressed, so the original
        // error is the one rethrown.
        io.perfmark.PerfMark.startTask("OkHttpClientStream$Sink.writeHeaders");
        try {
            // The path is the method's full name behind a slash: for a full name
            // "pkg.Service/Call" it becomes "/pkg.Service/Call".
            String path = "/" + ((OkHttpClientStream) this.target).method.getFullMethodName();
            // A payload also sets useGet on the target before the path is finished.
            if (payload != null) {
                ((OkHttpClientStream) this.target).useGet = true;
                // With a payload of the three bytes 1, 2, 3 the base64 text is "AQID", giving
                // "/pkg.Service/Call?AQID".
                path = path + "?" + com.google.common.io.BaseEncoding.base64().encode(payload);
            }
            // Headers are written while holding state.lock, so requests sharing it cannot interleave
            // their header writes.
            synchronized (((OkHttpClientStream) this.target).state.lock) {
                TransportState.streamReady(((OkHttpClientStream) this.target).state, headers, path);
            }
        } catch (Throwable error) {
            try {
                io.perfmark.PerfMark.stopTask();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        io.perfmark.PerfMark.stopTask();
    }

    public final measurement.MeasurementLogger getLogger() {
        // Casts target to Service, looks up the MeasurementService instance for it and checks that
        // it has been created before its logger is handed out.
        measurement.MeasurementLogger logger = MeasurementService.getInstance((Service) this.target, null, null).logger;
        MeasurementService.checkCreated(logger);
        return logger;
    }

    // Parses a string of "1" followed by one source character per consent type.
    public static TaskDispatcher parse(String value) {
        // value must be non-null, since its length is read first. It must be longer than the
        // number of consent types, so with three types a string needs at least four characters;
        // any characters past that are ignored.
        EnumMap sources = new EnumMap<>(ConsentType.class);
        // Input must start with '1', otherwise an empty map of type 7 is returned. Codes are read
        // from index 1 in ConsentType order, matching toString.
        if (value.length() > ConsentType.values().length && value.charAt(0) == '1') {
            int index = 1;
            for (ConsentType consent : ConsentType.values()) {
                char code = value.charAt(index++);
                // A character that matches no source's code becomes UNSET rather than failing.
                measurement.ConsentSource source = measurement.ConsentSource.UNSET;
                for (measurement.ConsentSource candidate : measurement.ConsentSource.values()) {
                    if (candidate.code == code) {
                        source = candidate;
                        break;
                    }
                }
                sources.put(consent, source);
            }
            // Goes through the copying constructor, so the returned instance owns its own map and
            // has type 7.
            return new TaskDispatcher(sources);
        }
        // A value that is too short or starts with another character yields an empty type-7 map,
        // whose toString writes UNSET for every consent.
        return new TaskDispatcher(7);
    }

    /**
     * Keys MediaMetadataCompat registers must be registered for a Bitmap here. Keys not listed
     * are accepted for any value type.
     */
    public final void putBitmap(String key, Bitmap bitmap) {
        // The real builder refuses, with the same IllegalArgumentException, a key that
        // MediaMetadataCompat registers for another value type.
        new MediaMetadataCompat.Builder().putBitmap(key, bitmap);
        ((Bundle) this.target).putParcelable(key, bitmap);
    }

    /**
     * The same check as putBitmap, for a long.
     */
    public final void putLong(String key, long value) {
        // The real builder refuses, with the same IllegalArgumentException, a key that
        // MediaMetadataCompat registers for another value type.
        new MediaMetadataCompat.Builder().putLong(key, value);
        ((Bundle) this.target).putLong(key, value);
    }

    /**
     * The builder call runs first, so a rejected key throws before anything is stored. Unlike the
     * other put methods, the value stored is not the argument itself but the framework Rating
     * obtained from it.
     */
    public final void putRating(String key, RatingCompat rating) {
        new MediaMetadataCompat.Builder().putRating(key, rating);
        // RatingCompat converts itself to the framework Rating by style (heart, thumb, stars,
        // percentage, or unrated) and caches the result, so each RatingCompat is converted once.
        // Any other style gives null, and null is stored under the key.
        Object ratingObject = rating.getRating();
        ((Bundle) this.target).putParcelable(key, (Parcelable) ratingObject);
    }

    /**
     * putString and putText both require a text key and both store the value through
     * putCharSequence.
     */
    public final void putString(String key, String value) {
        // The real builder refuses, with the same IllegalArgumentException, a key that
        // MediaMetadataCompat registers for another value type.
        new MediaMetadataCompat.Builder().putString(key, value);
        ((Bundle) this.target).putCharSequence(key, value);
    }

    public final void putText(String key, CharSequence value) {
        // The real builder refuses, with the same IllegalArgumentException, a key that
        // MediaMetadataCompat registers for another value type.
        new MediaMetadataCompat.Builder().putText(key, value);
        ((Bundle) this.target).putCharSequence(key, value);
    }

    // Maps a numeric source code to its consent source.
    public final void setSource(ConsentType consent, int code) {
        // Six codes are recognised: -30 gives TCF, -20 and 0 both give API, -10 gives MANIFEST and
        // 30 gives INITIALIZATION. Any other code, such as 10 or -40, stores UNSET.
        measurement.ConsentSource source = measurement.ConsentSource.UNSET;
        if (code == -30) {
            source = measurement.ConsentSource.TCF;
        } else if (code == -20) {
            source = measurement.ConsentSource.API;
        } else if (code == -10) {
            source = measurement.ConsentSource.MANIFEST;
        } else if (code == 0) {
            source = measurement.ConsentSource.API;
        } else if (code == 30) {
            source = measurement.ConsentSource.INITIALIZATION;
        }
        ((EnumMap) this.target).put(consent, source);
    }

    /**
     * Stores the source as given; EnumMap accepts a null value, and toString then writes UNSET's
     * code for that consent.
     */
    public final void putSource(ConsentType consent, measurement.ConsentSource source) {
        ((EnumMap) this.target).put(consent, source);
    }

    @Override
    public final void onPlaylistAdded(String status, String errorMessage, ArrayList playlist) {
        // The progress dialog is dismissed before the isFinishing check, so it closes even when
        // the activity is already finishing and the result is otherwise ignored.
        AddPlaylistActivity activity = (AddPlaylistActivity) this.target;
        activity.progressDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (status.equals("1")) {
            // A success status with an empty list re-enables the form and shows an error, leaving
            // the user on the form to try again.
            if (playlist.isEmpty()) {
                AddPlaylistActivity.setFormEnabled(activity, true);
                ToastUtils.show(activity, activity.getString(R.string.error_playlist_empty), 0);
                return;
            }

            PlaylistStore playlistStore = activity.playlistStore;
            // HTML escaping is off, so characters such as <, > and & in names or URLs are written
            // literally instead of as unicode escapes.
            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            builder.disableHtmlEscaping();
            com.google.gson.Gson serializer = builder.create();
            Class listClass = playlist.getClass();
            StringWriter stringWriter = new StringWriter();
            // An IOException from the writer is rethrown wrapped in JsonIOException.
            try {
                serializer.toJson(playlist, listClass, serializer.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new com.google.gson.JsonIOException(e);
            }
            String json = stringWriter.toString();
            // playlistStore.extra is used as a SharedPreferences editor; the JSON replaces any
            // earlier value under "json_playlist", and apply writes it asynchronously without
            // reporting failure.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) playlistStore.extra;
            editor.putString("json_playlist", json);
            editor.apply();
            // Only when editMode is exactly FALSE is a new account row inserted, so TRUE or null
            // skip it. The row uses the name input for three fields, the URL input for one, an
            // empty first field and the type "playlist".
            if (Boolean.FALSE.equals(activity.editMode)) {
                activity.database.insertAccount(new UserAccount("", activity.nameInput.getText().toString(),
                        activity.nameInput.getText().toString(), activity.nameInput.getText().toString(),
                        activity.urlInput.getText().toString(), "playlist"));
            }
            Toast.makeText(activity, "Add successfully.", Toast.LENGTH_SHORT).show();
            Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
            // Login type and user name are stored before PlaylistActivity starts; CLEAR_TOP
            // together with finish leaves this form off the back stack.
            AccountStore accountStore = activity.accountStore;
            accountStore.setLoginType("playlist");
            activity.accountStore.setUserName(activity.nameInput.getText().toString());
            Intent intent = new Intent(activity, PlaylistActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // A non-success status re-enables the form and shows the error message supplied with
            // the result.
            AddPlaylistActivity.setFormEnabled(activity, true);
            ToastUtils.show(activity, errorMessage, 0);
        }
    }

    private void onStartLoading() {
    }
}
