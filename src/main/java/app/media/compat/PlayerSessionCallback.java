/*
 * Connects a media3 Player and a compat MediaSessionCompat in both directions. When the callback
 * is a PlayerSessionCallback, openSession stores the session and bitmap loader in it, registers it
 * as the player's listener and publishes the current state before activating the session. From
 * then on each session command is forwarded to the player. Each batch of player events rewrites
 * the session's playback state and, when the media metadata changed, its title, artist and
 * artwork. The session field stays null until openSession sets it, and each update returns early
 * while it is null.
 */
package app.media.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;

/**
 * The players' media session (androidx.media MediaSessionCompat): media buttons, headsets and the
 * system's media controls drive the player, and the session shows the player's state and the
 * title/artwork of what plays.
 */
public final class PlayerSessionCallback extends MediaSessionCompat.Callback implements Player.Listener {
    /**
     * The same set of actions is advertised in every state, so controllers offer all these buttons
     * at all times.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_FAST_FORWARD | PlaybackStateCompat.ACTION_REWIND
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

    public final Player player;
    public MediaSessionCompat session;
    public BitmapLoader bitmapLoader;

    public PlayerSessionCallback(Player player) {
        this.player = player;
    }

    /**
     * Opens an active session for the player with the given callback and extras. The custom layout
     * and token extras have no place in a compat session and are not used.
     */
    public static MediaSessionCompat openSession(Context context, Player player, List customLayout,
                                                 MediaSessionCompat.Callback callback, Bundle tokenExtras,
                                                 Bundle sessionExtras, BitmapLoader bitmapLoader) {
        // The session tag is the simple class name of the context, for example the activity that
        // opens it.
        MediaSessionCompat session = new MediaSessionCompat(context, context.getClass().getSimpleName());
        session.setCallback(callback);
        session.setExtras(sessionExtras);
        // A callback of any other type is installed on the session but gets no player events, so
        // the session's state and metadata are never filled in for it.
        if (callback instanceof PlayerSessionCallback) {
            PlayerSessionCallback sessionCallback = (PlayerSessionCallback) callback;
            sessionCallback.session = session;
            sessionCallback.bitmapLoader = bitmapLoader;
            player.addListener(sessionCallback);
            // Publishing the state now lets controllers see the player's current state at once,
            // rather than after its first event.
            sessionCallback.updateState();
        }
        // Activation comes last, so controllers only see the session once its callback and first
        // state are in place.
        session.setActive(true);
        return session;
    }

    @Override
    public void onPlay() {
        // An idle player, for example after onStop or an error, must be prepared again before
        // play() can start playback.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onStop() {
        // stop() leaves the player idle, and the next onPlay prepares it again.
        player.stop();
    }

    @Override
    public void onSeekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void onFastForward() {
        // seekForward and seekBack move by the player's configured seek increments.
        player.seekForward();
    }

    @Override
    public void onRewind() {
        player.seekBack();
    }

    @Override
    public void onSkipToNext() {
        player.seekToNext();
    }

    @Override
    public void onSkipToPrevious() {
        // Under media3's rules, seekToPrevious restarts the current item instead of moving back
        // when playback is far enough past its start.
        player.seekToPrevious();
    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {
        // The state is rewritten on every batch of events, not only on state changes, so position
        // and speed stay current after seeks and speed changes.
        updateState();
        if (events.contains(Player.EVENT_MEDIA_METADATA_CHANGED)) {
            updateMetadata(eventPlayer.getMediaMetadata());
        }
    }

    /** The session's playback state follows the player's. */
    public void updateState() {
        if (session == null) {
            return;
        }
        int state;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case Player.STATE_READY:
                // READY is split by playWhenReady: player.pause() leaves the state READY with
                // playWhenReady false, and that is shown as paused.
                state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                // IDLE and any other state map to STATE_NONE.
                state = PlaybackStateCompat.STATE_NONE;
                break;
        }
        // Position and speed are sampled once here, and controllers extrapolate the position from
        // them until the next update.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, player.getCurrentPosition(), player.getPlaybackParameters().speed)
                .build());
    }

    private void updateMetadata(MediaMetadata metadata) {
        if (session == null) {
            return;
        }
        // The same builder is reused by the artwork callback, so the bitmap is added on top of
        // this title and artist.
        final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        if (metadata.title != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.title.toString());
        }
        if (metadata.artist != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.artist.toString());
        }
        // The text metadata is published at once; artwork is added later, and only if it loads.
        session.setMetadata(builder.build());
        if (bitmapLoader != null) {
            ListenableFuture<Bitmap> artwork = bitmapLoader.loadBitmapFromMetadata(metadata);
            if (artwork != null) {
                // With directExecutor the callback runs on whichever thread completes the artwork
                // future.
                Futures.addCallback(artwork, new FutureCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (session != null) {
                            session.setMetadata(builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap).build());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // No artwork: the title alone stays on the session.
                    }
                }, MoreExecutors.directExecutor());
            }
        }
    }
}
