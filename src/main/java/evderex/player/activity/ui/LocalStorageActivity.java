/*
 * Lists the device's video files. onCreate sets up the list, then either calls loadVideos at once
 * or asks for the read permission. The answer arrives in onRequestPermissionsResult, which either
 * loads or shows the empty state. loadVideos empties the shared videos list before ActivityTask 9
 * refills it, and refreshEmptyState chooses between the list and the empty text from that list's
 * size.
 */
package evderex.player.activity.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callback.ActivityTask;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import model.VideoItem;
import progress.SyncManager;

/**
 * The device's video files (MP4 and AVI in the MediaStore), read by ActivityTask 9 into an
 * adapter.DateAdapter (mode 4); a pick plays the file in the local player
 * (binder.ImageCallbackBinder 7). Reading the MediaStore needs the video read permission, which
 * is asked for first when not yet granted.
 */
public class LocalStorageActivity extends AppCompatActivity {
    /**
     * This request code is matched in onRequestPermissionsResult, so answers to other requests are
     * ignored.
     */
    private static final int REQUEST_READ_VIDEOS = 1;

    public ArrayList<VideoItem> videos;
    public SyncManager progressDialog;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    /** The list when videos were found, else the empty text. */
    public final void refreshEmptyState() {
        PlayerUtils.showList(this, recyclerView, emptyContainer, !videos.isEmpty());
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_local_storage;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerUtils.setupPlainScreen(this);

        // The list exists before any load starts, because loadVideos and refreshEmptyState both
        // use it.
        videos = new ArrayList<>();
        progressDialog = new SyncManager(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyContainer = findViewById(R.id.empty_view_container);

        PlayerUtils.setupBack(this, findViewById(R.id.iv_back));

        // From API 33 on, videos need READ_MEDIA_VIDEO; older releases use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ_VIDEOS);
        }
    }

    /** Reads the videos again from the MediaStore. */
    public final void loadVideos() {
        // The list is cleared first, so a repeated load does not append the same files twice.
        videos.clear();
        new ActivityTask(9, this).execute();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_VIDEOS) {
            return;
        }
        // An empty results array, which Android returns when the request is cancelled, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else {
            // Without the permission nothing can be listed.
            refreshEmptyState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkActivation();
    }

    @Override
    public final void onDestroy() {
        // The dialog is cancelled before the activity is torn down.
        PlayerUtils.cancelDialog(progressDialog);
        super.onDestroy();
    }
}
