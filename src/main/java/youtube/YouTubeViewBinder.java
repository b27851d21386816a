/*
 * Connects a controls view to a YouTubePlayer both ways: taps and drags become play, pause and
 * seekTo calls, and the player's state, duration and current-second callbacks redraw the icon,
 * seek bar, time and spinner. Callbacks arrive only once this object is added to the player as a
 * listener. playing, durationSeconds and seeking are the state the two directions share.
 */
package youtube;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Locale;

import evderex.player.R;

/**
 * The YouTube player's own controls over the video: play/pause, a seek bar with the position and
 * length, and a spinner while the video buffers. Tapping the video shows or hides them.
 */
public final class YouTubeViewBinder extends AbstractYouTubePlayerListener {
    public final View view;
    public final YouTubePlayer youTubePlayer;
    public final YouTubePlayerView playerView;
    public final View panel;
    public final ImageView playPauseButton;
    public final TextView timeView;
    public final SeekBar seekBar;
    public final ProgressBar loading;
    /**
     * Last state the player reported; the button chooses between pause and play from it rather
     * than flipping its own value.
     */
    public boolean playing;
    /**
     * Stays 0 until onVideoDuration runs, so until then the time shows a length of 0:00.
     */
    public float durationSeconds;
    /**
     * True while the thumb is dragged, so playback updates do not pull it away from the finger.
     */
    public boolean seeking;

    public YouTubeViewBinder(View view, YouTubePlayer youTubePlayer, YouTubePlayerView playerView) {
        this.view = view;
        this.youTubePlayer = youTubePlayer;
        this.playerView = playerView;
        // All five ids must be in view; the button and the seek bar are dereferenced right away in
        // this constructor.
        panel = view.findViewById(R.id.yt_controls_panel);
        playPauseButton = view.findViewById(R.id.yt_play_pause);
        timeView = view.findViewById(R.id.yt_time);
        seekBar = view.findViewById(R.id.yt_seek);
        loading = view.findViewById(R.id.yt_loading);
        playPauseButton.setOnClickListener(v -> {
            if (playing) {
                youTubePlayer.pause();
            } else {
                youTubePlayer.play();
            }
        });
        view.setOnClickListener(v -> panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags update the time here; progress set by onCurrentSecond already writes
                // the time itself.
                if (fromUser) {
                    showTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                // Seeks once, on release, to the bar's value, which is in seconds because the
                // bar's max was set to the duration.
                youTubePlayer.seekTo(bar.getProgress());
            }
        });
    }

    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        // Buffering counts as not playing, so while buffering the panel reappears and the spinner
        // shows.
        playing = state == PlayerConstants.PlayerState.PLAYING;
        playPauseButton.setImageResource(playing ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        loading.setVisibility(state == PlayerConstants.PlayerState.BUFFERING ? View.VISIBLE : View.GONE);
        // While playing the controls step aside; paused or ended, they come back.
        panel.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onVideoDuration(YouTubePlayer player, float duration) {
        durationSeconds = duration;
        // The bar works in whole seconds; a 125.7-second video gets max 125.
        seekBar.setMax((int) duration);
    }

    @Override
    public void onCurrentSecond(YouTubePlayer player, float second) {
        if (!seeking) {
            seekBar.setProgress((int) second);
            showTime(second);
        }
    }

    private void showTime(float second) {
        timeView.setText(format(second) + " / " + format(durationSeconds));
    }

    private static String format(float seconds) {
        // Example: 3725.9 seconds truncates to 3725, which gives 1 hour, 2 minutes and 5 seconds,
        // shown as "1:02:05"; 125 seconds gives "2:05" with no hour part. Locale.US keeps the
        // digits ASCII.
        int total = (int) seconds;
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        int secs = total % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
