/*
 * Checks the multi-screen layout setting and the multi-screen view that reads it. Picking a layout
 * and pressing cancel must leave the saved type at 0. Saving shows a progress layout for up to 600
 * ms of clock, then restores the form with a "Save Data" toast and stores type 3. A newly built
 * MultipleScreenActivity must then create three player views.
 */
package evderex.player.activity.setting;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import evderex.player.R;
import evderex.player.activity.MultipleScreenActivity;

/** The multi-screen setting saves a layout, and the multi-screen view opens with that many players. */
@RunWith(RobolectricTestRunner.class)
public class SettingMultiScreenActivityTest {

    @Test
    public void chosenLayoutShowsThatManyPlayers() {
        ActivityController<SettingMultiScreenActivity> controller = Robolectric.buildActivity(SettingMultiScreenActivity.class).setup();
        SettingMultiScreenActivity activity = controller.get();
        RadioGroup group = activity.findViewById(R.id.screen_group);

        // Cancel drops an unsaved pick.
        group.getChildAt(2).performClick();
        // The third radio is picked but cancel is pressed, so the stored type stays 0.
        activity.findViewById(R.id.button_cancel).performClick();
        assertEquals(0, activity.checkedType());

        group.getChildAt(2).performClick();
        // Saving hides the form and shows the progress layout until the delayed save completes.
        activity.findViewById(R.id.button_save).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.containerLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
        // Advancing 600 ms of clock lets the delayed save finish and swaps the two layouts back.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_save).getVisibility());
        assertEquals("Save Data", ShadowToast.getTextOfLatestToast());
        // The radio at child index 2 is stored as type 3.
        assertEquals(3, activity.checkedType());

        // A fresh activity reads the saved type, so it should build three player views.
        MultipleScreenActivity screens = Robolectric.buildActivity(MultipleScreenActivity.class).setup().get();
        assertEquals(3, screens.playerViews.size());
        controller.pause().stop().destroy();
    }
}
