package ad.overlay.view;

import android.content.Context;

import app.card.layout.CardPresenter;

/** Native card (open types 16 to 18): the image above the title, description and call to action, with a close button. */
public class CardAdView extends PlainCardView {
    public CardAdView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public boolean hasTexts() {
        return true;
    }

    @Override
    public boolean hasClose() {
        return true;
    }
}
