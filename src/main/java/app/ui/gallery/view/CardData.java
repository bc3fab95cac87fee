package app.ui.gallery.view;

public final class CardData {
    private CardData() {}

    /** Set on a card by the view that shows its call to action (BaseAdView.attachTitle). */
    public interface PresenterMarker {
    }
}
