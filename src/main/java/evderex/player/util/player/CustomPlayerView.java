/*
 * Adds the app's brightness swipe and shared status label to media3's PlayerView. onTouchEvent
 * turns vertical drags on the left half into BrightnessController.changeBy steps and shows the
 * percentage in the exo_error_message view. The players use that same view for volume, with
 * setIconVolume and setHighlight, and volumeHideRunnable clears text, icon and colour 800 ms
 * later. The swipe works only after setBrightnessControl. refreshVideoSize re-applies the video's
 * aspect ratio after the resize mode changes.
 */
package evderex.player.util.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import evderex.player.R;
import gesture.BrightnessController;

/**
 * The players' media3 PlayerView with the app's additions: a vertical swipe on the left half sets
 * the screen brightness, the error-message line doubles as the volume/boost label (with a volume
 * icon and a highlight while the boost is on), and a refresh of the video frame after a resize.
 */
public class CustomPlayerView extends PlayerView {

    /** Colour of the volume label while the loudness boost is above 0. */
    private static final int HIGHLIGHT_COLOR = 0xFFFFC107;

    /**
     * Clears the volume label; the players post it 800 ms after the last volume key.
     */
    public final Runnable volumeHideRunnable = () -> {
        // Removes the text. The icon and colour are reset too, so the next label starts plain.
        setCustomErrorMessage(null);
        TextView messageView = findViewById(R.id.exo_error_message);
        if (messageView != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            messageView.setTextColor(Color.WHITE);
        }
    };

    /** Volume-up presses in a row that left the system volume unchanged. */
    public int volumeUpRepeatCount;
    // The same runnable under the names some players post it by, and their own repeat counters.
    public final Runnable hideRunnable = volumeHideRunnable;
    /**
     * All these fields hold the same object, so removeCallbacks with any one of them cancels a
     * post made under another name.
     */
    public final Runnable hideControlsRunnable = volumeHideRunnable;
    public final Runnable clearMessageRunnable = volumeHideRunnable;
    /**
     * This class never reads or writes these counters; only the players use them.
     */
    public int volumeRepeat;
    public int volumeStepCount;
    public int volumeUpPresses;

    /**
     * Stays null until setBrightnessControl; while it is null, every touch goes straight to
     * PlayerView.
     */
    private BrightnessController brightnessControl;
    /**
     * The Y where the last brightness step was applied, not the last event's Y, so small moves add
     * up until they pass 1% of the height.
     */
    private float lastTouchY;
    /**
     * Set on each ACTION_DOWN; it decides the whole gesture.
     */
    private boolean brightnessSwipe;
    /**
     * True once a step was applied in the current gesture; ACTION_UP reads it to swallow the
     * release.
     */
    private boolean brightnessChanged;

    public CustomPlayerView(Context context) {
        super(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBrightnessControl(BrightnessController brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    public void hideControls() {
        hideController();
    }

    public void showControls() {
        showController();
    }

    public void handleBackPressed() {
        hideControls();
    }

    public void handleUnmappedKey() {
        showControls();
    }

    /**
     * Reports PlayerView's fully-visible state, not a partly shown controller.
     */
    public boolean isControllerVisible() {
        return isControllerFullyVisible();
    }

    /** The volume icon beside the label: sound on, or muted at step 0. */
    public void setIconVolume(boolean audible) {
        // The view is looked up on each call; if the layout lacks it, nothing happens.
        TextView messageView = findViewById(R.id.exo_error_message);
        if (messageView != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(
                    audible ? R.drawable.ic_player_volume_on : R.drawable.ic_player_volume_off, 0, 0, 0);
        }
    }

    /** The label turns amber while the loudness boost is above the system maximum. */
    public void setHighlight(boolean highlighted) {
        TextView messageView = findViewById(R.id.exo_error_message);
        if (messageView != null) {
            messageView.setTextColor(highlighted ? HIGHLIGHT_COLOR : Color.WHITE);
        }
    }

    /**
     * Gives the content frame the playing video's aspect ratio again and lays it out, so a new
     * resize mode shows at once.
     */
    public void refreshVideoSize() {
        AspectRatioFrameLayout contentFrame = findViewById(R.id.exo_content_frame);
        if (contentFrame == null) {
            return;
        }
        Player player = getPlayer();
        if (player != null) {
            VideoSize videoSize = player.getVideoSize();
            // An unknown size (0) keeps the frame's current ratio, but the layout is still
            // requested.
            if (videoSize.width > 0 && videoSize.height > 0) {
                // Example: 1440x1080 with pixel ratio 4/3 gives 1440*1.333/1080 ≈ 1.78, a 16:9
                // frame.
                contentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
        }
        contentFrame.requestLayout();
    }

    /**
     * A vertical drag that starts on the left half changes the brightness; anything else goes to
     * the PlayerView (taps show and hide the controller).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would make the delta a division by zero.
        if (brightnessControl != null && getHeight() > 0) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // On a 1920-pixel-wide view, x 959 starts a brightness swipe and x 960 does
                    // not.
                    brightnessSwipe = event.getX() < getWidth() / 2f;
                    brightnessChanged = false;
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (brightnessSwipe) {
                        // Positive when the finger moves up. Example: height 1000 and a 25-pixel
                        // move up give delta 0.025, so brightness rises 2.5 points.
                        float delta = (lastTouchY - event.getY()) / getHeight();
                        // Moves of 1% of the height or less neither change brightness nor move
                        // lastTouchY; returning true below keeps applied steps from PlayerView.
                        if (Math.abs(delta) > 0.01f) {
                            lastTouchY = event.getY();
                            brightnessChanged = true;
                            int percent = brightnessControl.changeBy(delta);
                            setCustomErrorMessage(getContext().getString(R.string.player_brightness_label, percent));
                            // Removing before posting restarts the 800 ms timer, so the label
                            // stays up while the swipe goes on.
                            removeCallbacks(volumeHideRunnable);
                            postDelayed(volumeHideRunnable, 800L);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The end of a brightness swipe is not a tap: the controller stays as it is.
                    if (brightnessChanged) {
                        brightnessChanged = false;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Taps, right-half drags and small moves all reach PlayerView here.
        return super.onTouchEvent(event);
    }
}
