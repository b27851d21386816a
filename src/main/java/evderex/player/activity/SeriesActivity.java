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

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.r_2;

import adapter.ChannelAdapter;
import adapter.SeasonLoader;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import model.CategoryItem;

/**
 * Series browser with a paged grid of series, a category adapter and an episode list.
 */
public class SeriesActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;

    public Boolean isLoading = false;
    public Boolean isPending = false;
    public Boolean isReady = false;
    public int pageNumber = 1; // default page number
    public String categoryCode = "0"; // default category code
    public int categoryType = 0; // default category type
    public ArrayList seriesItems;
    public ArrayList categories;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView seriesList;
    public RecyclerView episodeList;
    public SyncManager loadingDialog;
    public r_2 requestManager;
    public SeasonLoader seasonLoader;
    public LoadListTask fetchTask;

    /**
     * Index into categories. It starts at 1, so playSelected needs at least two categories unless
     * selectCategory has run first.
     */
    public int selectedIndex = 1;
    public ChannelAdapter categoryAdapter;

    /**
     * Uses the current pageNumber, categoryCode and categoryType. The task is kept so
     * selectCategory can cancel it.
     */
    public final void startFetch() {
        fetchTask = new LoadListTask(this, pageNumber, categoryCode, categoryType, new TaskDispatcher(29, this));
        fetchTask.execute();
    }

    /**
     * An available target opens the season dialog for the selected category. Otherwise the
     * fallback is posted with zero delay and runs after the current call returns.
     */
    public final void playSelected() {
        if (PlayerUtils.isRestricted(((CategoryItem) categories.get(selectedIndex)).name)) {
            new SeasonDialog(this, selectedIndex, new SeriesCallback(this, 4));
        } else {
            new Handler().postDelayed(new SeriesRunnable(this, 2), 0);
        }
    }

    /**
     * Out-of-range positions return before any state changes.
     */
    public final void selectCategory(int position) {
        if (position < 0 || position >= categories.size()) return;
        selectedIndex = position;
        categoryCode = ((CategoryItem) categories.get(position)).id;
        categoryAdapter.setSelectedPosition(position);

        // The previous category's fetch is cancelled before its items are cleared, so the two
        // categories' results do not mix.
        if (fetchTask != null) fetchTask.cancel(true);
        isLoading = true;
        if (!seriesItems.isEmpty()) seriesItems.clear();
        if (seasonLoader != null) seasonLoader.cancelLoad();

        // Set category type
        switch (((CategoryItem) categories.get(position)).id) {
            // Codes "01", "02" and "03" map to types 1, 2 and 3. Any other code, including the
            // default "0", gives type 0.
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

        // A zero-delay post defers the reload until selectCategory has returned.
        new Handler().postDelayed(new SeriesRunnable(this, 0), 0);
    }

    /**
     * Shows the grid when there are items. Otherwise the grid is hidden and the container is
     * emptied first, so repeated calls never stack empty views.
     */
    public final void refreshEmptyState() {
        if (!seriesItems.isEmpty()) {
            seriesList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            return;
        }
        seriesList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        // Inflated with a null parent, so layout_* attributes on the XML root are not applied.
        View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_empty_view, null);
        emptyContainer.addView(emptyView);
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
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new SeriesClickListener(this, 0));
            // On TV the on-screen back arrow is hidden; the remote's back key covers it.
            if (PlayerUtils.isTelevision(this)) btnMenu.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyContainer = (FrameLayout) findViewById(R.id.empty_view_container);

        seriesList = (RecyclerView) findViewById(R.id.series_list);
        episodeList = (RecyclerView) findViewById(R.id.episode_list);

        loadingDialog = new SyncManager(this);
        requestManager = new r_2(this, 16, new SeriesCallback(this, 1));

        // Six columns on touch devices, seven on TV.
        int columnCount = 6;
        if (PlayerUtils.isTelevision(SeriesActivity.this)) columnCount = 7;
        GridLayoutManager seriesLayoutManager = new GridLayoutManager(1);
        seriesLayoutManager.q1(columnCount);
        seriesList.setLayoutManager(seriesLayoutManager);
        RecyclerSetup.apply(seriesList);
        seriesList.setHasFixedSize(true);
        seriesList.j(new ActivityHolder(SeriesActivity.this, seriesLayoutManager, 6));

        LinearLayoutManager episodeLayoutManager = new LinearLayoutManager(1);
        episodeList.setLayoutManager(episodeLayoutManager);
        RecyclerSetup.apply(episodeList);
        episodeList.setHasFixedSize(true);

        findViewById(R.id.btn_prev_page).setOnClickListener(new SeriesClickListener(this, 1));
        findViewById(R.id.btn_next_page).setOnClickListener(new SeriesClickListener(this, 2));



        // Both lists must exist before the posted runnable and refreshEmptyState read them.
        seriesItems = new ArrayList();
        categories = new ArrayList();

        // The initial load is deferred until onCreate has returned.
        new Handler().postDelayed(new SeriesRunnable(this, 1), 0);
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before destruction, so its window is not left attached to a
        // finished activity.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.cancel();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back finishes directly and does not go through onBackPressed.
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
     * Field initializer: created when the activity is constructed, before onCreate.
     */
    public final RetryRunnable retryAction = new RetryRunnable(this, 7);

}
