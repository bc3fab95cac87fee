package ad.overlay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.card.layout.CardPresenter;

/** Embedded native ad (NativeAdManager.openEmbeddedAd): the card's own view or image filling the host's place. */
public class EmbeddedAdView extends PlainCardView {
    public EmbeddedAdView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public FrameLayout.LayoutParams getRootParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }
}
