/*
 * Runs the whole download path against two servers: the panel process started by
 * SinglesTestSupport for the movie files, and an in-process HttpServer for the posters. The panel
 * is paused with STOP while two movies are queued through their details screens into a
 * Robolectric-built DownloadService, then resumed with CONT. After that the test checks the
 * encrypted files, the poster files, the database rows, the downloads screen's play intent and
 * deletion. It watches the static DownloadService.downloadQueue and the service's finished and
 * downloadThread fields; details() and download() repeat the UI steps that start the service.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.signal;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import database.LocalDatabase;
import evderex.player.R;
import evderex.player.activity.player.PlayerDownloadActivity;
import model.DownloadItem;

/** Downloads of panel movies (stubs/panel): queue, encrypted file with icon and row, list, play, delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images are decoded for real
    public void downloadListPlayDelete() throws Exception {
        // Filled by startPanel with the panel's log, in which the order of the two movie requests
        // is checked below.
        StringBuffer panelLog = new StringBuffer();
        int[] ports = new int[1];
        Process panel = SinglesTestSupport.startPanel(ports, panelLog);
        int port = ports[0];
        // The panel's movies have no poster: a local server gives the first one its poster, and the
        // second one a page that is not an image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x12 PNG, so the service gets an image it can decode and save.
        ImageIO.write(new BufferedImage(8, 12, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back when the poster URL is
        // built.
        HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        icons.createContext("/poster.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        icons.createContext("/page.html", exchange -> {
            // 6 is the byte length of "<html>".
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        icons.start();
        try {
            String server = "http://127.0.0.1:" + port + "/";
            String poster = "http://127.0.0.1:" + icons.getAddress().getPort() + "/poster.png";
            Context context = RuntimeEnvironment.getApplication();
            SinglesTestSupport.signIn(server, "");

            // Download on a movie's details queues it; the service starts it at once. The panel is
            // held still meanwhile, so the first download is still running when a second movie is
            // queued: the second waits behind it.
            DetailsMovieActivity fastRoadDetails = details("1001", "Fast Road", poster);
            // The second movie's icon URL answers with HTML, which yields no poster file, as
            // checked further down.
            DetailsMovieActivity lastSignalDetails = details("1002", "Last Signal", poster.replace("poster.png", "page.html"));
            // STOP holds the panel process still, so the first download cannot finish before the
            // second is queued.
            signal(panel, "STOP");
            Intent first = download(fastRoadDetails);
            // startCommand(0, 1) delivers the first intent with flags 0 and start id 1.
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, first).create().startCommand(0, 1);
            Intent second = download(lastSignalDetails);
            // The second intent goes to the same service instance with start id 2.
            service.withIntent(second).startCommand(0, 2);
            // Both are in the queue: the running download is still counted while its thread waits
            // on the panel.
            assertEquals(2, DownloadService.downloadQueue.size());
            assertEquals(Boolean.FALSE, service.get().finished);
            assertTrue(service.get().downloadThread.isAlive());
            // CONT lets the panel answer again, so both downloads run to the end.
            signal(panel, "CONT");

            LocalDatabase database = new LocalDatabase(context);
            // Done means two rows, an empty queue and finished set to true.
            waitFor(() -> database.getDownloads().size() == 2 && DownloadService.downloadQueue.isEmpty()
                    && Boolean.TRUE.equals(service.get().finished));
            // 1001.mp4 was requested before 1002.mkv, so the queue runs in the order the movies
            // were added.
            assertTrue(panelLog.indexOf("1001.mp4") < panelLog.indexOf("1002.mkv"));

            // Each file is under the app's files, AES/CTR-encrypted: decrypted, it is the panel's file.
            File folder = new File(context.getExternalFilesDir(""), "temp");
            // The stored name is the movie name with spaces turned into underscores, an
            // underscore, then the stream id: "Fast Road" and 1001 give Fast_Road_1001.
            File movie = new File(folder, "Fast_Road_1001");
            assertTrue(movie.exists());
            assertTrue(new File(folder, "Last_Signal_1002").exists());
            byte[] served = read(server + "movie/demo/demo123/1001.mp4");
            byte[] stored = Files.readAllBytes(movie.toPath());
            // CTR with no padding encrypts byte for byte, so the stored file is exactly as long as
            // the served one.
            assertEquals(served.length, stored.length);
            // Different bytes show the file is not stored as served.
            assertFalse(java.util.Arrays.equals(served, stored));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES"), new IvParameterSpec("IV_PLACEHOLDER__".getBytes()));
            // Decrypting with this key and IV must give back exactly the panel's file.
            assertArrayEquals(served, cipher.doFinal(stored));

            // The rows: newest first; the first movie's poster saved beside the downloads, the URLs stored encrypted.
            ArrayList<DownloadItem> rows = database.getDownloads();
            // getDownloads lists newest first, so Last Signal, queued second, comes first.
            assertEquals("Last Signal", rows.get(0).name);
            // The HTML icon left no poster file for the second movie.
            assertFalse(new File(context.getExternalFilesDir(""), "tempim/Last_Signal_1002.jpg").exists());
            DownloadItem fastRoad = rows.get(1);
            assertEquals("1001", fastRoad.streamId);
            assertEquals("Fast_Road_1001", fastRoad.tempName);
            // streamIcon is the local poster path, tempim/<tempName>.jpg under the app's external
            // files; both sides are made absolute before comparing.
            assertEquals(new File(context.getExternalFilesDir(""), "tempim/Fast_Road_1001.jpg").getAbsolutePath(), new File(fastRoad.streamIcon).getAbsolutePath());
            assertTrue(new File(fastRoad.streamIcon).length() > 0);
            // getDownloads hands back the plain URL, while the raw column read next holds no
            // "demo123", so the stored value is encrypted.
            assertEquals(server + "movie/demo/demo123/1001.mp4", fastRoad.videoUrl);
            // try-with-resources closes the cursor even if an assertion fails.
            try (Cursor cursor = database.database.rawQuery("SELECT video_url FROM download_movie WHERE stream_id=?", new String[]{"1001"})) {
                assertTrue(cursor.moveToFirst());
                assertFalse(cursor.getString(0).contains("demo123"));
            }

            // The downloads screen lists both with their files; play opens the download player on the file.
            DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            waitFor(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() == 2);
            assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
            // The screen's order is not assumed; the Fast Road row is found by its name.
            int fastRoadRow = "Fast Road".equals(screen.downloads.get(0).name) ? 0 : 1;
            assertEquals(movie.getAbsolutePath(), screen.downloads.get(fastRoadRow).filePath);
            View row = row(screen.recyclerView, fastRoadRow);
            assertEquals("Fast Road", ((android.widget.TextView) row.findViewById(R.id.tv_download_name)).getText().toString());
            row.findViewById(R.id.btn_download_play).performClick();
            Intent play = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(PlayerDownloadActivity.class.getName(), play.getComponent().getClassName());
            // The player gets the path of the local encrypted file, not the panel URL.
            assertEquals(movie.getAbsolutePath(), play.getStringExtra("channel_url"));
            assertEquals("Fast Road", play.getStringExtra("channel_title"));

            // Delete, confirmed, removes the file, its poster and its row.
            row.findViewById(R.id.btn_download_delete).performClick();
            // The confirmation dialog is the latest one shown.
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The count is awaited, because the list may update later than the confirm click.
            waitFor(() -> screen.recyclerView.getAdapter().getItemCount() == 1);
            assertFalse(movie.exists());
            assertFalse(new File(fastRoad.streamIcon).exists());
            assertEquals(1, database.getDownloads().size());
            assertEquals("Last Signal", screen.downloads.get(0).name);
            service.destroy();
        } finally {
            // Both servers are stopped whatever the outcome; 0 means no wait for open exchanges.
            icons.stop(0);
            panel.destroy();
        }
    }

    /** Opens a movie's details as the movie grid does. */
    private static DetailsMovieActivity details(String id, String name, String icon) throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsMovieActivity.class);
        open.putExtra("stream_id", id);
        open.putExtra("stream_name", name);
        open.putExtra("stream_icon", icon);
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, open).setup().get();
        // infoLoaded is awaited so that the Download button acts on the loaded details.
        waitFor(() -> details.infoLoaded);
        return details;
    }

    /** Presses Download on the details; returns the intent that starts the download service. */
    private static Intent download(DetailsMovieActivity details) {
        details.findViewById(R.id.btn_download).performClick();
        // Pressing Download starts the service, so its intent is the next one recorded by the
        // application shadow.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static byte[] read(String address) throws Exception {
        // Reads the file straight from the panel so it can be compared with the stored copy.
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }
}
