/*
 * Lays out, in one horizontal row, an image for each card presenter built from the ad's mutual
 * items, and shows or closes the row as an overlay. The constructor reads the items once and hands
 * each presenter to addCard, which fills its image and passes it to the card. display asks the
 * host to attach the row, or the shared loader when there is no host. close detaches the row and
 * then tells the listener.
 */
package ad.overlay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.agent.base.AdConfig;
import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.card.layout.BaseCard;
import app.card.layout.CardPresenter;
import app.image.cache.ImageLoader;
import app.ui.gallery.card.OnCloseListener;
import app.ui.gallery.card.OverlayHost;
import com.cyretro.unity.Logger;
import core.sdk.common.base.ui.AdViewUtils;

/**
 * The materials of one ad shown side by side (NativeAdManager uses it when the ad has two stored items): each
 * card's image, whose click counts for that card.
 */
public class MutualAdView extends LinearLayout implements OverlayHost {
    private static final String TAG = "MutualAdView";
    public final String adId;
    public final List<CardPresenter> cards = new ArrayList<>();
    public OnCloseListener onCloseListener;

    public MutualAdView(Context context, String adId) {
        super(context);
        this.adId = adId;
        setOrientation(HORIZONTAL);
        // Items whose base card is not a CardPresenter are skipped, so the row can hold fewer
        // images than there are items, or none at all.
        for (AdItem item : AdConfig.getInstance().getMutualAdItems(adId)) {
            BaseCard card = AdConfig.getInstance().getBaseCard(item);
            if (card instanceof CardPresenter) {
                addCard((CardPresenter) card);
            }
        }
    }

    private void addCard(final CardPresenter card) {
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        // A cached thumbnail is used directly. With neither a thumbnail nor any item, the image
        // stays empty but is still added and counted.
        if (card.getThumbnail() != null) {
            image.setImageBitmap(card.getThumbnail());
        } else if (!card.getItems().isEmpty()) {
            // Loads the first item asynchronously and stores the bitmap on the card as its
            // thumbnail, so a later addCard for this card takes the cached branch. On failure the
            // image stays blank and the error goes to the card's ad item.
            ImageLoader.shared().fetchImage(getContext(), card.getItems().get(0), new ImageLoader.LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    card.setThumbnail(bitmap);
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onError(String url, String desc) {
                    card.getAdItem().reportError(TAG, desc);
                }
            });
        }
        // Width 0 with weight 1 shares the row evenly: with two cards, each image gets half the
        // width.
        addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cards.add(card);
        card.applyLayoutParams(this, Collections.<View>singletonList(image), null);
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @Override
    public void display(AdHost host) {
        if (host != null) {
            host.loadAdIntoView(this, TAG);
        } else {
            AdConfig.getLoader().attach(this, TAG);
        }
    }

    @Override
    public void close() {
        // Detaches first, so a listener that reacts to the close no longer finds the row on
        // screen.
        AdViewUtils.detach(this);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    @Override
    public void onClick() {
        Logger.log(TAG, "clicked " + adId);
    }
}
