package app.card.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.UnityGameActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import ad.agent.base.AdHost;
import ad.agent.base.NativeAdBridge;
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
        card.sourceLabel = "AD";
        if (width > 0) {
            card.thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            card.thumbnail.eraseColor(Color.BLUE);
        }
        return card;
    }

    /** Hands the card on as the ad layer does (stored by id, dispatched by its types); the view shown, settled. */
    public static View dispatch(AdItem item, CardPresenter card) {
        NativeAdBridge.getInstance().storeNativeData(item.id, card);
        NativeAdBridge.getInstance().dispatchNativeAd(item, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (View) NativeAdBridge.getInstance().nativeAdService.getBaseNativeViewById(item.id);
    }

    /** A finger put down and lifted on the view's centre, delivered to its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Where the view lies in its window, "" when it is shown and wholly inside it. */
    public static String outside(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        boolean inside = view.isShown() && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
        return inside ? "" : view.getId() + " " + view.getWidth() + "x" + view.getHeight() + "@" + at[0] + "," + at[1];
    }

    /** Where the view lies in its window. */
    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view (or one inside it) with the content description, or null. */
    public static View find(View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A server on this machine answering every request with body. */
    public static HttpServer serve(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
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
