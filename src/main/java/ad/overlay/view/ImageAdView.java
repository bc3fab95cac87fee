package ad.overlay.view;

import android.content.Context;

import app.card.layout.CardPresenter;

/** Native image ad (open type 5): the card's image alone, with the source label, across the screen. */
public class ImageAdView extends PlainCardView {
    public ImageAdView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }
}
