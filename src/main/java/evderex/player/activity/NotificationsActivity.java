/*
 * Shows the notifications layout and replaces its body text with the "message" extra when one is
 * given; the back text closes the screen.
 */
package evderex.player.activity;

import android.os.Bundle;
import android.widget.TextView;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;

/**
 * Notifications screen opened from the home screen. It is handed no notifications, so it shows
 * its empty state, or the text of an extra "message" when one is given.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    public final int setContentViewID() {
        return R.layout.activity_notifications;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView body = (TextView) findViewById(R.id.tv_notifications_body);
        String message = getIntent().getStringExtra("message");
        // A null or empty extra leaves the layout's own text in place.
        if (message != null && !message.isEmpty()) {
            body.setText(message);
        }
        findViewById(R.id.tv_notifications_back).setOnClickListener(v -> finish());
    }
}
