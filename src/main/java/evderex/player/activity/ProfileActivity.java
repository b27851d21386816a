/*
 * Fills the profile layout from stored account values: user name and server come from
 * AccountStore, status, expiry and connections from its preferences. Nothing is fetched or
 * refreshed; the screen shows what was saved.
 */
package evderex.player.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import account.AccountStore;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

/**
 * The signed-in account as the panel reported it at login: user name, status, expiry, connections
 * and server.
 */
public class ProfileActivity extends AppCompatActivity {
    public AccountStore accountStore;

    @Override
    public final int setContentViewID() {
        return R.layout.activity_profile;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountStore(this);
        // Missing keys fall back to an empty status, an expiry of "0" and "0 / 0" connections;
        // e.g. stored active 1 and maximum 2 show "1 / 2".
        SharedPreferences prefs = accountStore.prefs;
        ((TextView) findViewById(R.id.tv_profile_user)).setText(accountStore.getUserName());
        ((TextView) findViewById(R.id.tv_profile_status)).setText(prefs.getString("status", ""));
        ((TextView) findViewById(R.id.tv_profile_expiry)).setText(
                PlayerUtils.formatDate(prefs.getString("exp_date", "0"), "dd MMM yyyy"));
        ((TextView) findViewById(R.id.tv_profile_connections)).setText(
                prefs.getString("active_cons", "0") + " / " + prefs.getString("max_connections", "0"));
        ((TextView) findViewById(R.id.tv_profile_server)).setText(accountStore.getServerUrl());
        // The back text only closes the screen.
        findViewById(R.id.tv_profile_back).setOnClickListener(v -> finish());
    }
}
