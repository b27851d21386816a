/*
 * Checks three player screens that share the same intent extras. The single-URL player is run
 * against a local panel process, both for a stream that plays and for one that is refused and
 * retried. The local-file and downloaded-file players get a temporary file of generated AAC
 * frames, and the downloaded file is first encrypted with AES/CTR. Further checks cover
 * picture-in-picture, a second screen keeping the static player when the first screen is
 * destroyed, and the toast each player shows when its extras are missing.
 */
package evderex.player.activity.player;

import static evderex.player.activity.SinglesTestSupport.startPanel;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.media3.common.Player;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import evderex.player.R;

/** The single-URL, local-file and downloaded-file players. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void singleUrlPlaysPanelStreamAndRetriesRefusedOne() throws Exception {
        int[] port = new int[1];
        Process panel = startPanel(port);
        try {
            String base = "http://127.0.0.1:" + port[0] + "/";
            // The intent helper sets the channel_title and channel_url extras, which all three
            // players read.
            PlayerSingleURLActivity a = Robolectric.buildActivity(PlayerSingleURLActivity.class,
                    intent(PlayerSingleURLActivity.class, "My Stream", base + "live/demo/demo123/101.mp3")).setup().get();
            assertEquals("My Stream", ((TextView) a.findViewById(R.id.channel_title)).getText().toString());
            assertEquals(base + "live/demo/demo123/101.mp3", PlayerSingleURLActivity.player.getCurrentMediaItem().localConfiguration.uri.toString());
            // The panel served it: the player reached READY.
            waitFor(() -> PlayerSingleURLActivity.player.getPlaybackState() == Player.STATE_READY);
            // The first activity is finished before the refused stream opens, so only one
            // single-URL player is active.
            a.finish();

            // Wrong password: the panel answers 403, the player retries up to 5 times, then fails.
            ShadowToast.reset();
            // The URL puts "wrong" where the password goes, so the panel refuses it.
            Robolectric.buildActivity(PlayerSingleURLActivity.class,
                    intent(PlayerSingleURLActivity.class, "Refused", base + "live/demo/wrong/101.mp3")).setup();
            waitLong(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
            assertTrue(ShadowToast.showedToast("Playback error - 5/5 "));
            // Confirms the attempt count stops at five and never goes beyond.
            assertTrue(!ShadowToast.showedToast("Playback error - 6/5 "));
        } finally {
            panel.destroy();
        }
    }

    @Test
    public void localPlaysFilePath() throws Exception {
        // The .aac suffix makes the local path a recognisable audio file; deleteOnExit removes it
        // after the run.
        File file = File.createTempFile("clip", ".aac");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(adts());
        }
        // The controller is kept so the first screen's lifecycle can be driven step by step later.
        ActivityController<PlayerLocalActivity> first = Robolectric.buildActivity(PlayerLocalActivity.class,
                intent(PlayerLocalActivity.class, "Clip", file.getAbsolutePath())).setup();
        PlayerLocalActivity a = first.get();
        assertEquals("Clip", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        waitFor(() -> PlayerLocalActivity.player.getPlaybackState() == Player.STATE_READY);

        // Paused into picture-in-picture, the clip keeps playing in its window.
        a.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        // Pausing while in picture-in-picture must leave playWhenReady true, because the clip
        // keeps playing in the small window.
        first.pause();
        assertTrue(PlayerLocalActivity.player.getPlayWhenReady());

        // A clip opened while the first screen still exists keeps its player when that screen goes.
        PlayerLocalActivity b = Robolectric.buildActivity(PlayerLocalActivity.class,
                intent(PlayerLocalActivity.class, "Clip 2", file.getAbsolutePath())).setup().get();
        // The first screen is destroyed only after the second exists; the static player must still
        // be the one attached to b's view.
        first.stop().destroy();
        assertNotNull(PlayerLocalActivity.player);
        assertSame(b.playerView.getPlayer(), PlayerLocalActivity.player);
    }

    @Test
    public void downloadPlaysEncryptedFile() throws Exception {
        // Encrypted as PlaylistStore.decryptToFile stores a download.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // CTR mode with no padding gives a ciphertext the same length as the plaintext, 850 bytes
        // here, and the player decrypts it on the fly.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES"),
                new IvParameterSpec("IV_PLACEHOLDER__".getBytes()));
        File file = File.createTempFile("saved", "");
        file.deleteOnExit();
        try (OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
            out.write(adts());
        }
        Robolectric.buildActivity(PlayerDownloadActivity.class,
                intent(PlayerDownloadActivity.class, "Saved", file.getAbsolutePath())).setup();
        // Reaching READY with no player error shows that the decrypted bytes were parsed as valid
        // AAC frames.
        waitFor(() -> PlayerDownloadActivity.player.getPlaybackState() == Player.STATE_READY);
        assertNull(PlayerDownloadActivity.player.getPlayerError());
    }

    @Test
    public void missingExtrasEndInToast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The single-URL player with no extras ends in a "Failed" toast only after its retries, so
        // it needs waitLong; the local and download players show their toasts right away.
        Robolectric.buildActivity(PlayerSingleURLActivity.class).setup();
        waitLong(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
        Robolectric.buildActivity(PlayerLocalActivity.class).setup();
        assertEquals(context.getString(R.string.kanal_bilgileri_eksik), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(PlayerDownloadActivity.class).setup();
        assertEquals(context.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
    }

    private static Intent intent(Class<?> player, String title, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("channel_title", title).putExtra("channel_url", url);
    }

    /** 50 small ADTS (AAC) frames: enough for the extractor to recognise the file. */
    private static byte[] adts() {
        // Each frame is 7 header bytes plus 10 payload bytes, which matches len = 17; the header
        // carries len split across its fourth to sixth bytes. Fifty frames make 850 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < 50; k++) {
            int len = 17;
            out.write(0xFF); out.write(0xF1); out.write(0x50); out.write(0x80 | ((len >> 11) & 0x3));
            out.write((len >> 3) & 0xFF); out.write(((len & 0x7) << 5) | 0x1F); out.write(0xFC);
            for (int j = 0; j < 10; j++) {
                out.write(j == 0 ? 0x21 : 0);
            }
        }
        return out.toByteArray();
    }
    /** Runs the main looper 200 ms of clock per step (the player's load retries back off for seconds) until done holds. */
    static void waitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 1500 steps of 200 ms, or 300 s of looper clock; the 10 ms real sleep gives
        // background loader threads time to run between steps.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(10);
        }
        // Checks the condition once more, so running out of steps fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
