/*
 * Reads the url, title and html extras from the launching intent, lets WebPages.show build a
 * title-over-WebView screen, then fills the WebView; WebPages is public and static so other
 * activities can build the same screen.
 */
package com.dktgjo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/** A web page opened by ShareLauncher.openPage: the given html, or else the given url, under its title. */
public class WebPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra keys are decoded at runtime; the url also serves as the base address for html.
        String url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 146));
        String title = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 65));
        String html = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 142));
        WebView webView = WebPages.show(this, title);
        // html wins when both are given and loads with url as its base, so relative links resolve
        // against it; with neither, the page stays blank.
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The plain screen both web activities show: a title line above a WebView. */
    public static final class WebPages {
        private WebPages() {}

        public static WebView show(Activity activity, String title) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setPadding(24, 24, 24, 24);
            // The title row takes only its own height; padding is 24 raw pixels and text size 18
            // sp.
            root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            WebView webView = new WebView(activity);
            // Zero height with weight 1 makes the WebView fill all space below the title.
            root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            activity.setTitle(title);
            activity.setContentView(root);
            return webView;
        }
    }
}
