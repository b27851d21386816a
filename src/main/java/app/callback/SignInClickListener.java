/*
 * Handles the two buttons of SignInActivity, selected by actionId. Id 0 validates the sign-in form
 * and, if nothing fails and a network is available, starts a PlaylistLoadTask login whose result
 * goes to ResultCallback id 3. Any other id switches to UsersListActivity. Each failing field gets
 * an error message, and focus moves to the last failing field checked; a server URL that contains
 * a blacklist entry shows a toast and also blocks the request.
 */
package app.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import helper.ScreenHelper;

import state.AppState;
import evderex.player.activity.SignInActivity;
import evderex.player.activity.UsersListActivity;
import evderex.player.util.PlayerUtils;
import app.task.PlaylistLoadTask;
import model.UrlItem;
import request.ApiRequest;
import toast.ToastUtils;
import evderex.player.R;

public final class SignInClickListener implements View.OnClickListener {
    public final int actionId;
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The password check sets error on both branches, so this starting value is never read.
        // Every later check can only set error to true.
        boolean error = true;
        View focus = null;
        SignInActivity activity = this.activity;
        switch (actionId) {
            case 0: {
                activity.usernameEdit.setError(null);
                activity.passwordEdit.setError(null);
                activity.nameEdit.setError(null);
                // Without a typed URL, the server selected in the list is used.
                if (activity.urlInputLayout.getVisibility() == View.GONE) {
                    // An empty URL on the selected server entry falls back to a fixed default
                    // address.
                    if (((UrlItem) activity.serverAdapter.items.get(activity.serverAdapter.selectedPosition)).url.isEmpty()) {
                        activity.serverUrlEdit.setText("https://server.example");
                    } else {
                        activity.serverUrlEdit.setText(((UrlItem) activity.serverAdapter.items.get(activity.serverAdapter.selectedPosition)).url);
                    }
                }
                String name = activity.nameEdit.getText().toString();
                String username = activity.usernameEdit.getText().toString();
                String password = activity.passwordEdit.getText().toString();
                String serverUrl = activity.serverUrlEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    activity.passwordEdit.setError(PlayerUtils.getErrorText(activity.getString(R.string.error_field_required)));
                    focus = activity.passwordEdit;
                    error = true;
                } else {
                    error = false;
                }
                if (!TextUtils.isEmpty(password) && password.isEmpty()) {
                    activity.passwordEdit.setError(PlayerUtils.getErrorText(activity.getString(R.string.error_invalid_input)));
                    focus = activity.passwordEdit;
                    error = true;
                }
                // Any trailing space in the password is rejected. For example, "abc " fails while
                // " abc" passes.
                if (activity.passwordEdit.getText().toString().endsWith(" ")) {
                    activity.passwordEdit.setError(PlayerUtils.getErrorText(activity.getString(R.string.error_trailing_space)));
                    focus = activity.passwordEdit;
                    error = true;
                }
                // Checks run in the order password, username, server URL, so when several fail the
                // later field takes focus. A username with an empty name copies the username into
                // the name field.
                if (TextUtils.isEmpty(username)) {
                    activity.usernameEdit.setError(PlayerUtils.getErrorText(activity.getString(R.string.error_field_required)));
                    focus = activity.usernameEdit;
                    error = true;
                } else if (TextUtils.isEmpty(name)) {
                    activity.nameEdit.setText(activity.usernameEdit.getText().toString());
                }
                if (TextUtils.isEmpty(serverUrl)) {
                    activity.serverUrlEdit.setError(PlayerUtils.getErrorText(activity.getString(R.string.error_field_required)));
                    focus = activity.serverUrlEdit;
                    error = true;
                }
                if (!AppState.blacklist.isEmpty()) {
                    for (int i = 0; i < AppState.blacklist.size(); i++) {
                        // Matching uses contains, so an entry that appears anywhere in the URL
                        // blocks it. The toast is shown without changing focus, and the loop stops
                        // at the first match.
                        if (activity.serverUrlEdit.getText().toString().contains(AppState.blacklist.get(i).url)) {
                            ToastUtils.show(activity, "Blacklist", 0);
                            error = true;
                            break;
                        }
                    }
                }
                // On any error only focus moves. Otherwise network availability is checked first,
                // and a no-internet toast replaces the request when no network is reported.
                if (error) {
                    if (focus != null) {
                        focus.requestFocus();
                    }
                } else if (PlayerUtils.isNetworkAvailable(activity)) {
                    // ScreenHelper.loginRequest packs the credentials into the request, and the
                    // task posts to serverUrl with ResultCallback id 3 on this activity as the
                    // receiver.
                    ResultCallback callback = new ResultCallback(3, activity);
                    ApiRequest params = ScreenHelper.loginRequest(username, password);
                    new PlaylistLoadTask(callback, serverUrl, params).execute(new String[0]);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.no_internet), 0);
                }
                return;
            }
            default: {
                int i = SignInActivity.INITIAL_FLAG;
                activity.getClass();
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing UsersListActivity in the task and
                // clears the activities above it. An empty "from" extra is passed, and the sign-in
                // screen then finishes.
                Intent intent = new Intent(activity, UsersListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
