/*
 * Movie detail screen. onCreate reads the intent extras, with missing ones becoming "", fills the
 * static views and fires loadInfo. loadInfo fetches get_vod_info on a background thread and hands
 * the JSON, or null, to showInfo on the UI thread. Play and download both need the container
 * extension, so until showInfo sets infoLoaded they only raise a flag, which showInfo then acts
 * on. onResume relabels play from the saved seek position. Favourite state lives in the
 * "fav_movie" table and is re-read after every toggle.
 */
package evderex.player.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import helper.ScreenHelper;

import org.json.JSONObject;

import account.AccountStore;

import database.LocalDatabase;

import evderex.player.R;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.YouTubePlayerActivity;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.MovieItem;

import request.ApiRequest;

import toast.ToastUtils;

/**
 * A movie's details, opened from the movie grid or the search with the extras "stream_id",
 * "stream_name", "stream_icon" and "stream_rating": its poster, name, rating and (from the panel's
 * get_vod_info) plot, a favourite toggle, the download, the trailer when the info names one, and
 * play, which starts the movie player (resuming where the movie was left) and puts the movie on the
 * recents.
 */
public class DetailsMovieActivity extends AppCompatActivity {

    public String streamId;
    public String streamName;
    public String streamIcon;
    public String streamRating;
    /** From get_vod_info: the file extension of the movie on the panel, its category and date. */
    public String containerExtension = "";
    public String categoryId = "";
    public String added = "";
    /** True once get_vod_info answered (or failed); play waits for it. */
    public boolean infoLoaded;
    /** Play was pressed before the info came: it starts when the info comes. */
    public boolean playWhenLoaded;
    /** Download was pressed before the info came: the movie is queued when the info comes. */
    public boolean downloadWhenLoaded;
    public AccountStore settings;
    public LocalDatabase database;
    public TextView playButton;
    public TextView favouriteButton;
    public TextView trailerButton;
    public TextView plotView;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_details_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window setup are applied before any view is touched.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.hideSystemUi(this);
        findViewById(R.id.main_layout).setBackgroundResource(PlayerUtils.getBackgroundResource(this));

        Intent intent = getIntent();
        // textOf turns each missing extra into "", so the empty-text checks, the database keys and
        // the extras passed on never receive null.
        streamId = textOf(intent.getStringExtra("stream_id"));
        streamName = textOf(intent.getStringExtra("stream_name"));
        streamIcon = textOf(intent.getStringExtra("stream_icon"));
        streamRating = textOf(intent.getStringExtra("stream_rating"));
        settings = new AccountStore(this);
        database = new LocalDatabase(this);

        ((TextView) findViewById(R.id.tv_movie_name)).setText(streamName);
        TextView ratingView = (TextView) findViewById(R.id.tv_movie_rating);
        // No rating hides the rating line; otherwise the value is put into the movie_rating text.
        if (PlayerUtils.isEmptyText(streamRating)) {
            ratingView.setVisibility(View.GONE);
        } else {
            ratingView.setText(getString(R.string.movie_rating, streamRating));
        }
        ImageView poster = (ImageView) findViewById(R.id.iv_movie_poster);
        if (PlayerUtils.isEmptyText(streamIcon)) {
            poster.setImageResource(R.drawable.bg_movie_poster);
        } else {
            // The bundled poster shows while the image loads and stays if loading fails.
            Glide.with(this).load(streamIcon).placeholder(R.drawable.bg_movie_poster).error(R.drawable.bg_movie_poster).into(poster);
        }
        plotView = (TextView) findViewById(R.id.tv_movie_plot);

