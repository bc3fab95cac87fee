package ad.overlay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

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

    /** The card wraps its content in the middle of the screen, so its close lies on its corner. */
    @Override
    public boolean isReady() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return true;
    }
}
