/*
 * Lists series in a grid by category, loads them page by page, and opens a chosen series in a
 * dialog of seasons and episodes. selectCategory cancels any running list and season loads, clears
 * the grid, maps the category id to categoryType, and posts a SeriesRunnable. startFetch runs a
 * LoadListTask whose result comes back through TaskDispatcher type 29. openSeries records the
 * series in the recents and starts a SeriesInfoTask whose listener is taken from screenHelper;
 * showSeasons then builds the dialog. In the dialog, showSeason refills episodeRows for a season
 * position. playEpisode copies the chosen season into AppState and starts PlayerEpisodesActivity.
 */
package evderex.player.activity;

import progress.SyncManager;

import callback.ActivityHolder;
import callback.RecyclerSetup;
import callback.RetryRunnable;
import callback.SeriesCallback;
import callback.SeriesClickListener;
import callback.SeriesRunnable;

import app.task.LoadListTask;

import evderex.player.dispatch.TaskDispatcher;

import dialog.SeasonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.ScreenHelper;

import adapter.ChannelAdapter;
import adapter.SeasonLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import account.AccountStore;

import app.task.SeriesInfoTask;
import app.welmetro.store.PlaylistStore;

import database.LocalDatabase;

import evderex.player.activity.player.PlayerEpisodesActivity;

import model.ChannelItem;
import model.EpisodeItem;

import state.AppState;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.CategoryItem;

