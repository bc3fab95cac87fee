/*
 * Checks that ShareLauncher opens pages in WebViewActivity or WebPageActivity, and that the app's
 * FileProvider serves back a file it wrote. Each page test uses a real UnityGameActivity and reads
 * the Intent it started from the activity's shadow. It then builds the target activity from that
 * Intent and inspects the WebView through the shadow's record of the last load. webViewOf depends
 * on each page's layout: a LinearLayout whose first child is a title TextView and whose second
 * child is the WebView.
 */
package app.share;

import static app.config.RemoteConfigTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dktgjo.WebPageActivity;
import com.game.UnityGameActivity;
import com.webbrowser.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh game activity
     * whose started-activity queue is empty.
     */
    private final UnityGameActivity game = Robolectric.setupActivity(UnityGameActivity.class);

    @Test
    public void launchDetailOpensTheWebViewWithItsData() {
        ShareLauncher.getDefault().launchDetail(game, "https://example.test/terms", "Terms");
        // Runs any work posted to the main looper, so the activity start has happened before the
        // Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("Terms", page.getTitle().toString());
        // WebViewActivity loads the address directly, which the shadow records as the last loaded
        // URL, and it uses the title extra as the activity title.
        assertEquals("https://example.test/terms", shadowOf(webViewOf(page)).getLastLoadedUrl());
    }

    @Test
    public void openPageShowsHtmlOrUrlAndNeedsAnActivity() {
        ShareLauncher.getDefault().openPage(game, "https://example.test/", "Notice", "<p>hello</p>");
        Intent started = shadowOf(game).getNextStartedActivity();
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        // When HTML is given, the page loads that markup with the URL as its base instead of
        // loading the URL.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webViewOf(page)).getLastLoadDataWithBaseURL();
        assertEquals("<p>hello</p>", loaded.data);
        assertEquals("https://example.test/", loaded.baseUrl);

        // When the HTML is null, the same call loads the URL itself.
        ShareLauncher.getDefault().openPage(game, "https://example.test/a", "A", null);
        page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("https://example.test/a", shadowOf(webViewOf(page)).getLastLoadedUrl());

        // From the Application rather than an Activity, openPage starts nothing, so the
        // application's queue stays empty.
        Application app = RuntimeEnvironment.getApplication();
        ShareLauncher.getDefault().openPage(app, "https://example.test/b", "B", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileProviderServesAnAppFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = write("shared.txt", "content");
        // The authority is the package name plus ".fileprovider"; getUriForFile turns the written
        // file into a content: URI, and the resolver must stream back its bytes.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("content", new String(in.readAllBytes()));
        }
    }

    private static WebView webViewOf(android.app.Activity page) {
        // The first child of android.R.id.content is the page's own root; the casts and the
        // TextView check fail if that layout changes.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof TextView);
        return (WebView) root.getChildAt(1);
    }
}
