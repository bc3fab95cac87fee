package ad.overlay.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.card.layout.CardPresenter;

/**
 * Native image-and-text ad laid out by its open type: 6 the image above the texts, 7 the image left of them,
 * 8 the image right of them; with a close button.
 */
public class ImageTextAdView extends CardAdView {
    public ImageTextAdView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public int getOrientation() {
        return adItem.getOpenType() == 6 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
    }

    @Override
    public boolean isMediaLast() {
        return adItem.getOpenType() == 8;
    }
}
