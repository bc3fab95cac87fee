package app.ui.gallery.card;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.card.layout.CardPresenter;
import app.card.layout.ViewConfig;
import app.card.layout.ViewConfigBuilder;
import com.cyretro.unity.Logger;
import core.sdk.common.base.ui.AdViewUtils;

/**
 * Base of the native ad views: holds the card, its ad item and the views whose clicks count, lays the view out
 * ({@link #initViews()}) when it is made, shows it through a host ({@link #display}) and closes it.
 */
public abstract class BaseOverlayLayout extends FrameLayout implements OverlayHost {
    public CardPresenter config;
    /** The card's ad item. */
    public AdItem adItem;
    public List<View> views = new ArrayList<>();
    /** The content is ready to show. */
    public boolean contentReady;
    public ViewConfigBuilder layoutBuilder;
    public Bitmap loadedBitmap;
    public Animator intervalAnimator;
    public OnCloseListener onCloseListener;
    public int state;
    /** The host the view was shown through: an image that arrives later is shown there. */
    public AdHost host;

    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, CardPresenter presenter) {
        super(context, attrs, defStyleAttr);
        config = presenter;
        adItem = presenter == null ? null : presenter.getAdItem();
        initViews();
    }

    public abstract void initViews();

    /** Sizes the view; false when it cannot show. */
    public boolean isReady() {
        return true;
    }

    /** Fills the view with the card's content view, thumbnail or image. */
    public abstract void loadContent(AdHost adHost);

    /** Shows the view when its content is ready. */
    public abstract void showWhenReady(AdHost adHost);

    /** Hands the view to the host. */
    public abstract void handToHost(AdHost adHost, String value);

    /** Binds the laid-out parts to the card. */
    public abstract void bindViews(ViewConfig viewConfig);

    public abstract void onChildAdded(View child);

    public abstract void setBitmap(Bitmap bitmap);

    /** The tag the view is shown under. */
    public abstract String getShowTag();

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @Override
    public void display(AdHost host) {
        this.host = host;
        showWhenReady(host);
    }

    @Override
    public void onClick() {
        Logger.log("BaseOverlayLayout", "clicked " + getShowTag());
    }

    @Override
    public void close() {
        if (intervalAnimator != null) {
            intervalAnimator.cancel();
        }
        AdViewUtils.detach(this);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public void dismiss() {
        close();
    }

    public void release() {
        close();
    }

    /** The card stays; the new state is kept. */
    public void onStateChanged(int newState) {
        state = newState;
    }
}
