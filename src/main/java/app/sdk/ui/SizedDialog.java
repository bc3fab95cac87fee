package app.sdk.ui;

import android.app.Dialog;
import android.content.Context;

import app.core.net.sdk.DensityUtil;

/** A dialog showing a layout in a style, widthDp by heightDp (a negative size is a LayoutParams size, e.g. WRAP_CONTENT). */
public class SizedDialog extends Dialog {
    public SizedDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        getWindow().setLayout(size(context, widthDp), size(context, heightDp));
    }

    private static int size(Context context, float dp) {
        return dp < 0 ? (int) dp : DensityUtil.toPx(context, dp);
    }
}
