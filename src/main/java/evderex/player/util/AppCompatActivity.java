package evderex.player.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's base activity. Each screen names its layout through {@link #setContentViewID()};
 * the base sets it as the content view in {@link #onCreate(Bundle)}, so a subclass can look up
 * its views right after {@code super.onCreate}. It is a FragmentActivity, so a LifecycleOwner
 * whose lifecycle is a LifecycleRegistry (the YouTube player observes it).
 */
public abstract class AppCompatActivity extends FragmentActivity {

    /** The layout resource of this screen. */
    public abstract int setContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewID());
    }
}