        View back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
        // On a television the back view is hidden; the remote's back key, handled in onKeyDown,
        // closes the screen.
        if (PlayerUtils.isTelevision(this)) {
            back.setVisibility(View.GONE);
        }
        playButton = (TextView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(v -> play());
        favouriteButton = (TextView) findViewById(R.id.btn_favourite);
        favouriteButton.setOnClickListener(v -> toggleFavourite());
        findViewById(R.id.btn_download).setOnClickListener(v -> download());
        trailerButton = (TextView) findViewById(R.id.btn_trailer);
        refreshFavourite();
        // Play takes the first focus, so a D-pad user can start the movie at once.
        playButton.requestFocus();

        // Runs last, because showInfo writes into plotView and trailerButton, which must be
        // assigned by then.
        loadInfo();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A position kept from an earlier play turns Play into Resume.
        playButton.setText(database.loadSeek("movie_seek", streamId, streamName) > 0 ? R.string.movie_resume : R.string.movie_play);
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /** Asks the panel for the movie's info (get_vod_info) off the UI thread. */
    public final void loadInfo() {
        // Settings are read here on the UI thread and captured as finals for the worker thread.
        final String server = settings.getServerUrl();
        final ApiRequest request = ScreenHelper.actionRequest("get_vod_info", "vod_id", streamId, settings.getUserName(), settings.getPassword());
        request.userAgent = settings.getUserAgent();
        new Thread(() -> {
            JSONObject root = null;
            try {
                // Any failure, whether a network error or an answer that is not a JSON object,
                // leaves root null, and showInfo still runs.
                root = new JSONObject(PlayerUtils.request(server, request));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject answer = root;
            // The answer is moved back to the UI thread, because showInfo changes views and may
            // start activities.
            runOnUiThread(() -> showInfo(answer));
        }).start();
    }

    /** Takes in the panel's answer (null when the request failed). */
    public final void showInfo(JSONObject root) {
        // The screen may close while the request is pending; the answer is then dropped, and no
        // deferred play or download runs.
        if (isFinishing()) {
            return;
        }
        if (root != null) {
            // The opt getters return null or "" for missing keys, so a partial answer only fills
            // what it has.
            JSONObject movieData = root.optJSONObject("movie_data");
            if (movieData != null) {
                containerExtension = movieData.optString("container_extension");
                categoryId = movieData.optString("category_id");
                added = movieData.optString("added");
            }
            JSONObject info = root.optJSONObject("info");
            if (info != null) {
                // When the plot is empty the description is used; when both are empty the plot
                // view keeps its layout text.
                String plot = info.optString("plot");
                if (PlayerUtils.isEmptyText(plot)) {
                    plot = info.optString("description");
                }
                if (!PlayerUtils.isEmptyText(plot)) {
                    plotView.setText(plot);
                }
                // A movie with a trailer offers it in the YouTube player.
                String trailer = info.optString("youtube_trailer");
                if (!PlayerUtils.isEmptyText(trailer)) {
                    trailerButton.setVisibility(View.VISIBLE);
                    // The button stays in its layout state unless a trailer id is present; when
                    // tapped, the id is passed as "video_id".
                    trailerButton.setOnClickListener(v -> startActivity(new Intent(this, YouTubePlayerActivity.class).putExtra("video_id", trailer)));
                }
            }
        }
        // Set even when root is null, so a failed request still lets play and download go ahead,
        // with an empty extension.
        infoLoaded = true;
        // Each flag is cleared before its action runs. When both were pressed, play starts before
        // the download is queued.
        if (playWhenLoaded) {
            playWhenLoaded = false;
            play();
        }
        if (downloadWhenLoaded) {
            downloadWhenLoaded = false;
            download();
        }
    }

    /** Queues the movie for the downloads (DownloadService), as the panel serves it: once the info gave its extension. */
    public final void download() {
        // Pressed early, the download waits; pressing again before the info arrives still queues
        // the movie only once.
        if (!infoLoaded) {
            downloadWhenLoaded = true;
            return;
        }
        DownloadService.enqueueMovie(this, streamId, streamName, streamIcon, containerExtension);
    }

    /** Starts the movie player on this movie and puts the movie first on the recents. */
    public final void play() {
        // Connectivity is checked before the info wait, so an offline press shows the toast and
        // queues nothing.
        if (!PlayerUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.no_internet), 0);
            return;
        }
        if (!infoLoaded) {
            playWhenLoaded = true;
            return;
        }
        // Recents are capped by "movie_limit" (20 when unset). A failure to record the movie is
        // printed and playback still starts.
        try {
            int limit = settings.prefs.getInt("movie_limit", 20);
            database.addItem("recent_movie", new MovieItem(streamName, streamId, streamIcon, streamRating, categoryId, added), limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, PlayerMovieActivity.class);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("stream_name", streamName);
        // Panels without the extension serve the file as mp4.
        intent.putExtra("container_extension", PlayerUtils.isEmptyText(containerExtension) ? "mp4" : containerExtension);
        startActivity(intent);
    }

    /** Adds the movie to the favourites, or takes it off them. */
    public final void toggleFavourite() {
        // containsItem returns a Boolean; comparing with Boolean.TRUE treats null the same as
        // false.
        if (Boolean.TRUE.equals(database.containsItem("fav_movie", streamId))) {
            database.removeItem("fav_movie", streamId);
            ToastUtils.show(this, getString(R.string.favorite_removed), 0);
        } else {
            database.addItem("fav_movie", new MovieItem(streamName, streamId, streamIcon, streamRating, categoryId, added), 0);
            ToastUtils.show(this, getString(R.string.favorite_added), 0);
        }
        refreshFavourite();
    }

    public final void refreshFavourite() {
        // Called after every toggle and in onCreate, so the label always follows what the table
        // now holds.
        favouriteButton.setText(Boolean.TRUE.equals(database.containsItem("fav_movie", streamId)) ? R.string.movie_remove_favourite : R.string.movie_add_favourite);
    }

    @Override
    public final void onDestroy() {
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen, and the event is consumed here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
