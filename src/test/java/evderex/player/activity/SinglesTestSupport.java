/*
 * Helpers shared by the screen tests: they start the panel as a child Java process, put a
 * signed-in account in place, build screens with the network switched off, fetch list rows, and
 * advance Robolectric's paused main looper. startPanel returns the process and reports its port
 * through the array, and the caller must destroy it. signInAndLoad builds on signIn and then runs
 * one AccountFetchTask. waitFor is the polling loop the tests use to wait on asynchronous work.
 */
package evderex.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import account.AccountStore;
import app.listeners.DateCheckListener;
import app.task.AccountFetchTask;

/** Shared steps of the single-stream, local-video, web, radio and speed-test screen tests. */
public final class SinglesTestSupport {
    private SinglesTestSupport() {
    }

    /** How long the panel may take to start (it compiles its source first, slow on a busy machine). */
    private static final long PANEL_START_MILLIS = 60_000;

    /** Starts stubs/panel on a free port and waits until it answers; the caller destroys the process. */
    public static Process startPanel(int[] portOut) throws Exception {
        return startPanel(portOut, null);
    }

    /**
     * Starts stubs/panel on a free port; the caller destroys the process. With a log, every line the panel
     * prints (the requests it saw) is appended to it, and the wait is for its "listening" line; without one,
     * its output is discarded and the wait is until its port answers.
     */
    public static Process startPanel(int[] portOut, StringBuffer log) throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // panel can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the same Java as the test JVM on the single source file, which is compiled before
        // it starts listening.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merges stderr into stdout, so the reader thread sees both and a startup failure shows in
        // the log.
        ProcessBuilder builder = new ProcessBuilder(java, "stubs/panel/Panel.java", String.valueOf(port))
                .redirectErrorStream(true);
        if (log == null) {
            // With no log the output is discarded, so the child never blocks on a full pipe.
            builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        }
        Process panel = builder.start();
        if (log != null) {
            // Appends lines as the panel prints them until the stream closes; as a daemon it never
            // keeps the JVM alive after the tests.
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(panel.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        log.append(line).append('\n');
                    }
                } catch (Exception ignored) {
                    // The panel was stopped.
                }
            });
            reader.setDaemon(true);
            reader.start();
        }
        // Both modes poll every 50 ms until PANEL_START_MILLIS has passed.
        long deadline = System.currentTimeMillis() + PANEL_START_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            if (log != null) {
                // With a log, readiness is a line containing listening and no test connection is
                // made, so every request in the log comes from the code under test.
                if (log.indexOf("listening") >= 0) {
                    portOut[0] = port;
                    return panel;
                }
                Thread.sleep(50);
                continue;
            }
            // Without a log, a successful connect means the port is open; a refused connect
            // throws, and the loop sleeps and retries.
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                portOut[0] = port;
                return panel;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        // On time-out the process is destroyed before failing, and any captured log is added to
        // the message.
        panel.destroy();
        throw new AssertionError("panel did not start" + (log == null ? "" : ": " + log));
    }

    /** Stops or continues the panel process. */
    public static void signal(Process panel, String signal) throws Exception {
        // Sends the signal with the system kill command; its exit code must be 0, so a bad signal
        // name or an ended process fails the test.
        assertEquals(0, new ProcessBuilder("kill", "-" + signal, String.valueOf(panel.pid())).start().waitFor());
    }

    /** Stores the panel's user (demo / demo123) on the server as signed in with the login type. */
    public static AccountStore signIn(String server, String loginType) {
        // Writes into the application's AccountStore, which the screens built afterwards read.
        AccountStore account = new AccountStore(RuntimeEnvironment.getApplication());
        account.setUserName("demo");
        account.setPassword("demo123");
        account.setServer(server);
        account.setLoginType(loginType);
        // The islogged flag is committed, so it is stored before any screen starts.
        account.editor.putBoolean("islogged", true).commit();
        return account;
    }

    /** Signs in as the panel's user and loads one section (AccountFetchTask mode) as the home screen does. */
    public static AccountStore signInAndLoad(String server, int mode) throws InterruptedException {
        AccountStore account = signIn(server, "one_ui");
        // Holds the status the task reports to handleResult; null means no result yet.
        AtomicReference<String> loaded = new AtomicReference<>();
        new AccountFetchTask(RuntimeEnvironment.getApplication(), new DateCheckListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void handleResult(String status, String message) {
                loaded.set(status);
            }
        }, mode).execute();
        waitFor(() -> loaded.get() != null);
        // Any status other than 1 from the task fails here, before the account is returned.
        assertEquals("1", loaded.get());
        return account;
    }

    /**
     * Sets a home screen up offline, so that its activation check (run on resume while online, and
     * refused by the stand-in server) waits; the connection is back once it shows.
     */
    public static <T extends Activity> ActivityController<T> setupOffline(Class<T> screen, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network so the finally block can put it back.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            // setup runs create, start and resume while no network is reported, so the check on
            // resume sees the device offline.
            return Robolectric.buildActivity(screen, intent).setup();
        } finally {
            // Restored even if setup throws, so later steps are not left offline.
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    /** The row view at a position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        // Robolectric lays nothing out on its own; without this 800 by 1200 layout no view holders
        // exist and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position outside the laid-out area, or -1, gives no holder and fails here with the
        // position in the message.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static void idle() {
        // Runs every task due now on the paused main looper without moving its clock forward.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed posts) until done holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms of looper time plus 20 ms of real sleep, about 10 s; the
        // sleep gives background threads such as network calls time to post their results.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle and check after the loop, so a condition met in the final round still passes
        // and a miss fails with timed out.
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
