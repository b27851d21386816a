/*
 * Sets the screen up for playback before any view work: landscape, window and system UI changes,
 * and the screen kept on. It then reads the id and binds the player view to the activity
 * lifecycle. Only with a usable id does it swap in the app's control layout and start the iframe
 * player. onDestroy releases the view whichever path onCreate took.
 */
package evderex.player.activity.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import player.ui.YouTubeInitListener;

/**
 * Full-screen player of one YouTube video, the id handed in "video_id". The library's own controls
 * are off; the app's controls (youtube.YouTubeViewBinder) drive the player once it is ready, and
 * the video loads while the screen is resumed (else it is cued).
 */
public class YouTubePlayerActivity extends AppCompatActivity {
    public YouTubePlayerView playerView;
    public String videoId;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window setup come before the id is read, so even the missing-id toast
        // shows on a full-screen landscape window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.hideSystemUi(this);
        PlayerUtils.keepScreenOn(this);
        videoId = getIntent().getStringExtra("video_id");
        playerView = findViewById(R.id.youtube_player_view);
        // Registered before the id check, so the view follows the activity's lifecycle even when
        // no video is started.
        getLifecycle().addObserver(playerView);
        if (videoId == null || videoId.isEmpty()) {
            Toast.makeText(this, getString(R.string.kanal_bilgileri_eksik), Toast.LENGTH_SHORT).show();
            // Leaves the player uninitialized with the screen still open; onDestroy still releases
            // the view.
            return;
        }
        View controls = playerView.inflateCustomPlayerUi(R.layout.youtube_player_controls);
        // controls(0) turns off the iframe's own controls, so only the inflated layout handles
        // input; the listener gets that layout and the id to bind once the player is ready.
        playerView.initialize(new YouTubeInitListener(this, controls, videoId),
                new IFramePlayerOptions.Builder().controls(0).build());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
