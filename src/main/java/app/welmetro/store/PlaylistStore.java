/*
 * Holds one of many unrelated roles at once: each constructor sets an integer kind and fills the
 * untyped slots data and extra (and prefs), and every method casts those slots to the types it
 * expects. Calling a method on an instance built for a different role therefore fails with
 * ClassCastException. The main role (kind 26) reads playlist JSON that is cached in a per-account
 * SharedPreferences file and turns it into category, channel, movie and series items. Static
 * caches keep the parsed movie and series lists, and each is keyed by the raw JSON string it was
 * built from. The other roles are small adapters for HTTP/2 frame logging, RecyclerView bounds
 * checks, Glide encoding and write locks, RxJava observers, Media3 extraction and data sources,
 * consent requests and Gservices flags.
 */
package app.welmetro.store;

import account.AccountStore;

import android.animation.Animator;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Toast;

import livedata.MutableLiveData;
import androidx.work.impl.WorkDatabase_Impl;

import api.StatusError;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import com.bumptech.glide.load.engine.Resource;
import cache.WriteLockPool;

import callbacks.ResultCallback;


import codec.NameDecoder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Response;
import com.google.android.gms.internal.ads.TrackIdGenerator;
import com.google.android.gms.internal.ads.VolleyError;
import com.google.android.gms.internal.measurement.Gservices;
import com.google.android.gms.internal.measurement.ScopeChecks;
import com.google.android.gms.internal.measurement.GservicesContract;
import com.google.android.gms.internal.measurement.GservicesCache;
import com.google.android.gms.internal.measurement.GservicesObserver;
import com.google.android.gms.internal.measurement.GservicesQueryException;
import com.google.android.gms.internal.measurement.GservicesLoader;
import com.google.android.gms.internal.measurement.GservicesQuery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import consent.AppInfo;
import consent.ConsentError;
import consent.ConsentRequest;
import consent.CutoutRect;
import consent.DebugFlag;
import consent.ExtraParams;
import consent.Guards;
import consent.TestDevices;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import io.reactivex.rxjava3.exceptions.CompositeException;

import eval.Scope;

import androidx.arch.core.executor.ArchTaskExecutor;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import androidx.media3.common.Format;

import frames.OkHttpClientTransport;
import frames.SettingParams;

import framework.DeviceInfo;
import framework.HandlerHost;
import framework.HostRunnable;
import framework.Settings;

import io.reactivex.rxjava3.functions.Consumer;

import future.SettableFuture;

import androidx.core.graphics.Insets;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.exceptions.Exceptions;
import helpers.RelativePadding;

import imaging.AnimatedImageDrawableResource;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import layout.ViewBoundsCheck;

import evderex.player.activity.SignInDeviceActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import app.listeners.ProgressListener;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.ResourceEncoder;

import locks.WriteLock;

import logging.Direction;

import logging.AdLogger;

import androidx.media3.exoplayer.offline.FilterableManifest;

import model.ActivityHolder;
import model.CategoryItem;
import model.ChannelItem;
import model.DownloadItem;
import model.FavoriteItem;
import model.MovieItem;

import observers.SingleDoOnError;

import androidx.work.Operation.State.FAILURE;
import androidx.work.Operation.State.SUCCESS;
import androidx.work.Operation;

import androidx.media3.exoplayer.upstream.ParsingLoadable.Parser;

import platform.VersionInfo;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import registry.Entry;

import requests.ConsentRequestParameters;

import sheet.SheetInsetsCallback;

import split.Strategy;


import io.reactivex.rxjava3.core.SingleObserver;

import app.task.DataTask;

import tasks.TaskSource;

import com.google.common.base.CharMatcher;
import text.SplittingIterator;

import transport.ErrorCode;

import androidx.core.os.CancellationSignal.OnCancelListener;


import androidx.media3.common.util.Assertions;

import views.ViewUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import evderex.player.R;

/**
 * Implements many interfaces, but each interface method only works on an instance whose
 * constructor stored the types that method casts data and extra to. For example, track() needs a
 * TrackOutput in data, and createDataSource() needs a DefaultHttpDataSource.Factory in extra.
 */
