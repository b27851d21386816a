/*
 * Runs inside Robolectric with native graphics on a 1280x720 landscape mdpi screen. start() builds
 * each activity with setup() and follows the intents the app starts, one screen at a time. Between
 * screens, run() gives background work real time and the main looper virtual time. printTexts()
 * and save() then report whatever screen the walk stopped on.
 */
package evderex.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start runner, not a test (its name does not end in Test, so `mvn test` skips it). It starts the
 * launcher, lets the app run, follows the screens it opens, prints the texts of the screen reached
 * and saves target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // By name, so this class compiles while the launcher is still left out of the build.
        Class<? extends Activity> launcher = Class.forName("evderex.player.activity.LauncherActivity").asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        run(3000);
        // At most five hops, so screens that keep starting one another cannot loop forever.
        for (int hop = 0; hop < 5; hop++) {
            // Each call takes the next intent recorded by the application shadow, or null when
            // none is left.
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component, such as an implicit one, names no activity class to
            // build, so the walk stops.
            if (next == null || next.getComponent() == null) {
                System.out.println(next == null ? "no further screen" : "started outside the app: " + next);
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the new screen gets its extras.
            activity = Robolectric.buildActivity(type, next).setup().get();
            run(3000);
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, new File("target/start.png"));
    }

    /** Lets background tasks finish and the main looper run for the given virtual time. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            // Each step sleeps 20 ms of real time for background threads, then advances the main
            // looper 100 ms; 3000 ms is 30 steps, about 600 ms of real sleep.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so only texts under visible views are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Before layout the sizes are 0; the fallback matches the configured 1280x720 at mdpi,
        // where one dp is one pixel.
        int width = root.getWidth() > 0 ? root.getWidth() : 1280;
        int height = root.getHeight() > 0 ? root.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file.getAbsolutePath());
    }
}
