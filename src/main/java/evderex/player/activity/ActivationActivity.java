/*
 * Displays the refusal text passed in the "message" extra in a single TextView.
 */
package evderex.player.activity;

import android.os.Bundle;
import android.widget.TextView;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;

/**
 * Shown when the activation check refuses the app: it shows the message it is handed (extra
 * "message") and nothing else. Back closes it.
 */
public class ActivationActivity extends AppCompatActivity {
    public TextView messageText;

    @Override
    public final int setContentViewID() {
        // The layout is supplied through the base class's setContentViewID hook, not through a
        // direct setContentView call here.
        return R.layout.activity_activation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageText = (TextView) findViewById(R.id.tv_activation_message);
        String message = getIntent().getStringExtra("message");
        // A missing extra leaves the text empty.
        messageText.setText(message == null ? "" : message);
    }
}
