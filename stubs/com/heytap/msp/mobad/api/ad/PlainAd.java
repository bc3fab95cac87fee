package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;

/**
 * Part of the stand-in for the heytap (OPPO) mob ads SDK, an ad service that is not rebuilt: the plain view
 * every ad shows (a solid colour, described by its position id) and the errors it answers.
 */
final class PlainAd {
    static final int NO_POSITION_CODE = 1;
    static final String NO_POSITION = "empty position id";
    static final int NOT_LOADED_CODE = 2;
    static final String NOT_LOADED = "ad not loaded";
    static final int NOT_INITIALISED_CODE = 3;
    static final String NOT_INITIALISED = "sdk not initialised";

    private PlainAd() {
    }

    /** Where an ad's listener hears of its failure. */
    interface Failure {
        void onAdFailed(int code, String message);
    }

    /** Tells the failure of a load that has one (before the SDK's init, or for an empty position id). */
    static boolean refused(String posId, Failure failure) {
        if (!MobAdManager.getInstance().initialised) {
            failure.onAdFailed(NOT_INITIALISED_CODE, NOT_INITIALISED);
            return true;
        }
        if (TextUtils.isEmpty(posId)) {
            failure.onAdFailed(NO_POSITION_CODE, NO_POSITION);
            return true;
        }
        return false;
    }

    static View view(Context context, String posId) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setContentDescription(posId);
        return view;
    }

    /** Lays the plain view over the activity with a close mark that takes it away and runs onClose. */
    static FrameLayout cover(Activity activity, String posId, Runnable onClose) {
        FrameLayout layer = new FrameLayout(activity);
        layer.addView(view(activity, posId));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.DKGRAY);
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            detach(layer);
            onClose.run();
        });
        layer.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
