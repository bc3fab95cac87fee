/*
 * Starts the web screens the app shares content through. launchDetail posts its work through
 * MainHandler, then starts WebViewActivity with a ShareData holding only the tag and label.
 * openPage starts WebPageActivity at once with url, title and HTML as extras, but only from an
 * Activity context.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webbrowser.WebViewActivity;
import com.dktgjo.WebPageActivity;

import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.message.base.SingletonBase;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecoder;

public class ShareLauncher extends SingletonBase {
    public static ShareLauncher getDefault() {
        return (ShareLauncher) SingletonBase.getInstance(ShareLauncher.class);
    }

    public void launch(final Context context, final String tag) {
        // Passes a null label, which ShareData carries through the parcel as null.
        launchDetail(context, tag, null);
    }

    public void launchDetail(final Context context, final String tag, final String label) {
        // Intent building and startActivity run later inside the posted Runnable, not in the
        // caller's frame, so launchDetail returns before the screen starts.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                ShareData data = new ShareData();
                data.tag = tag;
                data.label = label;
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 109), data);
                context.startActivity(intent);
            }
        });
    }

    public void openPage(final Context context, final String url, final String title, final String htmlContent) {
        // Any other context only logs a warning holding the url, and no page opens.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 146), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 65), title);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 142), htmlContent);
            context.startActivity(intent);
        } else {
            Logger.w(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 117) + url);
        }
    }
}
