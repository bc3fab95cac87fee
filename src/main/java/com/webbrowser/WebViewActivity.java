package com.webbrowser;

import android.app.Activity;
import android.os.Bundle;

import com.dktgjo.WebPageActivity;

import app.common.text.codec.strings.StringDecoder2;
import app.share.ShareData;

/** The page ShareLauncher.launch/launchDetail opens: the url its ShareData tag names, titled with its label. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData data = getIntent().getParcelableExtra(StringDecoder2.decode(new byte[]{}, 109));
        if (data == null) {
            finish();
            return;
        }
        WebPageActivity.WebPages.show(this, data.label != null ? data.label : data.title).loadUrl(data.tag);
    }
}
