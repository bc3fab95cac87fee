package app.card.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.game.UnityGameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.ui.gallery.card.OnCloseListener;
import app.ui.gallery.card.OverlayHost;

/** What the native-ad manager hands the ad views: a card with its ad item, a host on the game's activity. */
public final class Cards {
    private Cards() {}

    public static Activity activity() {
        return Robolectric.buildActivity(UnityGameActivity.class).setup().visible().get();
    }

    public static AdItem item(int style) {
        AdItem item = new AdItem();
        item.id = 7;
        item.cardStyle = style;
        return item;
    }

    public static CardPresenter card(AdItem item, int width, int height) {
        CardPresenter card = new CardPresenter(item);
        card.title = "Title";
        card.subtitle = "Play now";
        card.label = "Label";
        card.cardType = "AD";
        if (width > 0) {
            card.thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            card.thumbnail.eraseColor(Color.BLUE);
        }
        return card;
    }

    /** Shows views on the activity's content, as a screen implementing AdHost does. */
    public static class Host implements AdHost, OnCloseListener {
        public final Activity activity;
        public String tag;
        public int closed;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public void loadAdIntoView(View view, String tag) {
            this.tag = tag;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }

        public void onClose() {
            closed++;
        }

        /** As NativeAdManager.show: the close listener, then display through the host; then lays out. */
        public <V extends OverlayHost> V show(V view) {
            view.setOnCloseListener(this);
            view.display(this);
            ShadowLooper.idleMainLooper();
            return view;
        }
    }
}
