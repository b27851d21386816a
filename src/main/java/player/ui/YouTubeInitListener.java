package player.ui;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import evderex.player.activity.player.YouTubePlayerActivity;

import youtube.YouTubeViewBinder;

public final class YouTubeInitListener extends H7.a_2 {
    public final YouTubePlayerActivity activity; public final View view; public final String videoId;
    public YouTubeInitListener(YouTubePlayerActivity activity, View view, String videoId) {this.activity = activity; this.view = view; this.videoId = videoId;}

    @Override
    public final void f(G7.a_2 youTubePlayer) {
        YouTubePlayerActivity activity = this.activity;
        // The binder is added to player.c before any video is loaded, so it is in place when
        // loading starts.
        YouTubeViewBinder youTubeViewBinder = new YouTubeViewBinder(view, youTubePlayer, activity.playerView);
        K7.h_2 player = (K7.h_2) youTubePlayer;
        player.c.add(youTubeViewBinder);
        // With a null videoId the binder is still attached but nothing is loaded.
        if (videoId != null) {
            Lifecycle lifecycle = activity.getLifecycle();
            // the video only starts playing while the activity is resumed
            J9.d_2.o(player, ((LifecycleRegistry) lifecycle).getCurrentState() == Lifecycle.State.RESUMED, videoId, 0f);
        }
    }
}
