package app.card.layout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Where a card's parts sit in an ad view's layout: the root and the ids of its parts (see ViewConfigBuilder). */
public class ViewConfig {
    private final View anchor;
    private final int[] ids;

    public ViewConfig(View anchor, int... ids) {
        this.anchor = anchor;
        this.ids = ids;
    }

    public View getAnchor() {
        return anchor;
    }

    public List<View> getViews() {
        List<View> found = new ArrayList<>();
        for (int id : ids) {
            View view = id == 0 ? null : anchor.findViewById(id);
            if (view != null && !found.contains(view)) {
                found.add(view);
            }
        }
        return found;
    }
}
