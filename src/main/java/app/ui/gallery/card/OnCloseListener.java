/*
 * Called by BaseOverlayLayout.close after it cancels its animator and calls AdViewUtils.detach.
 */
package app.ui.gallery.card;

public interface OnCloseListener {
    void onClose();
}
