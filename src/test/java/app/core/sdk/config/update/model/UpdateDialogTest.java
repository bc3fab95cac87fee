/*
 * Exercises the update prompt under Robolectric against a real game activity. An optional update
 * shows its description and, once dismissed, leaves the ad-shown setting true. A required update
 * downloads an APK from a local HTTP server into the app's files directory and starts an install
 * intent. A Prompt built with false shows nothing at once but leads to a new dialog once the clock
 * moves on. Each test idles the main looper by hand so posted work runs, then reads the newest
 * dialog from ShadowDialog.
 */
package app.core.sdk.config.update.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.game.UnityGameActivity;
import com.sun.net.httpserver.HttpServer;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.card.layout.Cards;
import app.config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * Built through create, start and resume for each test instance, so every test gets its own
     * fully started activity.
     */
    private final Activity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();

    @Test
    public void anOptionalUpdateShowsItsTextAndLaterClosesIt() {
        // Cleared first so the last assertion proves that the right button set the flag, and that
        // no earlier test did.
        AppSettings.getInstance().setAdShown(false);
        UpdateDialogHandler handler = new UpdateDialogHandler(new UpdateConfig("2", "Bug fixes"));
        // This test asserts nothing about the download, so the loopback address on port 1 need not
        // answer.
        handler.show(activity, new UpdateDownload("http://127.0.0.1:1/none.apk"));
        // show posts its work to the main looper; idling runs it so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bug fixes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // The right button is the closing path for an optional update: afterwards the dialog is
        // hidden and the flag is set.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getInstance().isAdShown());
    }

    @Test
    public void aRequiredUpdateDownloadsAndInstallsTheNewVersion() throws Exception {
        // These exact bytes are later read back from update.apk to prove the file was written from
        // the response body.
        byte[] apk = "new version".getBytes("UTF-8");
        // Returns a started server that serves these bytes; the finally block stops it even when
        // an assertion fails.
        HttpServer server = Cards.serve(apk);
        // FileProvider keeps each authority's roots for the JVM: drop those of earlier tests' apps.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must open it before it can be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        try {
            UpdateDownload download = new UpdateDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
            // Running the Prompt directly with true shows the dialog at once, so no idling is
            // needed before reading it.
            new UpdateDialogHandler.Prompt(new UpdateDialogHandler(new UpdateConfig("1", "Required")), true, activity, download).run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The left button starts the download.
            dialog.findViewById(R.id.tv_left_btn).performClick();
            Intent install = null;
            // Waits at most 100 rounds of 50 ms, so about five seconds. The download runs off the
            // main thread and its result is posted back, so each round sleeps, then idles the
            // looper, then checks for a started activity.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            // If the loop ran out, install is still null and this line throws a
            // NullPointerException rather than an assertion failure.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(download.downloaded);
            // The bar reads 100 once the whole body has arrived.
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
            assertEquals("new version", new String(java.nio.file.Files.readAllBytes(
                    new File(activity.getFilesDir(), "update.apk").toPath()), "UTF-8"));
        } finally {
            // A delay of zero closes the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void aPromptForAnActivityNotReadyTriesAgainLater() {
        // ShadowDialog keeps the newest dialog across tests, so the test compares against whatever
        // was newest beforehand.
        Dialog before = ShadowDialog.getLatestDialog();
        UpdateDialogHandler handler = new UpdateDialogHandler(new UpdateConfig("2", "Later"));
        // An empty URL is enough here because no download is started.
        new UpdateDialogHandler.Prompt(handler, false, activity, new UpdateDownload("")).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity comparison: after a plain idle no new dialog has appeared.
        assertTrue(before == ShadowDialog.getLatestDialog());
        // Moving the looper clock forward two seconds runs the delayed retry, which then shows a
        // new dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }
}
