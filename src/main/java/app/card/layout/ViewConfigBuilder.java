package app.card.layout;

import android.view.View;

/**
 * Names the parts of an ad view's layout by id: the media box (setViewId), the source-label row (setLeftMargin),
 * the call to action (setBottomMargin), the title (setGravity), the description (setHeight) and the icon (setImageId).
 */
public class ViewConfigBuilder {
    private final View root;
    private int mediaId;
    private int sourceId;
    private int actionId;
    private int titleId;
    private int descriptionId;
    private int iconId;

    public ViewConfigBuilder(View root) {
        this.root = root;
    }

    public ViewConfigBuilder setViewId(int id) {
        mediaId = id;
        return this;
    }

    public ViewConfigBuilder setLeftMargin(int id) {
        sourceId = id;
        return this;
    }

    public ViewConfigBuilder setBottomMargin(int id) {
        actionId = id;
        return this;
    }

    public ViewConfigBuilder setGravity(int id) {
        titleId = id;
        return this;
    }

    public ViewConfigBuilder setHeight(int id) {
        descriptionId = id;
        return this;
    }

    public ViewConfigBuilder setImageId(int id) {
        iconId = id;
        return this;
    }

    public ViewConfig build() {
        return new ViewConfig(root, mediaId, sourceId, actionId, titleId, descriptionId, iconId);
    }
}
