package ad.overlay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.card.layout.CardPresenter;

/** Native banner: a strip along the bottom of the screen, the image with the title and call to action beside it. */
public class BannerAdView extends PlainCardView {
    public BannerAdView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public boolean hasTexts() {
        return true;
    }

    @Override
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public FrameLayout.LayoutParams getRootParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public boolean isReady() {
        setLayoutParams(getRootParams());
        return true;
    }
}
