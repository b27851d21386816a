package player.ui;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import evderex.player.activity.player.YouTubePlayerActivity;

import youtube.YouTubeViewBinder;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

public final class YouTubeInitListener extends AbstractYouTubePlayerListener {
    public final YouTubePlayerActivity activity; public final View view; public final String videoId;
    public YouTubeInitListener(YouTubePlayerActivity activity, View view, String videoId) {this.activity = activity; this.view = view; this.videoId = videoId;}

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        YouTubePlayerActivity activity = this.activity;
        // The binder is added to the player's listeners before any video is loaded, so it is in place when
        // loading starts.
        YouTubeViewBinder youTubeViewBinder = new YouTubeViewBinder(view, youTubePlayer, activity.playerView);
        YouTubePlayer player = youTubePlayer;
        player.addListener(youTubeViewBinder);
        // With a null videoId the binder is still attached but nothing is loaded.
        if (videoId != null) {
            Lifecycle lifecycle = activity.getLifecycle();
            // the video only starts playing while the activity is resumed
            YouTubePlayerUtils.loadOrCueVideo(player, (LifecycleRegistry) lifecycle, videoId, 0f);
        }
    }
}