public final class PlaylistStore implements ResourceEncoder, Parser, ExtractorOutput, OnCancelListener, Operation,
        ProgressListener, Response.ErrorListener, SingleObserver, DataSource.Factory, OnApplyWindowInsetsListener {
    /**
     * Chosen by the constructor and fixed afterwards. Within this class only the switch in
     * toString reads it; the methods rely on the types stored in data and extra.
     */
    public final int kind;
    /**
     * Primary slot, typed by role. It holds the JSON SharedPreferences for kind 26, the Logger for
     * kind 11, the layout callback for kind 8, the bucket list for kind 7 and the lock map for
     * kind 27.
     */
    public Object data;
    /**
     * Secondary slot, typed by role. For kind 26 it is the editor of the preferences in data, so
     * values saved through it are the ones the getters later read. For kind 11 it is the log
     * Level.
     */
    public Object extra;
    /** Kind 26: the app's settings file ("welmetro_sph"), where list settings such as "is_categories_order" live. */
    public Object prefs;


    /**
     * Stores both objects exactly as given, without type checks, and does not read the boolean.
     * ofChar uses this form, putting a Strategy in extra and a CharMatcher in data.
     */
    public PlaylistStore(int storeKind, Object initialExtra, Object initialData, boolean unusedFlag) {
        kind = storeKind;
        extra = initialExtra;
        data = initialData;
    }

    /**
     * Same effect as the four-argument form, with the parameters in a different order.
     */
    public PlaylistStore(Object initialData, int storeKind, Object initialExtra) {
        kind = storeKind;
        data = initialData;
        extra = initialExtra;
    }

    /**
     * Kind 11 frame logger. The Logger is looked up under OkHttpClientTransport's class name, so
     * the log configuration of that name decides whether isLoggable2 lets the log* methods produce
     * output.
     */
    public PlaylistStore(Level level) {
        this.kind = 11;
        Logger logger = Logger.getLogger(OkHttpClientTransport.class.getName());
        com.google.common.base.Preconditions.checkNotNull(level, "level");
        this.extra = level;
        com.google.common.base.Preconditions.checkNotNull(logger, "logger");
        this.data = logger;
    }

    /**
     * Sets only kind. data and extra stay null until the caller assigns them, so any method called
     * before that fails on the null cast target.
     */
    public PlaylistStore(int storeKind, boolean unusedFlag) {
        this.kind = storeKind;
    }

    /**
     * Roles that need fresh containers. Kind 7 gets the bucket order list and the
     * bucket-to-entries map used by getOrAddEntryList and getResourceClasses. Kind 27 gets the
     * lock map and a pool for releaseLock. Every other kind gets two synchronized weak-keyed maps,
     * read by notifyCallbacks, whose entries can disappear once their keys are no longer
     * referenced elsewhere.
     */
    public PlaylistStore(int storeKind) {
        kind = storeKind;
        switch (storeKind) {
            case 7:
                data = new ArrayList<>();
                extra = new HashMap<>();
                return;
            case 14:
                data = new AtomicLong();
                extra = new AtomicLong();
                return;
            case 16:
                data = new MutableLiveData();
                extra = new SettableFuture();
                // Must run after both fields are assigned, because setState casts data to
                // MutableLiveData and extra to SettableFuture. The operation therefore starts out
                // visible as in progress before any result arrives.
                setState(Operation.IN_PROGRESS);
                return;
            case 27:
                data = new HashMap<>();
                extra = new WriteLockPool(5);
                return;
            default:
                data = Collections.synchronizedMap(new WeakHashMap<>());
                extra = Collections.synchronizedMap(new WeakHashMap<>());
                return;
        }
    }

    /**
     * Kind 0 keeps the Room database in data and, in extra, an insertion adapter built over that
     * same database.
     */
    public PlaylistStore(WorkDatabase_Impl database) {
        kind = 0;
        data = database;
        extra = new EntityInsertionAdapter(database, 3);
    }

    public PlaylistStore(List formats) {
        kind = 28;
        data = formats;
        // The output array has the same length as the format list, so populateCaptions can store
        // the track output for format i at index i.
        extra = new TrackOutput[formats.size()];
    }

    /**
     * Kind 26 builds the preferences role. Any other kind gets the Media3 data-source factory
     * role, which keeps the application context rather than the given context.
     */
    public PlaylistStore(Context context, int storeKind) {
        kind = storeKind;
        switch (storeKind) {
            case 26: {
                NameDecoder decoder = new NameDecoder(context);
                // The fixed settings file holds the stored account name and list settings. It is
                // kept in prefs, while the playlist JSON comes from a second file chosen by that
                // name.
                SharedPreferences sharedPreferences = context.getSharedPreferences("welmetro_sph", 0);
                sharedPreferences.edit();
                // Any character outside ASCII letters and digits becomes an underscore. A decoded
                // name of "my tv!" gives "my_tv_" and the file "welmetro_json_my_tv_". An empty
                // result falls back to "welmetro_json_default", so every account reads and writes
                // its own JSON file.
                String name = decoder.decode(sharedPreferences.getString("any_name", "")).replaceAll("[^a-zA-Z0-9]", "_");
                SharedPreferences jsonPreferences = context.getSharedPreferences("welmetro_json_"
                        .concat(name.isEmpty() ? "default" : name), 0);
                data = jsonPreferences;
                prefs = sharedPreferences;
                // The editor belongs to the same file that data reads. saveMoviesJson and
                // saveSeriesJson write through it, and getMovies and searchSeries then see the new
                // strings.
                extra = jsonPreferences.edit();
                return;
            }
            default: {
                DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
                data = context.getApplicationContext();
                extra = factory;
                return;
            }
        }
    }

    public PlaylistStore(ViewBoundsCheck.Callback callback) {
        kind = 8;
        data = callback;
        // A single flags object is shared by isFullyVisible and findVisibleChild. Each call
        // overwrites all of its fields before testing, so the value left from a previous call
        // never matters.
        ViewBoundsCheck.BoundFlags check = new ViewBoundsCheck.BoundFlags(0);
        check.boundFlags = 0;
        extra = check;
    }

    /**
     * Builds a kind 6 splitter whose Strategy matches exactly the given separator character. data
     * holds CharMatcher.none(), which matches no character, and splitSequence passes this instance
     * to the iterator alongside the strategy.
     */
    public static PlaylistStore ofChar(char separator) {
        return new PlaylistStore(6, new Strategy(CharMatcher.is(separator)), CharMatcher.none(), false);
    }

    /**
     * Decodes through ImageDecoder with a header listener that applies the requested width, height
     * and options. Only an AnimatedImageDrawable is accepted. Any other drawable type, such as a
     * plain static one, ends in an IOException that names it, not in a mistyped resource.
     */
    public static AnimatedImageDrawableResource decodeAnimatedDrawable(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        DefaultOnHeaderDecodedListener listener = new DefaultOnHeaderDecodedListener(width, height, options);
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, listener);
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageDrawableResource(2, (AnimatedImageDrawable) decodeDrawable);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + decodeDrawable);
    }

    /**
     * Ending the animator in data jumps it to its final values instead of leaving it frozen
     * partway. The verbose log line only appears when the "FragmentManager" tag is loggable at
     * VERBOSE.
     */
    @Override
    public void onCancel() {
        ((Animator) this.data).end();
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation " + ((androidx.fragment.app.Operation) this.extra) + " has been canceled.");
        }
    }

    /**
     * Scans json_live_cat in stored order and returns the first entry whose category_id equals
     * cat. It returns null when the key is unset, cat is null, nothing matches or the JSON fails
     * to parse. getArchiveCategories calls it once per distinct archived category, each call
     * parsing the whole array again.
     */
    public CategoryItem getLiveCategory(String cat) {

        try {

            SharedPreferences preferences = (SharedPreferences) data;
            String json_live_cat = preferences.getString("json_live_cat", null);

            // Checked before parsing, so a null id never costs a parse.
            if (json_live_cat == null || cat == null) {
                return null;
            }

            JSONArray jsonArray = new JSONArray(json_live_cat);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null && jsonObject.optString("category_id").equals(cat)) {
                    String catID = jsonObject.optString("category_id");
                    String catName = jsonObject.optString("category_name");
                    return new CategoryItem(catID, catName);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Entries that are not JSON objects are skipped, and missing fields become "" through
     * optString. If parsing throws partway, the list returned holds only the categories read
     * before the failure.
     */
    public ArrayList getMovieCategories() {

        ArrayList arrayList = new ArrayList<>();

        try {

            SharedPreferences preferences = (SharedPreferences) data;
            String userData = preferences.getString("json_movie_cat", null);

            if (userData == null) {
                return arrayList;
            }

            JSONArray jsonArray = new JSONArray(userData);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null) {

                    String catID = jsonObject.optString("category_id");
                    String catName = jsonObject.optString("category_name");

                    CategoryItem contentModel = new CategoryItem(catID, catName);
                    arrayList.add(contentModel);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    /** Whether the group list already holds a group of this name (each group is listed once). */
    private static boolean hasGroup(ArrayList groups, String name) {
        for (Object group : groups) {
            if (((CategoryItem) group).name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * extraType 4 collects the groups of stream entries and any other value collects the groups of
     * movie entries, each group once, in order of first appearance. An entry's group is read from
     * "group", else "group-title", else it is "". getJSONObject and getString("url") throw on a
     * malformed entry, and the groups found before it are then returned.
     */
    public ArrayList getPlaylistGroups(int extraType) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList arrayList = new ArrayList();
        try {
            String string = sharedPreferences.getString("json_playlist", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String group = "";
                if (jSONObject.has("group")) {
                    group = jSONObject.getString("group");
                } else if (jSONObject.has("group-title")) {
                    group = jSONObject.getString("group-title");
                }
                String url = jSONObject.getString("url");
                boolean matches = false;
                if (extraType == 4) {
                    // Streams: anything that is not a movie file, or any TS/HLS link
                    if (!(url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) || url.contains(".ts") || url.contains("/ts") || url.contains(".m3u8") || url.contains("/m3u8")) {
                        matches = true;
                    }
                    // Each group is listed once, however many entries it has.
                    matches = matches && !hasGroup(arrayList, group);
                    if (matches) {
                        // Groups carry no id. Their CategoryItem id is "" and only the name
                        // identifies them.
                        arrayList.add(new CategoryItem("", group));
                    }
                } else {
                    if (url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) {
                        matches = true;
                    }
                    // Each group is listed once, however many entries it has.
                    matches = matches && !hasGroup(arrayList, group);
                    if (matches) {
                        arrayList.add(new CategoryItem("", group));
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /** The live categories (the categories screen). */
    public ArrayList getCategories() {
        return getLiveCategories();
    }

    /** The live categories that have archived channels (the catch-up screen). */
    public ArrayList getCatchUpCategories() {
        return getArchiveCategories();
    }

    /** The archived channels of one live category (the catch-up channel list). */
    public ArrayList getCatchUpStreams(String catID) {
        return getArchiveByCategory(catID);
    }

    /**
     * Lists the categories that have at least one channel with tv_archive equal to 1 (optInt also
     * accepts the string "1"). They come in the order their first archived channel appears in
     * json_live, not in the order of json_live_cat. Both keys must be present, otherwise the list
     * is empty.
     */
    public ArrayList getArchiveCategories() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList categoryModelArrayList = new ArrayList();
        try {
            String json_data = sharedPreferences.getString("json_live", (String) null);
            String userData = sharedPreferences.getString("json_live_cat", (String) null);
            if (json_data != null && userData != null) {
                JSONArray jsonArray = new JSONArray(json_data);
                // Records every category id already tried, including ids with no matching
                // category, so each id costs at most one getLiveCategory lookup.
                HashSet seenCategories = new HashSet();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jSONObject = jsonArray.optJSONObject(i);
                    if (jSONObject != null && jSONObject.optInt("tv_archive") == 1) {
                        if (!seenCategories.contains(jSONObject.optString("category_id"))) {
                            seenCategories.add(jSONObject.optString("category_id"));
                            // A channel whose category is not in the category list adds none.
                            CategoryItem category = getLiveCategory(jSONObject.optString("category_id"));
                            if (category != null) categoryModelArrayList.add(category);
                        }
                    }
                }
                return categoryModelArrayList;
            }
            return categoryModelArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryModelArrayList;
    }

    /**
     * Every object in json_live_cat becomes a CategoryItem, in stored order. Channels are not
     * consulted, so categories with no channels are included too.
     */
    public ArrayList getLiveCategories() {

        ArrayList arrayList = new ArrayList<>();

        try {

            SharedPreferences preferences = (SharedPreferences) data;
            String userData = preferences.getString("json_live_cat", null);

            if (userData == null) {
                return arrayList;
            }

            JSONArray jsonArray = new JSONArray(userData);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);

                if (jsonObject != null) {

                    String catID = jsonObject.optString("category_id");
                    String catName = jsonObject.optString("category_name");

                    CategoryItem contentModel = new CategoryItem(catID, catName);
                    arrayList.add(contentModel);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }


    /**
     * Follows the same steps as getLiveCategories, but over json_series_cat. A parse failure
     * returns the categories read before it.
     */
    public ArrayList getSeriesCategories() {

        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList arrayList = new ArrayList();

        try {

            String json_series_cat = sharedPreferences.getString("json_series_cat", null);

            if (json_series_cat == null) {
                return arrayList;
            } else {

                JSONArray jsonArray = new JSONArray(json_series_cat);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    if (jsonObject != null) {

                        String catID = jsonObject.optString("category_id");
                        String catName = jsonObject.optString("category_name");

                        arrayList.add(new CategoryItem(catID, catName));

                    }
                }

                return arrayList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    /**
     * Entries whose name PlayerUtils.isHidden accepts are left out. Each item also carries
     * last_modified, which getSeriesByCategory omits. The JSON is parsed on every call, without
     * the cache that searchSeries uses.
     */
    public ArrayList getAllSeries() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList contentModels = new ArrayList();
        try {
            String json = sharedPreferences.getString("json_series", (String) null);
            if (json != null) {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    if (optJSONObject != null && !PlayerUtils.isHidden(optJSONObject.optString("name"))) {
                        contentModels.add(new ChannelItem(optJSONObject.optString("name"), optJSONObject.optString("series_id"), optJSONObject.optString("cover"), optJSONObject.optString("rating"), optJSONObject.optString("last_modified")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentModels;
    }

    /**
     * Keeps only stream_type "live" and "created_live", so radio entries, which getRadioStreams
     * reads, never appear here. The fourth FavoriteItem value is always "".
     */
    public ArrayList getAllLive() {
        ArrayList arrayList = new ArrayList();
        try {
            String string = ((SharedPreferences) this.data).getString("json_live", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null && !PlayerUtils.isHidden(optJSONObject.optString("name"))) {
                    FavoriteItem item = new FavoriteItem(optJSONObject.optString("name"), optJSONObject.optString("stream_id"), optJSONObject.optString("stream_icon"), "");
                    if (optJSONObject.optString("stream_type").equals("live")) {
                        arrayList.add(item);
                    } else if (optJSONObject.optString("stream_type").equals("created_live")) {
                        arrayList.add(item);
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * category_id is compared as a string with equals, so a null catID matches nothing. Unlike
     * getAllLive, names are not passed through PlayerUtils.isHidden here.
     */
    public ArrayList getLiveByCategory(String catID) {
        ArrayList arrayList = new ArrayList();
        try {
            String string = ((SharedPreferences) this.data).getString("json_live", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    FavoriteItem item = new FavoriteItem(optJSONObject.optString("name"), optJSONObject.optString("stream_id"), optJSONObject.optString("stream_icon"), "");
                    if (optJSONObject.optString("category_id").equals(catID) && optJSONObject.optString("stream_type").equals("live")) {
                        arrayList.add(item);
                    } else if (optJSONObject.optString("category_id").equals(catID)
                            && optJSONObject.optString("stream_type").equals("created_live")) {
                        arrayList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Applies the same category and type filters as getLiveByCategory, and also requires
     * tv_archive to be 1. getCatchUpStreams delegates here.
     */
    public ArrayList getArchiveByCategory(String catID) {
        ArrayList arrayList = new ArrayList();
        try {
            String string = ((SharedPreferences) this.data).getString("json_live", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    FavoriteItem item = new FavoriteItem(optJSONObject.optString("name"), optJSONObject.optString("stream_id"), optJSONObject.optString("stream_icon"), "");
                    if (optJSONObject.optInt("tv_archive") == 1) {
                        if (optJSONObject.optString("category_id").equals(catID) && optJSONObject.optString("stream_type").equals("live")) {
                            arrayList.add(item);
                        } else if (optJSONObject.optString("category_id").equals(catID)
                                && optJSONObject.optString("stream_type").equals("created_live")) {
                            arrayList.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Queries of fewer than two characters return an empty list without reading preferences. A
     * null query throws inside the try block and also ends with an empty list.
     */
    public ArrayList searchLive(String query) {
        ArrayList arrayList = new ArrayList();
        try {
            if (query.isEmpty() || query.equals(" ") || query.length() == 1) {
                return arrayList;
            }
            String string = ((SharedPreferences) this.data).getString("json_live", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    String name = optJSONObject.optString("name");
                    FavoriteItem item = new FavoriteItem(name, optJSONObject.optString("stream_id"), optJSONObject.optString("stream_icon"), "");
                    // Matching ignores case. The second, upper-case comparison also catches
                    // characters whose lower-case forms differ but upper-case forms agree. Only
                    // stream_type "live" counts here; "created_live" does not.
                    if ((name.toLowerCase().contains(query.toLowerCase()) || name.toUpperCase().contains(query.toUpperCase()))
                            && optJSONObject.optString("stream_type").equals("live")) {
                        arrayList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Reads the flag from the JSON preferences file in data, not from the settings file in prefs.
     * It is false until stored.
     */
    public Boolean getSeriesOrder() {
        return ((SharedPreferences) this.data).getBoolean("series_order", false);
    }

    /**
     * Builds four-field items without last_modified and applies no hidden-name filter. A parse
     * failure returns the matches found before it.
     */
    public ArrayList getSeriesByCategory(String catID) {
        ArrayList arrayList = new ArrayList();
        try {
            String string = ((SharedPreferences) this.data).getString("json_series", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null && optJSONObject.optString("category_id").equals(catID)) {
                    arrayList.add(new ChannelItem(optJSONObject.optString("name"), optJSONObject.optString("series_id"), optJSONObject.optString("cover"), optJSONObject.optString("rating")));
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * A query whose trimmed length is below 2 returns nothing. Matching uses the untrimmed
     * lower-cased query, so " ab " only matches names that contain " ab ".
     */
    public ArrayList searchSeries(String query) {
        ArrayList filteredList = new ArrayList();

        if (query == null || query.trim().isEmpty() || query.trim().length() < 2) {
            return filteredList;
        }

        String lowerQuery = query.toLowerCase();
        List series;
        try {
            String json = ((SharedPreferences) this.data).getString("json_series", (String) null);
            if (json == null) {
                series = new ArrayList();
            } else {
                // The static cache is rebuilt only when the stored string differs from the one it
                // was built from. Switching accounts, or saving through saveSeriesJson, therefore
                // causes a reparse. Otherwise each call costs one string comparison plus a filter
                // pass.
                if (cachedSeries == null || !json.equals(cachedSeriesJson)) {

                    cachedSeries = new ArrayList();
                    cachedSeriesJson = json;

                    JSONArray jSONArray = new JSONArray(json);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            String name = optJSONObject.optString("name");
                            String seriesId = optJSONObject.optString("series_id");
                            String cover = optJSONObject.optString("cover");
                            String rating = optJSONObject.optString("rating");
                            optJSONObject.optString("category_id");
                            cachedSeries.add(new ChannelItem(name, seriesId, cover, rating, optJSONObject.optString("last_modified")));
                        }
                    }

                }
                series = cachedSeries;
            }
        } catch (Exception e) {
            e.printStackTrace();
            series = new ArrayList();
        }

        // Filters whichever list was chosen above: the cached list, or an empty one when the key
        // is unset or parsing failed.
        for (ChannelItem item : (List<ChannelItem>) series) {
            if (item.name.toLowerCase().contains(lowerQuery)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * Collects only entries typed "radio_streams", in stored order. Radio entries are excluded by
     * getAllLive and the category readers.
     */
    public ArrayList getRadioStreams() {
        ArrayList FavoriteItems = new ArrayList<>();
        try {
            String json = ((SharedPreferences) this.data).getString("json_live", (String) null);
            if (json == null) {
                return FavoriteItems;
            }
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSONObject = jsonArray.optJSONObject(i);
                if (jSONObject != null) {
                    FavoriteItem FavoriteItem = new FavoriteItem(jSONObject.optString("name"), jSONObject.optString("stream_id"), jSONObject.optString("stream_icon"), "");
                    if (jSONObject.optString("stream_type").equals("radio_streams")) {
                        FavoriteItems.add(FavoriteItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FavoriteItems;
    }

    /**
     * Lists the M3U playlist entries that are streams, using the same URL test as
     * getPlaylistGroups with extraType 4. A missing url or name aborts the loop, and the items
     * built so far are returned.
     */
    public ArrayList getStreamPlaylist() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList arrayList = new ArrayList();
        try {
            String string = sharedPreferences.getString("json_playlist", (String) null);
            if (string == null) {
                return arrayList;
            }

            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String url = jSONObject.getString("url");

                // Streams: anything that is not a movie file, or any TS/HLS link
                if (!(url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) || url.contains(".ts") || url.contains("/ts") || url.contains(".m3u8") || url.contains("/m3u8")) {

                    // An entry without a logo or a group is listed with "" for it; the group may
                    // stand under "group-title", as getPlaylistGroups reads it.
                    jSONObject.put("logo", jSONObject.optString("logo"));
                    jSONObject.put("group", jSONObject.optString("group", jSONObject.optString("group-title")));
                    // The stream URL goes where live items put stream_id, and the group takes the
                    // fourth slot.
                    arrayList.add(new FavoriteItem(jSONObject.getString("name"), url, jSONObject.getString("logo"), jSONObject.getString("group")));
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Lists the M3U entries whose URL contains one of the six movie file suffixes. Entries that
     * also contain a TS or HLS marker appear here and in getStreamPlaylist.
     */
    public ArrayList getMoviePlaylist() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList arrayList = new ArrayList();
        try {
            String string = sharedPreferences.getString("json_playlist", (String) null);
            if (string == null) {
                return arrayList;
            }
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String url = jSONObject.getString("url");
                if (url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) {

                    // An entry without a logo or a group is listed with "" for it; the group may
                    // stand under "group-title", as getPlaylistGroups reads it.
                    jSONObject.put("logo", jSONObject.optString("logo"));
                    jSONObject.put("group", jSONObject.optString("group", jSONObject.optString("group-title")));
                    // MovieItem gets the URL in the id position, "" as the rating and the group in
                    // the category position.
                    arrayList.add(new MovieItem(jSONObject.getString("name"), url, jSONObject.getString("logo"), "", jSONObject.getString("group")));

                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Returns the static cached list itself, shared by every caller and by searchMovies, not a
     * copy. It is rebuilt when json_movie changes or after saveMoviesJson clears it. An unset key
     * or a parse failure gives a fresh empty list instead.
     */
    public List getMovies() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        try {
            String string = sharedPreferences.getString("json_movie", (String) null);
            if (string == null) {
                return new ArrayList();
            }
            if (cachedMovies == null || !string.equals(cachedMoviesJson)) {

                cachedMovies = new ArrayList();
                cachedMoviesJson = string;

                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        cachedMovies.add(new MovieItem(optJSONObject.optString("name"), optJSONObject.optString("stream_id"), optJSONObject.optString("stream_icon"), optJSONObject.optString("rating"), optJSONObject.optString("category_id"), optJSONObject.optString("added")));
                    }
                }

            }
            return cachedMovies;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    /**
     * Returns the stored total, 0 when absent. It is not computed from json_series.
     */
    public int getSeriesCount() {
        return ((SharedPreferences) this.data).getInt("series_size_all", 0);
    }

    public int getMovieCount() {
        return ((SharedPreferences) this.data).getInt("movie_size_all", 0);
    }

    public int getLiveCount() {
        return ((SharedPreferences) this.data).getInt("live_size_all", 0);
    }

    /**
     * Loads the parent and child edges from the layout callback into the shared flags and tests
     * them against a fixed combination of bound flags.
     */
    public boolean isFullyVisible(View view) {
        ViewBoundsCheck.Callback layoutManager = (ViewBoundsCheck.Callback) this.data;
        int start = layoutManager.getParentStart();
        int end = layoutManager.getParentEnd();
        int childStart = layoutManager.getChildStart(view);
        int childEnd = layoutManager.getChildEnd(view);
        ViewBoundsCheck.BoundFlags helper = (ViewBoundsCheck.BoundFlags) extra;
        helper.rvStart = start;
        helper.rvEnd = end;
        helper.childStart = childStart;
        helper.childEnd = childEnd;
        helper.boundFlags = 24579;
        return helper.boundsMatch();
    }

    /**
     * Walks children from fromIndex toward toIndex, with toIndex excluded, in either direction.
     * The first child matching preferredBoundsFlag is returned at once; otherwise the result is
     * the last child seen that matched acceptableBoundsFlag. From 0 to 3 the walk visits 0, 1 and
     * 2, and if only 1 and 2 are acceptable it returns child 2. A flag of 0 turns its test off,
     * and fromIndex equal to toIndex returns null.
     */
    public View findVisibleChild(int fromIndex, int toIndex, int preferredBoundsFlag, int acceptableBoundsFlag) {
        ViewBoundsCheck.Callback layoutManager = (ViewBoundsCheck.Callback) this.data;
        int start = layoutManager.getParentStart();
        int end = layoutManager.getParentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        for (int index = fromIndex; index != toIndex; index += step) {
            View child = layoutManager.getChildAt(index);
            int childStart = layoutManager.getChildStart(child);
            int childEnd = layoutManager.getChildEnd(child);
            ViewBoundsCheck.BoundFlags helper = (ViewBoundsCheck.BoundFlags) extra;
            helper.rvStart = start;
            helper.rvEnd = end;
            helper.childStart = childStart;
            helper.childEnd = childEnd;
            if (preferredBoundsFlag != 0) {
                helper.boundFlags = preferredBoundsFlag;
                if (helper.boundsMatch()) {
                    return child;
                }
            }
            if (acceptableBoundsFlag != 0) {
                helper.boundFlags = acceptableBoundsFlag;
                if (helper.boundsMatch()) {
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    /**
     * Every id and type gets the same output stored in data, so all extracted samples go to one
     * track.
     */
    @Override
    public TrackOutput track(int id, int type) {
        return (TrackOutput) this.data;
    }

    /**
     * Posts to the host's handler instead of running inline, so the follow-up runs on that
     * handler's thread after the extractor's call returns.
     */
    @Override
    public void endTracks() {
        HandlerHost host = (HandlerHost) this.extra;
        host.handler.post(new HostRunnable(host, 0));
    }

    @Override
    public void seekMap(SeekMap seekInfo) {}

    /**
     * Forwards to the downstream observer held in data, unchanged.
     */
    @Override
    public void onSuccess(Object value) {
        ((SingleObserver) this.data).onSuccess(value);
    }

    @Override
    public void onSubscribe(Disposable disposal) {
        ((SingleObserver) this.data).onSubscribe(disposal);
    }

    /**
     * Runs the doOnError consumer from extra first. If the consumer itself throws, fatal errors
     * propagate through throwIfFatal, and other failures are combined with the original error in a
     * CompositeException. Downstream onError is then called exactly once.
     */
    @Override
    public void onError(Throwable error) {
        try {
            ((Consumer) ((SingleDoOnError) this.extra).onError).accept(error);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            error = new CompositeException(error, e);
        }
        ((SingleObserver) this.data).onError(error);
    }

    /**
     * data is the URL that failed. Delivering null lets the waiting callback go on without a
     * result instead of waiting forever.
     */
    @Override
    public void onErrorResponse(VolleyError loadError) {
        String description = loadError.toString();
        AdLogger.error("Failed to load URL: " + ((String) this.data) + "\n" + description);
        ((ResultCallback) this.extra).deliver(null);
    }

    /**
     * Rebuilds the sheet's padding from the padding recorded in extra plus the system-bar insets,
     * and records the top, bottom and gesture insets on the BottomSheetBehavior. The insets are
     * returned unconsumed, so child views still receive them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        RelativePadding padding = (RelativePadding) this.extra;
        int start = padding.start;
        SheetInsetsCallback callback = (SheetInsetsCallback) this.data;
        Insets systemBars = insets.getInsets(7);
        Insets gestures = insets.getInsets(32);
        int top = systemBars.top;
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) callback.behavior;
        sheetBehavior.insetTop = top;
        boolean isRtl = ViewUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean fitBottom = sheetBehavior.paddingBottomSystemWindowInsets;
        if (fitBottom) {
            // The bottom system-window inset is both stored on the behavior and added to the
            // recorded bottom padding. With a recorded bottom of 12 and an inset of 48, the
            // padding becomes 60.
            paddingBottom = (sheetBehavior.insetBottom = insets.getSystemWindowInsetBottom()) + padding.bottom;
        }
        int end = padding.end;
        boolean fitLeft = sheetBehavior.paddingLeftSystemWindowInsets;
        int left = systemBars.left;
        if (fitLeft) {
            // In right-to-left layout the left side is the end edge. With start 16, end 8 and a
            // left inset of 24, the left padding is 40 left to right and 32 right to left.
            paddingLeft = (isRtl ? end : start) + left;
        }
        boolean fitRight = sheetBehavior.paddingRightSystemWindowInsets;
        int right = systemBars.right;
        if (fitRight) {
            paddingRight = (!isRtl ? end : start) + right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        // A margin is changed only when it differs, and setLayoutParams runs only when something
        // changed. Repeated inset passes with equal values therefore do not request a new layout.
        if (sheetBehavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            marginsChanged = true;
        }
        if (sheetBehavior.marginRightSystemWindowInsets && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            marginsChanged = true;
        }
        if (sheetBehavior.marginTopSystemWindowInsets) {
            int topMargin = systemBars.top;
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                marginsChanged = true;
            }
        }
        if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean trackGestures = callback.shouldHandleGestureInsets;
        if (trackGestures) {
            sheetBehavior.gestureInsetBottom = gestures.bottom;
        }
        // Peek height depends on the bottom and gesture insets, so it is recomputed only when one
        // of them was just updated.
        if (fitBottom || trackGestures) {
            sheetBehavior.updatePeekHeight();
        }
        return insets;
    }

    // Writes the source, AES/CTR-encrypted, to a file under baseDir and then starts the follow-up task.
    public void decryptToFile(String baseDir, BufferedSource source, DownloadItem downloadModel) {
        try {
            System.currentTimeMillis();
            // The name derived from the URL is appended directly to baseDir. baseDir may therefore
            // end in a separator or in a file-name prefix, and isInsideDirectory only uses its
            // part up to the last separator.
            String fileName = baseDir.concat(PlayerUtils.fileNameOf(downloadModel.videoUrl));

            String absPath = new File(fileName).getAbsolutePath();

            String newPath;
            // Drops everything from the last occurrence of character 46, but only when that
            // occurrence lies after the last separator. A match inside a directory name leaves the
            // path unchanged.
            int index = absPath.lastIndexOf(46);
            if (index > absPath.lastIndexOf(File.separatorChar)) {
                absPath.substring(index);
                newPath = "" + absPath.substring(0, index);
            } else {
                newPath = absPath.concat("");
            }

            File destFile = new File(newPath);
            // Checked before the file is opened. A derived name that canonicalizes outside the
            // directory is rejected before any byte is written.
            if (!isInsideDirectory(baseDir, destFile)) {
                throw new IOException("Download path outside of target directory: " + destFile);
            }
            // The final file name is stored on the download item and also passed to DataTask as
            // its title.
            String title = downloadModel.tempName = destFile.getName();

            BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(destFile));
            // CTR mode with no padding makes the output exactly as long as the input, so the
            // stream can be written in chunks of any size.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] key = "KEY_PLACEHOLDER_".getBytes();
            byte[] iv = "IV_PLACEHOLDER__".getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            OutputStream out = new CipherOutputStream(fileOut, cipher);

            java.io.InputStream in = source.inputStream();
            byte[] buffer = new byte[2048];
            int read;
            // The close calls run even when reading fails. Closing the cipher stream flushes the
            // cipher and the buffered file stream under it.
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
                source.close();
            }

            // Starts only after the file is complete and closed, so the task never sees a partly
            // written file.
            new DataTask(this, downloadModel, title).execute(new String[0]);

        } catch (Exception e) {
            // Every failure, including a rejected path, reaches the caller as an
            // IllegalStateException that wraps the cause. Bytes already written stay on disk.
            e.printStackTrace();
            // The caller drops the download as failed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the handler under the string form of each of its commands. A later handler that
     * registers the same name replaces the earlier one.
     */
    public void indexEntries(com.google.android.gms.internal.measurement.CommandHandler commandSet) {
        for (com.google.android.gms.internal.measurement.CommandId command : (ArrayList<com.google.android.gms.internal.measurement.CommandId>) commandSet.commands) {
            String name = command.toString();
            ((HashMap) this.data).put(name, commandSet);
        }
    }

    /**
     * Only function calls are evaluated: the handler registered for the call's name runs, or the
     * default handler in extra when none is registered. Any other value is returned unchanged. A
     * null scope fails the check before anything else.
     */
    public com.google.android.gms.internal.measurement.ScriptValue resolveValue(Scope scope,
            com.google.android.gms.internal.measurement.ScriptValue value) {
        ScopeChecks.checkNotNull(scope);
        if (value instanceof com.google.android.gms.internal.measurement.FunctionCall) {
            com.google.android.gms.internal.measurement.FunctionCall call = (com.google.android.gms.internal.measurement.FunctionCall) value;
            ArrayList args = call.args;
            HashMap handlers = (HashMap) this.data;
            String name = call.name;
            return (handlers.containsKey(name) ? (com.google.android.gms.internal.measurement.CommandHandler) handlers.get(name)
                    : (com.google.android.gms.internal.measurement.CommandHandler) this.extra).evaluate(name, scope, args);
        }
        return value;
    }

    @Override
    public void showLoading() {
        ((SignInDeviceActivity) this.extra).progressDialog.show();
    }

    /**
     * Dismisses the progress dialog first, then does nothing more if the activity is finishing. On
     * status "1" it stores the login and settings and opens the home screen; any other status only
     * shows the failure toast.
     */
    @Override
    public void onLoginResult(String status, String userName, String password, String message, int auth,
            String accountStatus, String expDate, String isTrial, String activeConnections, String createdAt,
            String maxConnections, String outputFormats, boolean secure, String serverUrl, int port,
            String httpsPort, String protocol, String rtmpPort, String timezone, String timestampNow,
            int serverTime, String timeNow, String panel) {
        ActivityHolder holder = (ActivityHolder) this.data;
        SignInDeviceActivity activity = (SignInDeviceActivity) this.extra;
        activity.progressDialog.dismiss();
        if (!activity.isFinishing()) {
            if (status.equals("1")) {
                try {
                    // Both branches save the same login details and differ only in mode: the "xui"
                    // type selects "one_ui" and every other type selects "stream".
                    if (Boolean.TRUE.equals(holder.type.equals("xui"))) {
                        activity.accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate,
                                isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl, port,
                                httpsPort, protocol, rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
                        AccountStore accountStore = activity.accountStore;
                        accountStore.setMode("one_ui");
                    } else {
                        activity.accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate,
                                isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl, port,
                                httpsPort, protocol, rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
                        AccountStore accountStore = activity.accountStore;
                        accountStore.setMode("stream");
                    }
                    // An empty format list stores 0, a list mentioning m3u8 stores 2 and any other
                    // list stores 1. For example, "ts,m3u8" gives 2 and "ts" gives 1.
                    if (!outputFormats.isEmpty()) {
                        if (outputFormats.contains("m3u8")) {
                            activity.accountStore.setStreamFormat(2);
                        } else {
                            activity.accountStore.setStreamFormat(1);
                        }
                    } else {
                        activity.accountStore.setStreamFormat(0);
                    }
                    activity.accountStore.setServer(holder.server);
                    // All three editors are the same account editor, and each flag is applied as
                    // soon as it is put.
                    SharedPreferences.Editor firstOpenEditor = activity.accountStore.editor;
                    firstOpenEditor.putBoolean("first_open", false);
                    firstOpenEditor.apply();
                    SharedPreferences.Editor loggedEditor = activity.accountStore.editor;
                    loggedEditor.putBoolean("islogged", true);
                    loggedEditor.apply();
                    SharedPreferences.Editor autoLoginEditor = activity.accountStore.editor;
                    autoLoginEditor.putBoolean("autologin", true);
                    autoLoginEditor.apply();
                    Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the home screen opens even when saving the account
                // throws.
                PlayerUtils.openHome(activity);
            } else {
                Toast.makeText(activity, activity.getString(R.string.device_login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirrors LiveData.postValue. The value is replaced under the data lock, and only the first
     * post since the last delivery schedules the main-thread runnable, so rapid updates reach
     * observers as only the latest state. SUCCESS then completes the future and FAILURE fails it
     * with its throwable, while other states only update the LiveData.
     */
    public void setState(Operation.State request) {
        MutableLiveData holder = (MutableLiveData) this.data;
        boolean wasPending = false;
        synchronized (holder.dataLock) {
            if (holder.pendingData == MutableLiveData.NOT_SET) {
                wasPending = true;
            }
            holder.pendingData = request;
        }
        if (wasPending) {
            ArchTaskExecutor.getInstance().postToMainThread(holder.postValueRunnable);
        }
        if (request instanceof SUCCESS) {
            SettableFuture operationFuture = (SettableFuture) this.extra;
            operationFuture.set((SUCCESS) request);
        } else if (request instanceof FAILURE) {
            FAILURE failure = (FAILURE) request;
            SettableFuture operationFuture = (SettableFuture) this.extra;
            operationFuture.setException(failure.mThrowable);
        }
    }

    /**
     * Creates one caption track per format in data, asking the generator for a fresh id before
     * each track. Each output is stored at the format's index in the array from extra. A format
     * whose MIME type is not CEA-608 or CEA-708 stops the loop with IllegalArgumentException,
     * leaving the earlier tracks already created.
     */
    public void populateCaptions(ExtractorOutput output, TrackIdGenerator idGenerator) {
        int i = 0;
        while (true) {
            TrackOutput[] trackOutputs = (TrackOutput[]) this.extra;
            if (i >= trackOutputs.length) {
                return;
            }
            idGenerator.generateNewId();
            idGenerator.maybeThrowUninitializedError();
            TrackOutput trackOutput = output.track(idGenerator.trackId, 3);

            Format format = (Format) ((List) this.data).get(i);
            String mimeType = format.sampleMimeType;
            boolean isCaption = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Assertions.checkArgument(isCaption, "Invalid closed caption MIME type provided: " + mimeType);
            String id = format.id;
            // A format without its own id takes the generator's current format id instead.
            if (id == null) {
                idGenerator.maybeThrowUninitializedError();
                id = (String) idGenerator.formatId;
            }
            Format.Builder builder = new Format.Builder();
            builder.setId(id);
            builder.setSampleMimeType(mimeType);
            builder.setSelectionFlags(format.selectionFlags);
            builder.setLanguage(format.language);
            builder.setAccessibilityChannel(format.accessibilityChannel);
            builder.setInitializationData(format.initializationData);
            trackOutput.format(builder.build());
            trackOutputs[i] = trackOutput;
            i++;
        }
    }

    /**
     * Parses with the wrapped parser in data. The manifest is then narrowed to the stream keys in
     * extra, and a null or empty key list returns the full manifest.
     */
    @Override
    public Object parse(Uri uri, InputStream inputStream) throws IOException {
        FilterableManifest manifest = (FilterableManifest) ((Parser) this.data).parse(uri, inputStream);
        List streamKeys = (List) this.extra;
        return (streamKeys == null || streamKeys.isEmpty()) ? manifest : (FilterableManifest) manifest.copy(streamKeys);
    }

    /**
     * Reads from the JSON preferences file in data. It is false until stored.
     */
    public Boolean getLiveOrder() {
        return ((SharedPreferences) this.data).getBoolean("live_order", false);
    }

    /**
     * Each call builds a new HTTP source and wraps it in a DefaultDataSource. That source serves
     * local schemes such as file, asset and content itself and hands network URIs to the HTTP
     * source.
     */
    @Override
    public DataSource createDataSource() {
        DataSource httpDataSource = ((DefaultHttpDataSource.Factory) this.extra).createDataSource();
        Context context = (Context) this.data;
        return new DefaultDataSource(context, httpDataSource);
    }

    /**
     * A null string is ignored. apply() updates the in-memory preferences at once, and the cache
     * reset makes the next getMovies parse the new string.
     */
    public void saveMoviesJson(String moviesJson) {
        if (moviesJson != null) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) this.extra;
            editor.putString("json_movie", moviesJson);
            editor.apply();

            cachedMovies = null;
            cachedMoviesJson = null;
        }
    }

    /**
     * Static, so one cache serves every instance and every account. The stored JSON string next to
     * it decides whether the cache still matches what preferences return.
     */
    public static ArrayList cachedMovies;
    public static String cachedMoviesJson;


    public static ArrayList cachedSeries;
    public static String cachedSeriesJson;

    public static PlaylistStore instance;

    /**
     * Filters the shared getMovies list by a lower-case substring match. Queries whose trimmed
     * length is below 2 return nothing.
     */
    public ArrayList searchMovies(String query) {
        ArrayList filteredList = new ArrayList();

        if (query == null || query.trim().isEmpty() || query.trim().length() < 2) {
            return filteredList;
        }

        String lowerQuery = query.toLowerCase();

        for (MovieItem movie : (ArrayList<MovieItem>) getMovies()) {
            if (movie.name.toLowerCase().contains(lowerQuery)) {
                filteredList.add(movie);
            }
        }

        return filteredList;
    }

    /**
     * Records the bucket in data the first time it is seen, which fixes the order
     * getResourceClasses searches in. It returns the stored entry list itself, so adding to that
     * list registers the entries.
     */
    public synchronized List getOrAddEntryList(String bucket) {
        if (!((ArrayList) this.data).contains(bucket)) {
            ((ArrayList) this.data).add(bucket);
        }

        List entries = (List) ((HashMap) this.extra).get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            ((HashMap) this.extra).put(bucket, entries);
        }

        return entries;
    }

    /**
     * Searches the buckets in registration order. An entry matches when its data class is the
     * requested class or a supertype of it, and its resource class is the requested class or a
     * subtype of it. A request for (FileInputStream, Object) matches an entry of (InputStream,
     * Bitmap) and adds Bitmap. Each class is added once, where it is first found.
     */
    public synchronized ArrayList getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList resourceClasses = new ArrayList();

        for (String bucket : (ArrayList<String>) this.data) {
            List entries = (List) ((HashMap) this.extra).get(bucket);
            if (entries == null) {
                continue;
            }
            for (Entry entry : (List<Entry>) entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                        && !resourceClasses.contains(entry.resourceClass)) {
                    resourceClasses.add(entry.resourceClass);
                }
            }
        }

        return resourceClasses;
    }

    /**
     * Every log* method checks this first, so no message string is built when the level is
     * disabled.
     */
    public boolean isLoggable2() {
        return ((Logger) this.data).isLoggable((Level) this.extra);
    }

    public void logDataFrame(int direction, int streamId, Buffer buffer, int length, boolean endStream) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" DATA: streamId=").append(streamId);
            sb.append(" endStream=").append(endStream).append(" length=").append(length);
            // previewBytes reads bytes out of the buffer, so logging consumes the data it prints.
            sb.append(" bytes=").append(previewBytes(buffer));

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logRstStreamFrame(int direction, int streamId, ErrorCode errorCode) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" RST_STREAM: streamId=").append(streamId);
            sb.append(" errorCode=").append(errorCode);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logSettingsFrame(int direction, Settings settings) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" SETTINGS: ack=").append(false);
            sb.append(" settings=");

            // Only parameters whose bit is set are listed, and EnumMap prints them in the order
            // the enum declares them. Each value is read from the settings array at that
            // parameter's bit index.
            EnumMap enumMap = new EnumMap(SettingParams.class);
            for (SettingParams setting : SettingParams.values()) {
                if (settings.isSet(setting.bit)) {
                    enumMap.put(setting, Integer.valueOf(((int[]) settings.values)[setting.bit]));
                }
            }

            sb.append(enumMap.toString());
            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logPingFrame(int direction, long payload) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" PING: ack=").append(false);
            // The ping payload is printed as a decimal long, not in hex.
            sb.append(" bytes=").append(payload);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logGoAwayFrame(int direction, int lastStreamId, ErrorCode errorCode, ByteString debugData) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" GO_AWAY: lastStreamId=").append(lastStreamId);
            sb.append(" errorCode=").append(String.valueOf(errorCode));
            sb.append(" length=").append(debugData.size()).append(" bytes=");

            // Copies the debug data into a new buffer, so the preview consumes that copy and not
            // the caller's ByteString.
            Buffer buffer = new Buffer();
            buffer.write(debugData);
            sb.append(previewBytes(buffer));

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logWindowUpdate(int direction, int streamId, long increment) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(Direction.name(direction)).append(" WINDOW_UPDATE: streamId=").append(streamId);
            sb.append(" windowSizeIncrement=").append(increment);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    /**
     * Hex-encodes at most the first 64 bytes and adds "..." when more remain. A 100-byte buffer
     * gives 128 hex digits plus "..." and keeps its last 36 bytes; a buffer of 64 bytes or fewer
     * is read completely.
     */
    public static String previewBytes(Buffer buffer) {
        int maxBytes = 64;
        long bufferSize = buffer.size();
        if (bufferSize <= (long) maxBytes) {
            return buffer.readByteString().hex();
        } else {
            try {
                return buffer.readByteString((int) Math.min(bufferSize, (long) maxBytes)).hex() + "...";
            } catch (java.io.EOFException e) {
                // Not reached: the buffer holds more than maxBytes.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Resolves the flag named in extra through the shared Gservices cache: first a cached answer
     * (a cached null counts as an answer), then a bulk query for names with a preloaded prefix,
     * then a single query. The cache is created, and its content observer registered, on first
     * use. Once the invalidated flag is set, every typed cache is cleared and a new version token
     * begins.
     */
    public Object getGservicesFlag() {
        GservicesLoader loader = (GservicesLoader) this.data;
        String flagName = (String) this.extra;

        ContentResolver resolver = ((Context) loader.context).getContentResolver();
        GservicesCache helper = Gservices.cache;

        if (resolver == null) {
            helper.getClass();
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }

        Object tempToken;
        synchronized (helper) {
            if (((HashMap) helper.stringCache) == null) {
                ((AtomicBoolean) helper.invalidated).set(false);
                helper.stringCache = new HashMap(16, 1.0f);
                helper.versionToken = new Object();

                resolver.registerContentObserver(GservicesContract.CONTENT_URI, true, new GservicesObserver(0, helper));
            } else if (((AtomicBoolean) helper.invalidated).getAndSet(false)) {
                ((HashMap) helper.stringCache).clear();
                ((HashMap) helper.booleanCache).clear();
                ((HashMap) helper.intCache).clear();
                ((HashMap) helper.longCache).clear();
                ((HashMap) helper.floatCache).clear();

                helper.versionToken = new Object();
                helper.preloaded = false;
            }

            tempToken = helper.versionToken;

            // A cached null is returned as an answer too, so a flag known to be absent is not
            // queried again.
            if (((HashMap) helper.stringCache).containsKey(flagName)) {
                String value = (String) ((HashMap) helper.stringCache).get(flagName);
                if (value != null) {
                    return value;
                } else {
                    return null;
                }
            }

            // Names under a preloaded prefix are answered from one bulk prefix query per cache
            // version and never queried one by one. If the bulk query found no value, the result
            // is null.
            for (String prefix : (String[]) helper.preloadedPrefixes) {
                if (flagName.startsWith(prefix)) {
                    if (!helper.preloaded) {
                        String[] prefixes = (String[]) helper.preloadedPrefixes;
                        try {
                            GservicesQuery query = (GservicesQuery) helper.query;
                            GservicesQuery queryOptions = new GservicesQuery(2);
                            query.getClass();
                            HashMap fetchedFlags = GservicesQuery.getStringsByPrefix(resolver, prefixes, queryOptions);

                            if (!fetchedFlags.isEmpty()) {
                                // Keys that are already cached as booleans, ints, longs or floats
                                // are removed from the fetched strings, so they do not appear
                                // under a second type.
                                Set fetchedKeys = fetchedFlags.keySet();
                                fetchedKeys.removeAll(((HashMap) helper.booleanCache).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.intCache).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.longCache).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.floatCache).keySet());
                            }

                            if (!fetchedFlags.isEmpty()) {
                                if (((HashMap) helper.stringCache).isEmpty()) {
                                    helper.stringCache = fetchedFlags;
                                } else {
                                    ((HashMap) helper.stringCache).putAll(fetchedFlags);
                                }
                            }

                            // Marked only after a successful query, so a failed bulk lookup is
                            // tried again on the next call for a prefixed name.
                            helper.preloaded = true;
                        } catch (GservicesQueryException e) {
                            // The bulk lookup failed; fall back to what is already cached.
                        }

                        if (((HashMap) helper.stringCache).containsKey(flagName)) {
                            String value = (String) ((HashMap) helper.stringCache).get(flagName);
                            if (value != null) {
                                return value;
                            } else {
                                return null;
                            }
                        }
                    }
                    return null;
                }
            }
        }

        String fetchedValue;
        try {
            ((GservicesQuery) helper.query).getClass();
            // Runs outside the lock, so other readers are not blocked during the content-provider
            // call.
            fetchedValue = GservicesQuery.getString(resolver, flagName);
        } catch (GservicesQueryException e) {
            return null;
        }
        if (fetchedValue != null && fetchedValue.equals(null)) {
            fetchedValue = null;
        }

        synchronized (helper) {
            // The value is stored only if no invalidation happened during the query. A result
            // fetched before a change therefore never enters the cleared cache.
            if (tempToken == helper.versionToken) {
                ((HashMap) helper.stringCache).put(flagName, fetchedValue);
            }
        }
        return fetchedValue;
    }

    /**
     * Unwraps the BitmapDrawable's bitmap into a BitmapResource backed by the pool in data and
     * lets the encoder in extra write it. Any drawable that is not a BitmapDrawable fails the
     * cast.
     */
    @Override
    public boolean encode(Object drawableResource, File file, Options options) {
        Resource resource = (Resource) drawableResource;
        Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        BitmapResource bitmapResource = new BitmapResource(bitmap, (BitmapPool) this.data);
        return ((BitmapEncoder) this.extra).encode(bitmapResource, file, options);
    }

    /**
     * TRANSFORMED tells Glide to write the transformed resource, not the source data, to its disk
     * cache.
     */
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    /**
     * Locks are reference-counted per key. The count drops under this object's monitor, and at
     * zero the entry is removed and returned to the pool in extra. An unknown key fails
     * checkNotNull, and a count already below 1 throws IllegalStateException.
     */
    public void releaseLock(String key) {
        WriteLock entry;
        synchronized (this) {
            entry = (WriteLock) ((HashMap) this.data).get(key);
            com.bumptech.glide.util.Preconditions.checkNotNull(entry, "Argument must not be null");
            int currentCount = entry.interestedThreads;

            if (currentCount < 1) {
                throw new IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + key
                        + ", interestedThreads: " + entry.interestedThreads);
            }

            entry.interestedThreads = currentCount - 1;

            if (entry.interestedThreads == 0) {
                WriteLock removed = (WriteLock) ((HashMap) this.data).remove(key);
                // Defensive check that the map held no other lock object for this key while the
                // count was being decremented.
                if (!removed.equals(entry)) {
                    throw new IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + entry
                            + ", but actually removed: " + removed
                            + ", safeKey: " + key);
                }

                ((WriteLockPool) this.extra).offer(removed);
            }
        }

        // Unlocked after leaving the synchronized block, so this object's monitor is never held
        // while the lock is released.
        entry.lock.unlock();
    }

    /**
     * Builds a consent request from the application in data, the extra parameters in extra and the
     * activity's window. Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public ConsentRequest buildConsentInfo(AppCompatActivity activity, ConsentRequestParameters consentParameters) {
        try {
            ArrayList testDeviceIds = new ArrayList<>();

            Context context = (Application) this.data;
            Context appContext = context.getApplicationContext();
            // Test-device status comes from TestDevices.isForced() or from the device hash
            // appearing in testDeviceIds. Only test devices get the preview debug flag below.
            boolean isTestDevice = TestDevices.isForced() || testDeviceIds.contains(TestDevices.deviceHash(appContext));

            ConsentRequest consentInfo = new ConsentRequest(0);
            consentInfo.extraParams = Collections.emptyMap();
            consentInfo.debugFlags = Collections.emptyList();

            // -----------------------------
            // application id from the manifest
            // -----------------------------
            String appId = null;
            if (!TextUtils.isEmpty(null)) {
                appId = null;
            } else {
                BaseBundle metaData = null;
                try {
                    metaData = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), 128)
                            .metaData;
                } catch (PackageManager.NameNotFoundException ignored) {}

                if (metaData != null) {
                    appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                }

                // A missing or empty application id in the manifest meta-data aborts the whole
                // request with ConsentError code 3.
                if (TextUtils.isEmpty(appId)) {
                    throw new ConsentError(
                        3,
                        "The UMP SDK requires a valid application ID in your AndroidManifest.xml " +
                                "through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\n" +
                                "Example AndroidManifest:\n" +
                                "    <meta-data\n" +
                                "        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n" +
                                "        android:value=\"ca-app-pub-0000000000000000~0000000000\">"
                    );
                }
            }

            consentInfo.appId = appId;

            // -----------------------------
            // debug flags
            // -----------------------------
            if (!isTestDevice) {
                consentInfo.debugFlags = Collections.emptyList();
            } else {
                ArrayList flags = new ArrayList<>();
                flags.add(DebugFlag.PREVIEWING_DEBUG_MESSAGES);
                consentInfo.debugFlags = flags;
            }

            // -----------------------------
            // extra parameters
            // -----------------------------
            consentInfo.extraParams = ((ExtraParams) this.extra).toMap();

            consentInfo.underAge = Boolean.FALSE;

            // -----------------------------
            // language tag
            // -----------------------------
            consentInfo.languageTag = Locale.getDefault().toLanguageTag();

            // -----------------------------
            // device info
            // -----------------------------
            DeviceInfo deviceInfo = new DeviceInfo('\0', 8);
            // The device info is marked with state 1 before its fields are filled and with state 2
            // once they are set.
            deviceInfo.state = 1;
            int sdkInt = Build.VERSION.SDK_INT;
            deviceInfo.sdkVersion = sdkInt;
            deviceInfo.model = Build.MODEL;
            deviceInfo.state = 2;
            consentInfo.deviceInfo = deviceInfo;

            // -----------------------------
            // screen info
            // -----------------------------
            Configuration config = context.getResources().getConfiguration();
            context.getResources().getConfiguration();

            ScreenInfo screenInfo = new ScreenInfo();
            screenInfo.cutouts = Collections.emptyList();
            screenInfo.widthDp = config.screenWidthDp;
            screenInfo.heightDp = config.screenHeightDp;
            screenInfo.density =
                    (double) context.getResources().getDisplayMetrics().density;

            // cutouts
            List cutoutRects;
            // Cutouts are read only on API 28 and later, and only when the activity's decor view
            // has root insets. A null activity or a window not yet attached gives an empty list,
            // and null bounding rectangles are skipped.
            if (sdkInt < 28) {
                cutoutRects = Collections.emptyList();
            } else {
                Window window = activity == null ? null : activity.getWindow();
                View decorView = window == null ? null : window.getDecorView();
                WindowInsets insets = decorView == null ? null : decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout == null) {
                    cutoutRects = Collections.emptyList();
                } else {
                    Guards.check(cutout);
                    ArrayList rects = new ArrayList<>();
                    for (Rect bounds : cutout.getBoundingRects()) {
                        if (bounds != null) {
                            CutoutRect rect = new CutoutRect();
                            rect.left = bounds.left;
                            rect.right = bounds.right;
                            rect.top = bounds.top;
                            rect.bottom = bounds.bottom;
                            rects.add(rect);
                        }
                    }
                    cutoutRects = rects;
                }
            }

            screenInfo.cutouts = cutoutRects;
            consentInfo.screenInfo = screenInfo;

            // -----------------------------
            // app info
            // -----------------------------
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignored) {}

            AppInfo appInfo = new AppInfo(8, false);
            appInfo.packageName = context.getPackageName();

            CharSequence label = context.getPackageManager()
                    .getApplicationLabel(context.getApplicationInfo());
            appInfo.appName = label == null ? null : label.toString();

            // API 28 and later use the long version code; earlier versions use the int
            // versionCode. If the package info lookup failed, the version stays unset.
            if (packageInfo != null) {
                appInfo.appVersion = Build.VERSION.SDK_INT >= 28
                        ? Long.toString(packageInfo.getLongVersionCode())
                        : Long.toString(packageInfo.versionCode);
            }

            consentInfo.appInfo = appInfo;

            // -----------------------------
            // version info
            // -----------------------------
            VersionInfo platformInfo = new VersionInfo(4);
            platformInfo.version = "3.0.0";
            consentInfo.versionInfo = platformInfo;

            return consentInfo;

        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same as saveMoviesJson, but for json_series and the series cache. A null string leaves both
     * unchanged.
     */
    public void saveSeriesJson(String json) {
        if (json != null) {
            SharedPreferences.Editor edit = (SharedPreferences.Editor) this.extra;
            edit.putString("json_series", json);
            edit.apply();

            // Clear memory cache
            cachedSeries = null;
            cachedSeriesJson = null;
        }
    }

    public void notifyCallbacks(boolean all, Status status) {
        HashMap pendingResults;
        HashMap pendingTasks;
        // Each map is copied under its own lock, so the loops below iterate snapshots and are not
        // disturbed by entries being added or removed meanwhile.
        synchronized ((Map) this.data) {
            pendingResults = new HashMap((Map) this.data);
        }
        synchronized ((Map) this.extra) {
            pendingTasks = new HashMap((Map) this.extra);
        }
        Iterator resultIterator = pendingResults.entrySet().iterator();
        while (resultIterator.hasNext()) {
            Map.Entry resultEntry = (Map.Entry) resultIterator.next();
            if (all || ((Boolean) resultEntry.getValue()).booleanValue()) {
                Object key = resultEntry.getKey();
                key.getClass();
                throw new ClassCastException();
            }
        }
        // With all set, every pending task fails with a StatusError carrying the given status;
        // otherwise only entries whose value is true fail.
        Iterator taskIterator = pendingTasks.entrySet().iterator();
        while (taskIterator.hasNext()) {
            Map.Entry taskEntry = (Map.Entry) taskIterator.next();
            if (all || ((Boolean) taskEntry.getValue()).booleanValue()) {
                ((TaskSource) taskEntry.getKey()).setError(new StatusError(status));
            }
        }
    }

    /**
     * A null sequence throws at once. The pieces come from a SplittingIterator built from the
     * Strategy in extra and this instance, and are returned as an unmodifiable list.
     */
    public List splitSequence(CharSequence sequence) {
        sequence.getClass();
        Strategy strategy = (Strategy) this.extra;
        SplittingIterator iterator = new SplittingIterator(strategy, this, sequence);
        ArrayList pieces = new ArrayList();
        while (iterator.hasNext()) {
            pieces.add((String) iterator.next());
        }
        return Collections.unmodifiableList(pieces);
    }

    /**
     * Kinds 9, 10 and 29 print from the slots, with kind 9 as lower and upper insets. Every other
     * kind uses Object's default text.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 9:
                return "Bounds{lower=" + (Insets) data + " upper=" + (Insets) extra + "}";
            case 10:
                return (String) data;
            case 29:
                return (String) data + ", " + (String) extra;
            default:
                return super.toString();
        }
    }

    // Checks that the file resolves to a location inside the directory part of baseDir.
    private static boolean isInsideDirectory(String baseDir, File file) throws IOException {
        // Only the directory part of baseDir is used: "/sdcard/Movies/pre_" gives
        // "/sdcard/Movies/", and a baseDir with no separator gives the current directory.
        String dir = baseDir.substring(0, Math.max(baseDir.lastIndexOf('/'), baseDir.lastIndexOf(File.separatorChar)) + 1);
        String base = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
        // The trailing separator keeps a sibling such as "/sdcard/Movies2/x" from passing the
        // prefix test for "/sdcard/Movies".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception gets through
        // without being declared. The return type lets callers write throw sneakyThrow(e), which
        // ends the method for the compiler.
        throw (T) thrown;
    }

}