public class SeriesActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;

    /**
     * selectCategory raises isLoading, and startFetch lowers it when no fetch is needed.
     * startFetch copies isPending into isLoadMore at each fetch.
     */
    public Boolean isLoading = false;
    public Boolean isPending = false;
    public Boolean isReady = false;
    public int pageNumber = 1; // default page number
    public String categoryCode = "0"; // default category code
    public int categoryType = 0; // default category type
    /**
     * These two lists are raw lists created in onCreate and are null before it runs. categories is
     * read as CategoryItem elements throughout.
     */
    public ArrayList seriesItems;
    public ArrayList categories;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView seriesList;
    public RecyclerView episodeList;
    public SyncManager loadingDialog;
    public ScreenHelper screenHelper;
    public SeasonLoader seasonLoader;
    public LoadListTask fetchTask;

    /**
     * This starts at 1, so playSelected needs at least two categories if selectCategory has not
     * run first.
     */
    public int selectedIndex = 1;
    public ChannelAdapter categoryAdapter;

    // TaskDispatcher (type 29) reads these when a page arrives: isLastPage once a page came back
    // empty, isLoadMore whether that page was a further one (it is then appended); it advances
    // pageNumber. startFetch takes isLoadMore from isPending (set when scrolling asked for more).
    public Boolean isLastPage = false;
    public Boolean isLoadMore = false;

    /** The series opened last, its season load, its seasons and their episodes by season number. */
    public ChannelItem openSeries;
    public SeriesInfoTask seriesInfoTask;
    public final ArrayList<CategoryItem> seasons = new ArrayList<>();
    public final LinkedHashMap<String, ArrayList<EpisodeItem>> seasonEpisodes = new LinkedHashMap<>();
    /** The chosen season's episodes as rows of the seasons dialog. */
    public final ArrayList<CategoryItem> episodeRows = new ArrayList<>();
    /**
     * This is an index into seasons. showSeason sets it, and playEpisode reads it to find the
     * season whose episodes it plays.
     */
    public int selectedSeason;
    /**
     * A new dialog replaces this field on each showSeasons call, after any shown one is dismissed.
     */
    public Dialog seasonsDialog;
    public ChannelAdapter seasonAdapter;
    public ChannelAdapter episodeAdapter;

    public final void startFetch() {
        // The fixed entries (favourites, recents, latest) come whole with their first page.
        if (categoryType != 0 && pageNumber > 1) {
            isLoading = false;
            return;
        }
        // The value is copied at the start, so a later change to isPending does not change how
        // this page is treated.
        isLoadMore = isPending;
        // This overwrites fetchTask without cancelling the old task; selectCategory and onDestroy
        // are the places that cancel it. For example, with categoryType 2 and pageNumber 2, the
        // guard above returns before reaching here.
        fetchTask = new LoadListTask(this, pageNumber, categoryCode, categoryType, new TaskDispatcher(29, this));
        fetchTask.execute();
    }

    /**
     * A restricted category opens the PIN prompt (SeasonDialog) for the selected category. Otherwise the
     * fallback is posted with zero delay and runs after the current call returns.
     */
    public final void playSelected() {
        // This casts the entry at selectedIndex; the name of the category decides which path runs.
        if (PlayerUtils.isRestricted(((CategoryItem) categories.get(selectedIndex)).name)) {
            new SeasonDialog(this, selectedIndex, new SeriesCallback(this, 4));
        } else {
            new Handler().postDelayed(new SeriesRunnable(this, 2), 0);
        }
    }

    public final void selectCategory(int position) {
        // An out-of-range position changes nothing, not even the highlighted category.
        if (position < 0 || position >= categories.size()) return;
        selectedIndex = position;
        categoryCode = ((CategoryItem) categories.get(position)).id;
        categoryAdapter.setSelectedIndex(position);

        // The old category's page load and season load stop, and the grid's list is emptied before
        // the new load is posted.
        if (fetchTask != null) fetchTask.cancel(true);
        isLoading = true;
        if (!seriesItems.isEmpty()) seriesItems.clear();
        if (seasonLoader != null) seasonLoader.cancelLoad();

        // Set category type
        switch (((CategoryItem) categories.get(position)).id) {
            case "01":
                categoryType = 1;
                break;
            case "02":
                categoryType = 2;
                break;
            case "03":
                categoryType = 3;
                break;
            default:
                categoryType = 0;
        }

        // With zero delay the runnable runs after this call and the current message return.
        new Handler().postDelayed(new SeriesRunnable(this, 0), 0);
    }

    public final void refreshEmptyState() {
        // If there are items, the grid is shown and the empty view hidden. Otherwise the grid is
        // hidden and a fresh empty view is inflated.
        if (!seriesItems.isEmpty()) {
            seriesList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        seriesList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // The container is emptied first, so repeated calls leave exactly one empty view.
        emptyContainer.removeAllViews();
        View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_empty_view, null);
        emptyContainer.addView(emptyView);
        // Tapping the empty view tries the load again.
        emptyView.setOnClickListener(v -> retryAction.run());
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_series;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.hideSystemUi(this);
        ((TextView) findViewById(R.id.app_title)).setText(getString(R.string.title_series));

        View rootView = findViewById(R.id.root_layout);
        rootView.setBackgroundResource(PlayerUtils.getBackgroundResource(this));

        View btnMenu = findViewById(R.id.iv_back);
        // The layout may lack this view, hence the null check; on TV it is hidden.
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new SeriesClickListener(this, 0));
            if (PlayerUtils.isTelevision(this)) btnMenu.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_view_container);

        seriesList = (RecyclerView) findViewById(R.id.series_list);
        episodeList = (RecyclerView) findViewById(R.id.episode_list);

        loadingDialog = new SyncManager(this);
        screenHelper = new ScreenHelper(this, 16, new SeriesCallback(this, 1));

        // The grid has 6 columns, or 7 on TV; the 1 passed to the constructor is replaced by the
        // setSpanCount call.
        int columnCount = 6;
        if (PlayerUtils.isTelevision(SeriesActivity.this)) columnCount = 7;
        GridLayoutManager seriesLayoutManager = new GridLayoutManager(this, 1);
        seriesLayoutManager.setSpanCount(columnCount);
        seriesList.setLayoutManager(seriesLayoutManager);
        RecyclerSetup.apply(seriesList);
        seriesList.setHasFixedSize(true);
        // The scroll listener is given the grid's own layout manager.
        seriesList.addOnScrollListener(new ActivityHolder(SeriesActivity.this, seriesLayoutManager, 6));

        // Orientation 1 is VERTICAL, not reversed.
        LinearLayoutManager episodeLayoutManager = new LinearLayoutManager(this, 1, false);
        episodeList.setLayoutManager(episodeLayoutManager);
        RecyclerSetup.apply(episodeList);
        episodeList.setHasFixedSize(true);

        findViewById(R.id.btn_prev_page).setOnClickListener(new SeriesClickListener(this, 1));
        findViewById(R.id.btn_next_page).setOnClickListener(new SeriesClickListener(this, 2));



        // Both lists exist before the posted runnable below runs, since it runs only after
        // onCreate returns.
        seriesItems = new ArrayList();
        categories = new ArrayList();

        new Handler().postDelayed(new SeriesRunnable(this, 1), 0);
    }

    @Override
    public final void onDestroy() {
        // Shown dialogs are closed before the activity goes, which avoids leaking their windows.
        // Both tasks are cancelled with interruption.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
        if (seasonsDialog != null && seasonsDialog.isShowing()) seasonsDialog.dismiss();
        if (seriesInfoTask != null) seriesInfoTask.cancel(true);
        if (fetchTask != null) fetchTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back finishes this screen directly, without going through onBackPressed.
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    PlayerUtils.handleHomeKey(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a series: it goes to the recents (up to "series_limit", 20 by default) and its seasons
     * and episodes load from the panel; the series callback then shows them.
     */
    public final void openSeries(ChannelItem series) {
        // Opening another series drops the previous series' season load, so only the newest result
        // is awaited.
        if (seriesInfoTask != null) seriesInfoTask.cancel(true);
        // A failure in recording the recents is printed and ignored, so the series still opens.
        try {
            int limit = new AccountStore(this).prefs.getInt("series_limit", 20);
            LocalDatabase database = new LocalDatabase(this);
            database.addItem("recent_series", series, limit);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set before the task starts, so showSeasons and the favourite star refer to this
        // series.
        openSeries = series;
        // The cast throws ClassCastException unless screenHelper's listener implements
        // SeriesInfoTask.Listener.
        seriesInfoTask = new SeriesInfoTask(this, series.seriesId, (SeriesInfoTask.Listener) screenHelper.listener);
        seriesInfoTask.execute();
    }

    /** Opened from the search with a "series_id": that series opens (once). */
    public final void openRequestedSeries() {
        String seriesId = getIntent().getStringExtra("series_id");
        // A missing or empty id does nothing.
        if (seriesId == null || seriesId.isEmpty()) return;
        // The extra is removed before searching, so a later call with the same intent does
        // nothing; with no matching series, nothing opens.
        getIntent().removeExtra("series_id");
        for (Object item : new PlaylistStore(this, 26).getAllSeries()) {
            if (seriesId.equals(((ChannelItem) item).seriesId)) {
                openSeries((ChannelItem) item);
                return;
            }
        }
    }

    /**
     * Shows the opened series' seasons and episodes in a dialog: the seasons on the left, the
     * first season's episodes on the right.
     */
    public final void showSeasons(ArrayList<CategoryItem> loadedSeasons, LinkedHashMap<String, ArrayList<EpisodeItem>> episodes) {
        seasons.clear();
        for (CategoryItem season : loadedSeasons) {
            // A season without a name gets the series_season_name string formatted with its id.
            String name = season.name == null || season.name.isEmpty() ? getString(R.string.series_season_name, season.id) : season.name;
            seasons.add(new CategoryItem(season.id, name));
        }
        seasonEpisodes.clear();
        // The entries are copied into this activity's map; the episode lists themselves are
        // shared, not copied.
        seasonEpisodes.putAll(episodes);
        // Only one seasons dialog is kept; an earlier one still showing is closed first.
        if (seasonsDialog != null && seasonsDialog.isShowing()) seasonsDialog.dismiss();
        seasonsDialog = new Dialog(this);
        seasonsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seasonsDialog.setContentView(R.layout.dialog_series_seasons);
        ((TextView) seasonsDialog.findViewById(R.id.series_title)).setText(openSeries == null ? "" : openSeries.name);
        seasonsDialog.findViewById(R.id.series_close).setOnClickListener(v -> seasonsDialog.dismiss());
        ImageView favourite = (ImageView) seasonsDialog.findViewById(R.id.series_favourite);
        showFavourite(favourite);
        favourite.setOnClickListener(v -> toggleFavourite(favourite));
        RecyclerView seasonList = (RecyclerView) seasonsDialog.findViewById(R.id.season_list);
        seasonList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        seasonAdapter = new ChannelAdapter(this, seasons, new SeriesCallback(this, 3));
        seasonList.setAdapter(seasonAdapter);
        RecyclerView episodeRowList = (RecyclerView) seasonsDialog.findViewById(R.id.season_episode_list);
        episodeRowList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        episodeAdapter = new ChannelAdapter(this, episodeRows, new SeriesCallback(this, 5));
        episodeRowList.setAdapter(episodeAdapter);
        // This runs after both adapters exist, because showSeason updates seasonAdapter and
        // episodeAdapter.
        showSeason(0);
        seasonsDialog.show();
        Window window = seasonsDialog.getWindow();
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        if (window != null) window.setLayout(-1, -1);
    }

    /** The star of the seasons dialog: on when the open series is a favourite ("fav_series"). */
    public final void showFavourite(ImageView favourite) {
        // Without an open series, the star keeps its current image.
        if (openSeries == null) return;
        LocalDatabase database = new LocalDatabase(this);
        boolean isFavourite = Boolean.TRUE.equals(database.containsItem("fav_series", openSeries.seriesId));
        database.close();
        favourite.setImageResource(isFavourite ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
    }

    /** Adds the open series to the favourites, or takes it out, and says which. */
    public final void toggleFavourite(ImageView favourite) {
        if (openSeries == null) return;
        LocalDatabase database = new LocalDatabase(this);
        // The state is read before changing it. The toast and the branch both follow this earlier
        // state: a series that was a favourite is removed and "removed" is shown.
        boolean isFavourite = Boolean.TRUE.equals(database.containsItem("fav_series", openSeries.seriesId));
        if (isFavourite) {
            database.removeItem("fav_series", openSeries.seriesId);
        } else {
            database.addItem("fav_series", openSeries, 0);
        }
        database.close();
        Toast.makeText(this, getString(isFavourite ? R.string.favorite_removed : R.string.favorite_added), Toast.LENGTH_SHORT).show();
        // The star is redrawn from the database after the change, not from the toggled flag.
        showFavourite(favourite);
    }

    /** Lists the episodes of the season at this position of seasons. */
    public final void showSeason(int position) {
        // An out-of-range position changes nothing.
        if (position < 0 || position >= seasons.size()) return;
        selectedSeason = position;
        seasonAdapter.setSelectedPosition(position);
        episodeRows.clear();
        // The map is keyed by season id; a season with no entry shows an empty episode list.
        ArrayList<EpisodeItem> episodes = seasonEpisodes.get(seasons.get(position).id);
        if (episodes != null) {
            for (EpisodeItem episode : episodes) {
                episodeRows.add(new CategoryItem(episode.id, episode.title));
            }
        }
        // Clearing the selection stops a highlight from carrying over from the previous season.
        episodeAdapter.selectedPosition = RecyclerView.NO_POSITION;
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the episode at this position of the chosen season: the season becomes the episode
     * player's list (AppState.episodes), this episode its pick.
     */
    public final void playEpisode(int position) {
        // This returns null when there are no seasons, and any bad position ends here. For
        // example, position 2 of a five-episode season copies all five episodes and sets the
        // selected index to 2.
        ArrayList<EpisodeItem> episodes = seasons.isEmpty() ? null : seasonEpisodes.get(seasons.get(selectedSeason).id);
        if (episodes == null || position < 0 || position >= episodes.size()) return;
        // AppState.episodes is a shared static list, so it is replaced wholesale before the player
        // starts.
        AppState.episodes.clear();
        AppState.episodes.addAll(episodes);
        AppState.selectedEpisodeIndex = position;
        startActivity(new Intent(this, PlayerEpisodesActivity.class));
    }

    /**
     * The field is initialised with the object, so it already exists when refreshEmptyState
     * attaches the empty view's click handler.
     */
    public final RetryRunnable retryAction = new RetryRunnable(this, 7);

}
