package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Part of the stand-in for the heytap (OPPO) mob ads SDK, an ad service that is not rebuilt: the plain view
 * every ad shows (a solid colour, described by its position id) and the errors it answers.
 */
final class PlainAd {
    static final int NO_POSITION_CODE = 1;
    static final String NO_POSITION = "empty position id";
    static final int NOT_LOADED_CODE = 2;
    static final String NOT_LOADED = "ad not loaded";

    private PlainAd() {
    }

    static View view(Context context, String posId) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setContentDescription(posId);
        return view;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
