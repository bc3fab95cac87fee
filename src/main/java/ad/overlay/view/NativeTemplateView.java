package ad.overlay.view;

import android.content.Context;

import app.card.layout.CardPresenter;

/** The plain native template: the image above the title, description and call to action. */
public class NativeTemplateView extends PlainCardView {
    public NativeTemplateView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public boolean hasTexts() {
        return true;
    }
}
