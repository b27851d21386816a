/*
 * Turns a click at a list position into the start of a player screen. The kind picks which
 * activity class the held Activity is cast to, which of its lists the position indexes, and which
 * player gets the title and address as extras. The activity must be the class its kind names and
 * its list must still hold the clicked position, or the cast or the get throws.
 */
package binder;

import android.app.Activity;
import android.content.Intent;

import evderex.player.activity.player.PlayerLocalActivity;
import evderex.player.activity.player.PlayerSingleURLActivity;
import evderex.player.activity.ui.LocalStorageActivity;
import evderex.player.activity.ui.SingleStreamActivity;

import listener.ItemClickListener;

import model.StreamRequest;
import model.VideoItem;

/**
 * A pick in a list of playable items, chosen by kind; the target is the list's screen.
 * <ul>
 * <li>7 (LocalStorageActivity, adapter.DateAdapter mode 4): plays the picked video file in the
 * local player, its title and file path as "channel_title" and "channel_url".</li>
 * <li>10 (SingleStreamActivity, list.ListAdapter): plays the picked saved stream in the
 * single-URL player, its title and URL as "channel_title" and "channel_url".</li>
 * </ul>
 */
public final class ImageCallbackBinder implements ItemClickListener {
    public static final int KIND_LOCAL_VIDEOS = 7;
    public static final int KIND_SINGLE_STREAMS = 10;

    /**
     * Fixed at construction; only KIND_LOCAL_VIDEOS and KIND_SINGLE_STREAMS lead to a player.
     */
    public final int kind;
    public final Activity activity;

    public ImageCallbackBinder(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        switch (kind) {
            case KIND_LOCAL_VIDEOS: {
                LocalStorageActivity screen = (LocalStorageActivity) activity;
                VideoItem video = screen.videos.get(position);
                Intent intent = new Intent(screen, PlayerLocalActivity.class);
                intent.putExtra("channel_title", video.title);
                // The local player gets the file path under the same key the stream player uses
                // for a URL.
                intent.putExtra("channel_url", video.path);
                screen.startActivity(intent);
                return;
            }
            case KIND_SINGLE_STREAMS: {
                SingleStreamActivity screen = (SingleStreamActivity) activity;
                StreamRequest stream = (StreamRequest) screen.streams.get(position);
                Intent intent = new Intent(screen, PlayerSingleURLActivity.class);
                intent.putExtra("channel_title", stream.title);
                intent.putExtra("channel_url", stream.url);
                screen.startActivity(intent);
                return;
            }
            default:
                // Any other kind fails on the first click, not at construction.
                throw new IllegalStateException("ImageCallbackBinder kind " + kind + " has no list");
        }
    }
}
