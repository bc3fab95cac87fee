package app.card.layout;

import android.view.View;

/**
 * Names the parts of an ad view's layout by id: the media box, the source-label row, the call to action, the title,
 * the description and the icon.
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

    public ViewConfigBuilder setMediaId(int id) {
        mediaId = id;
        return this;
    }

    public ViewConfigBuilder setSourceId(int id) {
        sourceId = id;
        return this;
    }

    public ViewConfigBuilder setActionId(int id) {
        actionId = id;
        return this;
    }

    public ViewConfigBuilder setTitleId(int id) {
        titleId = id;
        return this;
    }

    public ViewConfigBuilder setDescriptionId(int id) {
        descriptionId = id;
        return this;
    }

    public ViewConfigBuilder setIconId(int id) {
        iconId = id;
        return this;
    }

    public ViewConfig build() {
        return new ViewConfig(root, mediaId, sourceId, actionId, titleId, descriptionId, iconId);
    }
}
