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

import androidx.fragment.app.Z_2;
import androidx.lifecycle.A_2;
import androidx.work.impl.WorkDatabase_Impl;

import api.StatusError;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import cache.HeldResource;
import cache.LockPool;

import callbacks.ResultCallback;


import codec.NameDecoder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.A3_2;
import com.google.android.gms.internal.ads.Lq;
import com.google.android.gms.internal.ads.b3_2;
import com.google.android.gms.internal.ads.z3_2;
import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.E1_2;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.measurement.M1_2;
import com.google.android.gms.internal.measurement.m2_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import consent.ConsentError;
import consent.ConsentRequest;
import consent.CutoutRect;
import consent.DebugFlag;
import consent.ExtraParams;
import consent.Guards;
import consent.TestDevices;

import datasource.ContextDataReader;
import datasource.DataReader;
import datasource.DefaultReaderFactory;
import datasource.SourceFactory;
import datasource.SourceSpec;

import decode.HeaderListener;

import io.reactivex.rxjava3.exceptions.CompositeException;

import eval.Scope;

import androidx.arch.core.executor.ArchTaskExecutor;

import extractor.ContextHolder;
import extractor.SeekInfo;
import extractor.TrackSink;

import format.MimeUtil;
import format.TrackFormat;
import format.TrackFormatBuilder;

import frames.FrameTrace;
import frames.SettingKey;

import framework.DeviceInfo;
import framework.HandlerHost;
import framework.HostRunnable;
import framework.SettingsTable;

import io.reactivex.rxjava3.functions.Consumer;

import futures.ListenableFutureResult;

import androidx.core.graphics.Insets;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.exceptions.Exceptions;
import helpers.RelativePadding;

import imaging.AnimatedImageResource;
import imaging.BitmapEncoder;
import imaging.BitmapResource;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import layout.BoundsCallback;
import layout.ViewBoundsCheck;

import evderex.player.activity.SignInDeviceActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import app.listeners.ProgressListener;

import loader.LoadOptions;
import loader.ResourceWriter;

import locks.KeyLock;

import logging.LogFormatter;

import logs.Logger2;

import manifest.StreamManifest;

import media.SingleTrackOutput;

import model.ActivityHolder;
import model.CategoryItem;
import model.ChannelItem;
import model.DownloadItem;
import model.FavoriteItem;
import model.MovieItem;

import observers.SingleDoOnError;

import operation.FailureState;
import operation.SuccessState;
import operation.WorkOperation;

import parsing.UriParser;

import platform.VersionInfo;

import pool.BitmapStore;

import registry.RegistryEntry;

import requests.ConsentOptions;

import sheet.SheetInsetsCallback;

import split.Strategy;

import state.AppState;

import io.reactivex.rxjava3.core.SingleObserver;

import app.task.DataTask;

import tasks.TaskSource;

import com.google.common.base.CharMatcher;
import text.SplittingIterator;

import tracks.TrackFormats;

import transport.StreamErrorCode;

import ui.CancelListener;


import validation.Verify;

