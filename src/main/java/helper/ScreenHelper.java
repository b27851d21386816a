/*
 * Holds two unrelated jobs for one screen: static builders that chain fields onto an ApiRequest
 * for the panel, and a sleep-timer prompt tied to the helper's context. The builders nest, so
 * every action request carries the login fields first, then the action, then any extra key.
 * onSleepTimerEnd checks in order that something plays, that an Activity context is not finishing,
 * and whether the prompt is on. Only after all three does it build the dialog, show it and arm a
 * main-thread timeout that the dialog's dismissal cancels.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import evderex.player.R;

import request.ApiRequest;

/**
 * The screen helper the activities keep (callers pass kind 16, the only kind): it builds the panel
 * API requests (the static builders) and shows the sleep timer's timeout prompt for its screen
 * ({@link #onSleepTimerEnd}).
 */
public final class ScreenHelper {

    /** How long an unanswered sleep timer prompt stays before playback is stopped. */
    public static final long PROMPT_TIMEOUT_MS = 30000L;

    /** The screen this helper works for (the prompt's owner). */
    public final Context context;
    /** The screen's callbacks handed in with the helper (may be null). */
    public final Object listener;

    public ScreenHelper(Context context, int kind) {
        this(context, kind, null);
    }

    public ScreenHelper(Context context, int kind, Object listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The login request: the panel answers it with user_info and server_info. */
    public static ApiRequest loginRequest(String username, String password) {
        // Every other builder starts from this one, so the username and password fields come first
        // in each request.
        return new ApiRequest().add("username", username).add("password", password);
    }

    /** A request for one panel action, e.g. "get_live_streams". */
    public static ApiRequest actionRequest(String action, String username, String password) {
        return loginRequest(username, password).add("action", action);
    }

    /** A request for one panel action with one parameter, e.g. "get_short_epg" with "stream_id". */
    public static ApiRequest actionRequest(String action, String key, String value, String username, String password) {
        // The extra pair is added after the action, so the request reads login fields, then
        // action, then this key.
        return actionRequest(action, username, password).add(key, value);
    }

    /**
     * The sleep timer ran out. Nothing happens while nothing plays or the screen is closing.
     * With the prompt on, the user is asked whether to go on watching: the choice (BUTTON_POSITIVE
     * to go on, BUTTON_NEGATIVE to stop) goes to {@code onChoice}, and a prompt left unanswered
     * for {@link #PROMPT_TIMEOUT_MS} counts as stop. With the prompt off, playback is stopped
     * straight away.
     */
    public final void onSleepTimerEnd(Boolean promptEnabled, boolean playing, DialogInterface.OnClickListener onChoice) {
        // A stopped player needs neither a prompt nor a stop, so onChoice is not called at all.
        if (!playing) {
            return;
        }
        // A closing screen gets no prompt and no stop call; a context that is not an Activity
        // skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Boolean.TRUE.equals treats a null setting like false, so an unset prompt stops playback
        // at once; onChoice then gets a null dialog.
        if (!Boolean.TRUE.equals(promptEnabled)) {
            onChoice.onClick(null, DialogInterface.BUTTON_NEGATIVE);
            return;
        }
        // The timeout is posted on the main looper, the same thread the dialog's buttons and
        // dismiss listener run on.
        final Handler handler = new Handler(Looper.getMainLooper());
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sleep_timer_title))
                .setMessage(context.getString(R.string.sleep_timer_message))
                .setPositiveButton(context.getString(R.string.sleep_timer_continue), onChoice)
                .setNegativeButton(context.getString(R.string.sleep_timer_stop), onChoice)
                .setCancelable(false)
                .create();
        // The timeout acts only on a prompt still showing: it dismisses it first, which also runs
        // the dismiss listener, then reports BUTTON_NEGATIVE with the dialog as source.
        final Runnable autoStop = () -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
                onChoice.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        };
        // An answered prompt drops the pending automatic stop.
        dialog.setOnDismissListener(d -> handler.removeCallbacks(autoStop));
        dialog.show();
        // The timeout is armed after show(); a button press dismisses the dialog and removes
        // autoStop, so each prompt gives onChoice a single answer.
        handler.postDelayed(autoStop, PROMPT_TIMEOUT_MS);
    }
}
