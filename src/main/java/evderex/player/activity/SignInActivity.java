/*
 * Shows a sign-in form with username, password, server and port fields and a horizontal list of
 * saved DNS entries read from LocalDatabase. The "from" extra equal to "stream" turns off XUI
 * mode, which changes the table the entries come from. Clicks on sign-in and add go to
 * SignInClickListener. That listener reads the form through the alias fields that onCreate points
 * at the same views and adapter. setLoadingState swaps the form for a progress layout, and both
 * back paths go through ActivityHelper.goBack.
 */
package evderex.player.activity;

import listener.ItemClickCallback;

import navigation.ActivityHelper;

import progress.SyncManager;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.PasswordToggleListener;
import app.callback.SignInClickListener;

import adapter.EpgAdapter;

import java.util.ArrayList;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

import account.AccountStore;

import model.UrlItem;

import database.LocalDatabase;

public class SignInActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;
    public Boolean showPassword = false;
    public Boolean isXuiMode = true;
    public EditText usernameInput, passwordInput, serverInput, portInput;
    public LinearLayout formLayout;
    public AccountStore dialogHelper;
    public EpgAdapter dnsAdapter;
    // The same views and adapter under the names SignInClickListener reads.
    public EditText usernameEdit, passwordEdit, serverUrlEdit, nameEdit;
    public LinearLayout urlInputLayout;
    public EpgAdapter serverAdapter;
    public LocalDatabase dnsStore;
    public SyncManager prefsHelper;


    /**
     * This is static and takes the activity explicitly. true shows the progress layout and hides
     * the main content, and on TV it also moves focus to the sign-in button; false reverses the
     * two visibilities.
     */
    public static void setLoadingState(SignInActivity activity, boolean show) {
        if(show) {
            activity.findViewById(R.id.rl_progress_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_main_content_for_progress).setVisibility(View.GONE);
            if (PlayerUtils.isTvMode(activity)) activity.findViewById(R.id.btn_sign_in).requestFocus();
        }
        else {
            activity.findViewById(R.id.rl_progress_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.rl_main_content_for_progress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_sign_in;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupDisplay(this);
        PlayerUtils.applySignInTheme(this);

        
        // Started with from=stream: not in XUI mode
        String from = getIntent().getStringExtra("from");
        // A missing or different value keeps the default XUI mode.
        if (from != null && from.equals("stream")) {
            isXuiMode = false;
        }
        
        prefsHelper = new SyncManager(this);
        dialogHelper = new AccountStore(this);
        dnsStore = new LocalDatabase(this);
        
        formLayout = (LinearLayout) findViewById(R.id.ll_fields);
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        serverInput = (EditText) findViewById(R.id.et_server);
        portInput = (EditText) findViewById(R.id.et_port);
        // The aliases are set before the click listeners are attached below, so the listeners
        // always see the views.
        urlInputLayout = formLayout;
        usernameEdit = usernameInput;
        passwordEdit = passwordInput;
        serverUrlEdit = serverInput;
        nameEdit = portInput;

        ImageView showHideButton = (ImageView) findViewById(R.id.btn_hide);
        // showPassword starts false, so the hide icon shows first; the toggle listener is given
        // the button so it can swap the image.
        showHideButton.setImageResource(Boolean.TRUE.equals(showPassword) ? R.drawable.ic_show : R.drawable.ic_hide);
        showHideButton.setOnClickListener(new PasswordToggleListener(this, 1, showHideButton));

        findViewById(R.id.btn_sign_in).setOnClickListener(new SignInClickListener(this, 0));
        findViewById(R.id.btn_add).setOnClickListener(new SignInClickListener(this, 1));

        RecyclerView dnsRecycler = (RecyclerView) findViewById(R.id.grid_dns);
        dnsRecycler.setHasFixedSize(true);
        dnsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        /*--- Fill DNS list ---*/
        ArrayList dnsList = new ArrayList();
        // The mode's own table is read; in XUI mode the stream table is read only when the XUI
        // table has no rows.
        dnsList.addAll(dnsStore.queryTable(isXuiMode ? "tbl_dns_xui" : "tbl_dns_stream"));
        if (dnsList.isEmpty()) dnsList.addAll(dnsStore.queryTable("tbl_dns_stream"));

        // Clicks on an entry go to ItemClickCallback; serverAdapter is an alias for this same
        // adapter.
        dnsRecycler.setAdapter(dnsAdapter = new EpgAdapter(this, dnsList, new ItemClickCallback(22, this)));
        serverAdapter = dnsAdapter;

        if (!dnsList.isEmpty()) {
            // Preselect the first entry whose name marks it as active
            int idx = 0;
            for (int i = 0; i < dnsList.size(); i++) {
                // Names are upper-cased before matching, so "(on)", "[On]" and "active" also
                // match. For example, with "Main" and "Backup [on]", entry 1 is preselected; with
                // no match, entry 0 is.
                String name = ((UrlItem) dnsList.get(i)).name.toUpperCase();
                if (name.contains("(ON)") || name.contains("[ON]") || name.contains("ACTIVE")) {
                    idx = i;
                    break;
                }
            }
            dnsAdapter.selectedPosition = idx;
            dnsAdapter.refresh();
        } else {
            // With no saved entries, the list is hidden and the manual fields are made visible.
            dnsRecycler.setVisibility(View.GONE);
            findViewById(R.id.ll_fields).setVisibility(View.VISIBLE);
        }
        // On TV, typing starts at the username field.
        if (PlayerUtils.isTvMode(SignInActivity.this)) usernameInput.requestFocus();
    }

    @Override
    public final void onBackPressed() {
        ActivityHelper.goBack(SignInActivity.this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same route as onBackPressed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityHelper.goBack(SignInActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
