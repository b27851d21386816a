/*
 * Pauses the player of one of six screens when the dialog is answered with anything but the
 * positive button. The screen is chosen by the kind number given at construction. Each player is
 * read from a static field on its activity class at click time, so the player current at that
 * moment is the one paused.
 */
package callback;

import android.content.DialogInterface;

import androidx.media3.common.Player;

import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.player.PlayerEpisodesActivity;
import evderex.player.activity.player.PlayerLiveActivity;
import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;

/**
 * The answer to the sleep timer's "still watching?" prompt (ScreenHelper.onSleepTimerEnd), for the screen kind names: 4
 * live TV, 7 episodes, 8 live player, 9 local player, 10 movie, 11 single URL. Going on keeps the
 * player as it is; stopping (also when the prompt goes unanswered or is off) pauses that screen's
 * player.
 */
public final class Callback implements DialogInterface.OnClickListener {
    public final int kind;

    public Callback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button keeps playback going. The negative, neutral or any other which
        // value falls through to the pause.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        Player player;
        // Any kind outside 4, 7, 8, 9 and 10 lands in default, so an unknown kind, such as 5,
        // pauses PlayerSingleURLActivity.player.
        switch (kind) {
            case 4:
                player = LiveTvActivity.player;
                break;
            case 7:
                player = PlayerEpisodesActivity.player;
                break;
            case 8:
                player = PlayerLiveActivity.player;
                break;
            case 9:
                player = PlayerLocalActivity.player;
                break;
            case 10:
                player = PlayerMovieActivity.player;
                break;
            default:
                player = PlayerSingleURLActivity.player;
                break;
        }
        // The static field can be null when that screen has no player. setPlayWhenReady(false)
        // pauses the player without releasing it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
}
