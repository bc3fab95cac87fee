package app.card.layout;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.List;

import ad.sdk.core.config.AdItem;
import app.ui.gallery.card.OverlayHost;
import app.ui.gallery.view.CardData;

/**
 * A card an ad view shows: texts, images, the source label and logo, and the binding of the view's parts, whose
 * clicks count as clicks on the ad and reach the ad manager's item (its host) and the ad view that holds them.
 */
public class CardPresenter extends BaseCard {
    public String subtitle;
    public String buttonText;
    /** The source label ("ad" or the network's name) shown in the corner of the image. */
    public String sourceLabel;
    public String label;
    public String imageUrl;
    public Bitmap sourceLogo;
    public CardData.PresenterMarker marker;
    public ViewConfig viewConfig;

    public CardPresenter(AdItem adItem) {
        super(adItem);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getSourceLogo() {
        return sourceLogo;
    }

    public void setPresenter(CardData.PresenterMarker marker) {
        this.marker = marker;
    }

    public void applyConfigLayout(ViewConfig viewConfig, List<View> clickViews, FrameLayout.LayoutParams params) {
        this.viewConfig = viewConfig;
        bindClicks(viewConfig.getViews());
    }

    public void applyLayoutParams(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        bindClicks(clickViews);
    }

    private void bindClicks(List<View> views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this::onAdClick);
            }
        }
    }

    public void onAdClick(View view) {
        if (host != null) {
            host.onClicked();
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof OverlayHost) {
                ((OverlayHost) parent).onClick();
                return;
            }
        }
    }
}