import views.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public final class PlaylistStore implements ResourceWriter, UriParser, TrackSink, CancelListener, WorkOperation,
        ProgressListener, z3_2, SingleObserver, SourceFactory, OnApplyWindowInsetsListener {
    public final int kind;
    public Object data;
    public Object extra;
    /** Kind 26: the app's settings file ("welmetro_sph"), where list settings such as "is_categories_order" live. */
    public Object prefs;


    public PlaylistStore(int storeKind, Object strategy, Object trimmer, boolean omitEmptyStrings) {
        kind = storeKind;
        extra = strategy;
        data = trimmer;
    }

    public PlaylistStore(Object mode, int i10, Object obj) {
        kind = i10;
        data = mode;
        extra = obj;
    }

    public PlaylistStore(Level level) {
        this.kind = 11;
        Logger logger = Logger.getLogger(FrameTrace.class.getName());
        com.google.common.base.Preconditions.checkNotNull(level, "level");
        this.extra = level;
        com.google.common.base.Preconditions.checkNotNull(logger, "logger");
        this.data = logger;
    }

    public PlaylistStore(int i10, boolean z6) {
        this.kind = i10;
    }

    public PlaylistStore(int i10) {
        kind = i10;
        switch (i10) {
            case 7:
                data = new ArrayList<>();
                extra = new HashMap<>();
                return;
            case 14:
                data = new AtomicLong();
                extra = new AtomicLong();
                return;
            case 16:
                data = new A_2();
                extra = new ListenableFutureResult();
                setCurrentRequest(WorkOperation.INITIAL_STATE);
                return;
            case 27:
                data = new HashMap<>();
                extra = new LockPool(5);
                return;
            default:
                data = Collections.synchronizedMap(new WeakHashMap<>());
                extra = Collections.synchronizedMap(new WeakHashMap<>());
                return;
        }
    }

    public PlaylistStore(WorkDatabase_Impl impl) {
        kind = 0;
        data = impl;
        extra = new DatabaseBinding(impl, 3);
    }

    public PlaylistStore(List formats) {
        kind = 28;
        data = formats;
        extra = new ContextHolder[formats.size()];
    }

    public PlaylistStore(Context context, int i10) {
        kind = i10;
        switch (i10) {
            case 26: {
                NameDecoder decoder = new NameDecoder(context);
                SharedPreferences sharedPreferences = context.getSharedPreferences("welmetro_sph", 0);
                sharedPreferences.edit();
                String name = decoder.decode(sharedPreferences.getString("any_name", "")).replaceAll("[^a-zA-Z0-9]", "_");
                SharedPreferences jsonPreferences = context.getSharedPreferences("welmetro_json_"
                        .concat(name.isEmpty() ? "default" : name), 0);
                data = jsonPreferences;
                prefs = sharedPreferences;
                extra = jsonPreferences.edit();
                return;
            }
            default: {
                DefaultReaderFactory factory = new DefaultReaderFactory();
                data = context.getApplicationContext();
                extra = factory;
                return;
            }
        }
    }

    public PlaylistStore(BoundsCallback callback) {
        kind = 8;
        data = callback;
        ViewBoundsCheck check = new ViewBoundsCheck(0);
        check.flags = 0;
        extra = check;
    }

    public static PlaylistStore ofChar(char separator) {
        return new PlaylistStore(6, new Strategy(CharMatcher.is(separator)), CharMatcher.none(), false);
    }

    public static AnimatedImageResource decodeAnimatedDrawable(ImageDecoder.Source source, int width, int height, LoadOptions options) throws IOException {
        HeaderListener listener = new HeaderListener(width, height, options);
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, listener);
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageResource(2, (AnimatedImageDrawable) decodeDrawable);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: " + decodeDrawable);
    }

    @Override
    public void cancelAnimator() {
        ((Animator) this.data).end();
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation " + ((Z_2) this.extra) + " has been canceled.");
        }
    }

    public CategoryItem getLiveCategory(String cat) {

        try {

            SharedPreferences preferences = (SharedPreferences) data;
            String json_live_cat = preferences.getString("json_live_cat", null);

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
                String str = "";
                if (jSONObject.has("group")) {
                    str = jSONObject.getString("group");
                } else if (jSONObject.has("group-title")) {
                    str = jSONObject.getString("group-title");
                }
                String url = jSONObject.getString("url");
                boolean matches = false;
                if (extraType == 4) {
                    // Streams: anything that is not a movie file, or any TS/HLS link
                    if (!(url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) || url.contains(".ts") || url.contains("/ts") || url.contains(".m3u8") || url.contains("/m3u8")) {
                        matches = true;
                    }
                    // Each group is listed once, however many entries it has.
                    matches = matches && !hasGroup(arrayList, str);
                    if (matches) {
                        arrayList.add(new CategoryItem("", str));
                    }
                } else {
                    if (url.contains(".mp4") || url.contains(".mkv") || url.contains(".avi") || url.contains(".webm") || url.contains(".mov") || url.contains(".flv")) {
                        matches = true;
                    }
                    // Each group is listed once, however many entries it has.
                    matches = matches && !hasGroup(arrayList, str);
                    if (matches) {
                        arrayList.add(new CategoryItem("", str));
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

    public ArrayList getArchiveCategories() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.data;
        ArrayList categoryModelArrayList = new ArrayList();
        try {
            String json_data = sharedPreferences.getString("json_live", (String) null);
            String userData = sharedPreferences.getString("json_live_cat", (String) null);
            if (json_data != null && userData != null) {
                JSONArray jsonArray = new JSONArray(json_data);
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

    public Boolean getSeriesOrder() {
        return ((SharedPreferences) this.data).getBoolean("series_order", false);
    }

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

        for (ChannelItem item : (List<ChannelItem>) series) {
            if (item.name.toLowerCase().contains(lowerQuery)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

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
                    arrayList.add(new FavoriteItem(jSONObject.getString("name"), url, jSONObject.getString("logo"), jSONObject.getString("group")));
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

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
                    arrayList.add(new MovieItem(jSONObject.getString("name"), url, jSONObject.getString("logo"), "", jSONObject.getString("group")));

                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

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

    public int getSeriesCount() {
        return ((SharedPreferences) this.data).getInt("series_size_all", 0);
    }

    public int getMovieCount() {
        return ((SharedPreferences) this.data).getInt("movie_size_all", 0);
    }

    public int getLiveCount() {
        return ((SharedPreferences) this.data).getInt("live_size_all", 0);
    }

    public boolean isFullyVisible(View view) {
        BoundsCallback layoutManager = (BoundsCallback) this.data;
        int start = layoutManager.getParentStart();
        int end = layoutManager.getParentEnd();
        int childStart = layoutManager.getChildStart(view);
        int childEnd = layoutManager.getChildEnd(view);
        ViewBoundsCheck helper = (ViewBoundsCheck) extra;
        helper.parentStart = start;
        helper.parentEnd = end;
        helper.childStart = childStart;
        helper.childEnd = childEnd;
        helper.flags = 24579;
        return helper.matches();
    }

    public View findVisibleChild(int fromIndex, int toIndex, int preferredBoundsFlag, int acceptableBoundsFlag) {
        BoundsCallback layoutManager = (BoundsCallback) this.data;
        int start = layoutManager.getParentStart();
        int end = layoutManager.getParentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        for (int index = fromIndex; index != toIndex; index += step) {
            View child = layoutManager.getChildAt(index);
            int childStart = layoutManager.getChildStart(child);
            int childEnd = layoutManager.getChildEnd(child);
            ViewBoundsCheck helper = (ViewBoundsCheck) extra;
            helper.parentStart = start;
            helper.parentEnd = end;
            helper.childStart = childStart;
            helper.childEnd = childEnd;
            if (preferredBoundsFlag != 0) {
                helper.flags = preferredBoundsFlag;
                if (helper.matches()) {
                    return child;
                }
            }
            if (acceptableBoundsFlag != 0) {
                helper.flags = acceptableBoundsFlag;
                if (helper.matches()) {
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    @Override
    public ContextHolder track(int id, int type) {
        return (SingleTrackOutput) this.data;
    }

    @Override
    public void scheduleRedraw() {
        HandlerHost host = (HandlerHost) this.extra;
        host.handler.post(new HostRunnable(host, 0));
    }

    @Override
    public void onSeekInfo(SeekInfo seekInfo) {}

    @Override
    public void onSuccess(Object value) {
        ((SingleObserver) this.data).onSuccess(value);
    }

    @Override
    public void onSubscribe(Disposable disposal) {
        ((SingleObserver) this.data).onSubscribe(disposal);
    }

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

    @Override
    public void i(A3_2 loadError) {
        String description = loadError.toString();
        Logger2.logError("Failed to load URL: " + ((String) this.data) + "\n" + description);
        ((ResultCallback) this.extra).deliver(null);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsWrapper) {
        RelativePadding padding = (RelativePadding) this.extra;
        int start = padding.start;
        SheetInsetsCallback callback = (SheetInsetsCallback) this.data;
        WindowInsetsCompat impl = insetsWrapper;
        Insets systemBars = impl.getInsets(7);
        Insets gestures = impl.getInsets(32);
        int top = systemBars.top;
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) callback.behavior;
        sheetBehavior.w = top;
        boolean isRtl = ViewUtil.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean fitBottom = sheetBehavior.o;
        if (fitBottom) {
            paddingBottom = (sheetBehavior.v = insetsWrapper.getSystemWindowInsetBottom()) + padding.bottom;
        }
        int end = padding.end;
        boolean fitLeft = sheetBehavior.p;
        int left = systemBars.left;
        if (fitLeft) {
            paddingLeft = (isRtl ? end : start) + left;
        }
        boolean fitRight = sheetBehavior.q;
        int right = systemBars.right;
        if (fitRight) {
            paddingRight = (!isRtl ? end : start) + right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        if (sheetBehavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            marginsChanged = true;
        }
        if (sheetBehavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            marginsChanged = true;
        }
        if (sheetBehavior.u) {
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
        boolean trackGestures = callback.trackGestureInsets;
        if (trackGestures) {
            sheetBehavior.m = gestures.bottom;
        }
        if (fitBottom || trackGestures) {
            sheetBehavior.I();
        }
        return insetsWrapper;
    }

    // Writes the source, AES/CTR-encrypted, to a file under baseDir and then starts the follow-up task.
    public void decryptToFile(String baseDir, BufferedSource source, DownloadItem downloadModel) {
        try {
            System.currentTimeMillis();
            String fileName = baseDir.concat(PlayerUtils.fileNameOf(downloadModel.videoUrl));

            String absPath = new File(fileName).getAbsolutePath();

            String newPath;
            int index = absPath.lastIndexOf(46);
            if (index > absPath.lastIndexOf(File.separatorChar)) {
                absPath.substring(index);
                newPath = "" + absPath.substring(0, index);
            } else {
                newPath = absPath.concat("");
            }

            File destFile = new File(newPath);
            if (!isInsideDirectory(baseDir, destFile)) {
                throw new IOException("Download path outside of target directory: " + destFile);
            }
            String title = downloadModel.tempName = destFile.getName();

            BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(destFile));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] key = "KEY_PLACEHOLDER_".getBytes();
            byte[] iv = "IV_PLACEHOLDER__".getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            OutputStream out = new CipherOutputStream(fileOut, cipher);

            java.io.InputStream in = source.inputStream();
            byte[] buffer = new byte[2048];
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
                source.close();
            }

            new DataTask(this, downloadModel, title).execute(new String[0]);

        } catch (Exception e) {
            e.printStackTrace();
            // The caller drops the download as failed.
            throw new IllegalStateException(e);
        }
    }

    public void indexEntries(com.google.android.gms.internal.measurement.s_2 commandSet) {
        for (com.google.android.gms.internal.measurement.E_2 command : (ArrayList<com.google.android.gms.internal.measurement.E_2>) commandSet.a) {
            String name = command.toString();
            ((HashMap) this.data).put(name, commandSet);
        }
    }

    public com.google.android.gms.internal.measurement.n_2 resolveValue(Scope scope,
            com.google.android.gms.internal.measurement.n_2 value) {
        B1_2.f(scope);
        if (value instanceof com.google.android.gms.internal.measurement.q_2) {
            com.google.android.gms.internal.measurement.q_2 call = (com.google.android.gms.internal.measurement.q_2) value;
            ArrayList arrayList = call.D;
            HashMap map = (HashMap) this.data;
            String str = call.C;
            return (map.containsKey(str) ? (com.google.android.gms.internal.measurement.s_2) map.get(str)
                    : (com.google.android.gms.internal.measurement.s_2) this.extra).b(str, scope, arrayList);
        }
        return value;
    }

    @Override
    public void showLoading() {
        ((SignInDeviceActivity) this.extra).progressDialog.show();
    }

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
                    if (Boolean.TRUE.equals(holder.type.equals("xui"))) {
                        activity.accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate,
                                isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl, port,
                                httpsPort, protocol, rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
                        AccountStore accountStore = activity.accountStore;
                        int appState = AppState.current;
                        accountStore.setMode("one_ui");
                    } else {
                        activity.accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate,
                                isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl, port,
                                httpsPort, protocol, rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
                        AccountStore accountStore = activity.accountStore;
                        int appState = AppState.current;
                        accountStore.setMode("stream");
                    }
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
                    SharedPreferences.Editor firstOpenEditor = (SharedPreferences.Editor) activity.accountStore.editor;
                    firstOpenEditor.putBoolean("first_open", false);
                    firstOpenEditor.apply();
                    SharedPreferences.Editor loggedEditor = (SharedPreferences.Editor) activity.accountStore.editor;
                    loggedEditor.putBoolean("islogged", true);
                    loggedEditor.apply();
                    SharedPreferences.Editor autoLoginEditor = (SharedPreferences.Editor) activity.accountStore.editor;
                    autoLoginEditor.putBoolean("autologin", true);
                    autoLoginEditor.apply();
                    Toast.makeText(activity, "Login successfully.", 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlayerUtils.openHome(activity);
            } else {
                Toast.makeText(activity, activity.getString(2131886212), 0).show();
            }
        }
    }

    public void setCurrentRequest(androidx.work.Operation.State request) {
        A_2 holder = (A_2) this.data;
        boolean wasPending = false;
        synchronized (holder.a) {
            if (holder.f == A_2.k) {
                wasPending = true;
            }
            holder.f = request;
        }
        if (wasPending) {
            ArchTaskExecutor.getInstance().postToMainThread(holder.j);
        }
        if (request instanceof SuccessState) {
            ListenableFutureResult listenableFutureResult = (ListenableFutureResult) this.extra;
            listenableFutureResult.complete((SuccessState) request);
        } else if (request instanceof FailureState) {
            FailureState failure = (FailureState) request;
            ListenableFutureResult listenableFutureResult2 = (ListenableFutureResult) this.extra;
            listenableFutureResult2.fail(failure.error);
        }
    }

    public void populateCaptions(TrackSink output, b3_2 trackSelectionSnapshot) {
        int i = 0;
        while (true) {
            ContextHolder[] trackOutputArr = (ContextHolder[]) this.extra;
            if (i >= trackOutputArr.length) {
                return;
            }
            trackSelectionSnapshot.a();
            trackSelectionSnapshot.c();
            ContextHolder trackOutput = output.track(trackSelectionSnapshot.d, 3);

            TrackFormat format = (TrackFormat) ((List) this.data).get(i);
            String mimeType = format.sampleMimeType;
            boolean isCaption = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Verify.require("Invalid closed caption MIME type provided: " + mimeType, isCaption);
            String id = format.id;
            if (id == null) {
                trackSelectionSnapshot.c();
                id = (String) trackSelectionSnapshot.e;
            }
            TrackFormatBuilder builder = new TrackFormatBuilder();
            builder.id = id;
            builder.sampleMimeType = MimeUtil.normalize(mimeType);
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.accessibilityChannel = format.accessibilityChannel;
            builder.initializationData = format.initializationData;
            TrackFormats.output(builder, trackOutput);
            trackOutputArr[i] = trackOutput;
            i++;
        }
    }

    @Override
    public Object loadDecoded(Uri uri, SourceSpec internalOptions) throws IOException {
        StreamManifest metadata = (StreamManifest) ((UriParser) this.data).loadDecoded(uri, internalOptions);
        List list = (List) this.extra;
        return (list == null || list.isEmpty()) ? metadata : (StreamManifest) metadata.copy(list);
    }

    public Boolean getLiveOrder() {
        return ((SharedPreferences) this.data).getBoolean("live_order", false);
    }

    @Override
    public DataReader createDataSource() {
        DataReader dataSourceFactory = ((DefaultReaderFactory) this.extra).createDataSource();
        Context context = (Context) this.data;
        return new ContextDataReader(context, dataSourceFactory);
    }

    public void saveMoviesJson(String moviesJson) {
        if (moviesJson != null) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) this.extra;
            editor.putString("json_movie", moviesJson);
            editor.apply();

            cachedMovies = null;
            cachedMoviesJson = null;
        }
    }

    public static ArrayList cachedMovies;
    public static String cachedMoviesJson;


    public static ArrayList cachedSeries;
    public static String cachedSeriesJson;

    public static PlaylistStore instance;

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

    public synchronized List getOrCreateList(String tag) {
        if (!((ArrayList) this.data).contains(tag)) {
            ((ArrayList) this.data).add(tag);
        }

        List currentValidPair = (List) ((HashMap) this.extra).get(tag);
        if (currentValidPair == null) {
            currentValidPair = new ArrayList();
            ((HashMap) this.extra).put(tag, currentValidPair);
        }

        return currentValidPair;
    }

    public synchronized ArrayList findSubscribers(Class eventType, Class subscriberType) {
        ArrayList subscribers = new ArrayList();

        for (String tag : (ArrayList<String>) this.data) {
            List entries = (List) ((HashMap) this.extra).get(tag);
            if (entries == null) {
                continue;
            }
            for (RegistryEntry entry : (List<RegistryEntry>) entries) {
                if (entry.fromClass.isAssignableFrom(eventType) && subscriberType.isAssignableFrom(entry.toClass)
                        && !subscribers.contains(entry.toClass)) {
                    subscribers.add(entry.toClass);
                }
            }
        }

        return subscribers;
    }

    public boolean isLoggable2() {
        return ((Logger) this.data).isLoggable((Level) this.extra);
    }

    public void logDataFrame(int direction, int streamId, Buffer buffer, int length, boolean endStream) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" DATA: streamId=").append(streamId);
            sb.append(" endStream=").append(endStream).append(" length=").append(length);
            sb.append(" bytes=").append(previewBytes(buffer));

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logRstStreamFrame(int direction, int streamId, StreamErrorCode errorCode) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" RST_STREAM: streamId=").append(streamId);
            sb.append(" errorCode=").append(errorCode);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logSettingsFrame(int direction, SettingsTable settings) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" SETTINGS: ack=").append(false);
            sb.append(" settings=");

            EnumMap enumMap = new EnumMap(SettingKey.class);
            for (SettingKey setting : SettingKey.values()) {
                if (settings.isSet(setting.index)) {
                    enumMap.put(setting, Integer.valueOf(((int[]) settings.values)[setting.index]));
                }
            }

            sb.append(enumMap.toString());
            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logPingFrame(int direction, long payload) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" PING: ack=").append(false);
            sb.append(" bytes=").append(payload);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logGoAwayFrame(int direction, int lastStreamId, StreamErrorCode errorCode, ByteString debugData) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" GO_AWAY: lastStreamId=").append(lastStreamId);
            sb.append(" errorCode=").append(String.valueOf(errorCode));
            sb.append(" length=").append(debugData.size()).append(" bytes=");

            Buffer buffer = new Buffer();
            buffer.write(debugData);
            sb.append(previewBytes(buffer));

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

    public void logWindowUpdate(int direction, int streamId, long increment) {
        if (isLoggable2()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LogFormatter.direction(direction)).append(" WINDOW_UPDATE: streamId=").append(streamId);
            sb.append(" windowSizeIncrement=").append(increment);

            ((Logger) this.data).log((Level) this.extra, sb.toString());
        }
    }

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

    public Object getGservicesFlag() {
        M1_2 project = (M1_2) this.data;
        String flagName = (String) this.extra;

        ContentResolver resolver = ((Context) project.D).getContentResolver();
        D1_2 helper = A1_2.a;

        if (resolver == null) {
            helper.getClass();
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }

        Object tempToken;
        synchronized (helper) {
            if (((HashMap) helper.c) == null) {
                ((AtomicBoolean) helper.b).set(false);
                helper.c = new HashMap(16, 1.0f);
                helper.h = new Object();

                resolver.registerContentObserver(C1_2.a, true, new E1_2(0, helper));
            } else if (((AtomicBoolean) helper.b).getAndSet(false)) {
                ((HashMap) helper.c).clear();
                ((HashMap) helper.d).clear();
                ((HashMap) helper.e).clear();
                ((HashMap) helper.f).clear();
                ((HashMap) helper.g).clear();

                helper.h = new Object();
                helper.a = false;
            }

            tempToken = helper.h;

            if (((HashMap) helper.c).containsKey(flagName)) {
                String value = (String) ((HashMap) helper.c).get(flagName);
                if (value != null) {
                    return value;
                } else {
                    return null;
                }
            }

            for (String prefix : (String[]) helper.i) {
                if (flagName.startsWith(prefix)) {
                    if (!helper.a) {
                        String[] prefixes = (String[]) helper.i;
                        try {
                            m2_2 query = (m2_2) helper.j;
                            m2_2 queryOptions = new m2_2(2);
                            query.getClass();
                            HashMap fetchedFlags = m2_2.e(resolver, prefixes, queryOptions);

                            if (!fetchedFlags.isEmpty()) {
                                Set fetchedKeys = fetchedFlags.keySet();
                                fetchedKeys.removeAll(((HashMap) helper.d).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.e).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.f).keySet());
                                fetchedKeys.removeAll(((HashMap) helper.g).keySet());
                            }

                            if (!fetchedFlags.isEmpty()) {
                                if (((HashMap) helper.c).isEmpty()) {
                                    helper.c = fetchedFlags;
                                } else {
                                    ((HashMap) helper.c).putAll(fetchedFlags);
                                }
                            }

                            helper.a = true;
                        } catch (F1_2 e) {
                            // The bulk lookup failed; fall back to what is already cached.
                        }

                        if (((HashMap) helper.c).containsKey(flagName)) {
                            String value = (String) ((HashMap) helper.c).get(flagName);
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
            ((m2_2) helper.j).getClass();
            fetchedValue = m2_2.d(resolver, flagName);
        } catch (F1_2 e) {
            return null;
        }
        if (fetchedValue != null && fetchedValue.equals(null)) {
            fetchedValue = null;
        }

        synchronized (helper) {
            if (tempToken == helper.h) {
                ((HashMap) helper.c).put(flagName, fetchedValue);
            }
        }
        return fetchedValue;
    }

    @Override
    public boolean encodeBitmap(Object obj, File file, LoadOptions options) {
        HeldResource resource = (HeldResource) obj;
        Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
        BitmapResource unit = new BitmapResource(bitmap, (BitmapStore) this.data);
        return ((BitmapEncoder) this.extra).encode(unit, file, options);
    }

    @Override
    public int getEncodeStrategy(LoadOptions options) {
        return 2;
    }

    public void releaseLock(String key) {
        KeyLock entry;
        synchronized (this) {
            entry = (KeyLock) ((HashMap) this.data).get(key);
            com.bumptech.glide.util.Preconditions.checkNotNull(entry, "Argument must not be null");
            int currentCount = entry.holders;

            if (currentCount < 1) {
                throw new IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + key
                        + ", interestedThreads: " + entry.holders);
            }

            entry.holders = currentCount - 1;

            if (entry.holders == 0) {
                KeyLock removed = (KeyLock) ((HashMap) this.data).remove(key);
                if (!removed.equals(entry)) {
                    throw new IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + entry
                            + ", but actually removed: " + removed
                            + ", safeKey: " + key);
                }

                ((LockPool) this.extra).release(removed);
            }
        }

        entry.lock.unlock();
    }

    public ConsentRequest buildConsentInfo(AppCompatActivity activity, ConsentOptions consentParameters) {
        try {
            ArrayList testDeviceIds = new ArrayList<>();

            Context context = (Application) this.data;
            Context appContext = context.getApplicationContext();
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
                ArrayList list = new ArrayList<>();
                list.add(DebugFlag.PREVIEWING_DEBUG_MESSAGES);
                consentInfo.debugFlags = list;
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

            ScreenInfo requestInfo = new ScreenInfo();
            requestInfo.cutouts = Collections.emptyList();
            requestInfo.widthDp = config.screenWidthDp;
            requestInfo.heightDp = config.screenHeightDp;
            requestInfo.density =
                    (double) context.getResources().getDisplayMetrics().density;

            // cutouts
            List cutoutRects;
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
                    for (Rect r : cutout.getBoundingRects()) {
                        if (r != null) {
                            CutoutRect rect = new CutoutRect();
                            rect.left = r.left;
                            rect.right = r.right;
                            rect.top = r.top;
                            rect.bottom = r.bottom;
                            rects.add(rect);
                        }
                    }
                    cutoutRects = rects;
                }
            }

            requestInfo.cutouts = cutoutRects;
            consentInfo.screenInfo = requestInfo;

            // -----------------------------
            // app info
            // -----------------------------
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignored) {}

            Lq appInfo = new Lq(8, false);
            appInfo.D = context.getPackageName();

            CharSequence label = context.getPackageManager()
                    .getApplicationLabel(context.getApplicationInfo());
            appInfo.E = label == null ? null : label.toString();

            if (packageInfo != null) {
                appInfo.F_3 = Build.VERSION.SDK_INT >= 28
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

    public void saveSeriesJson(String str) {
        if (str != null) {
            SharedPreferences.Editor edit = (SharedPreferences.Editor) this.extra;
            edit.putString("json_series", str);
            edit.apply();

            // Clear memory cache
            cachedSeries = null;
            cachedSeriesJson = null;
        }
    }

    public void notifyCallbacks(boolean all, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        synchronized ((Map) this.data) {
            hashMap = new HashMap((Map) this.data);
        }
        synchronized ((Map) this.extra) {
            hashMap2 = new HashMap((Map) this.extra);
        }
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (all || ((Boolean) entry.getValue()).booleanValue()) {
                Object key = entry.getKey();
                key.getClass();
                throw new ClassCastException();
            }
        }
        Iterator it2 = hashMap2.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (all || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskSource) entry2.getKey()).setError(new StatusError(status));
            }
        }
    }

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
        String dir = baseDir.substring(0, Math.max(baseDir.lastIndexOf('/'), baseDir.lastIndexOf(File.separatorChar)) + 1);
        String base = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
