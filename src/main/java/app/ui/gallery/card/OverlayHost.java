package app.ui.gallery.card;

import ad.agent.base.AdHost;

/** An ad view as the native-ad manager drives it. */
public interface OverlayHost {
    void setOnCloseListener(OnCloseListener listener);

    /** Shows the view through the host (or the default loader when it is null). */
    void display(AdHost host);

    void close();

    void onClick();
}
