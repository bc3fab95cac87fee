/*
 * The constructor builds the button from one TextView that fills the frame, over a rounded
 * GradientDrawable set as background; the colour setters change that drawable and text in place.
 */
package com.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** An ad's call-to-action button: a rounded box with its text centred. */
public class ActionButton extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // MATCH_PARENT both ways plus centre gravity put the text in the middle of the whole
        // button.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The 8 dp radius is turned into pixels by screen density, e.g. 8 × 2.0 = 16 px on a
        // density-2.0 screen.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Changes the fill of the rounded drawable already set as background, so the corner radius
     * stays.
     */
    public void setButtonBackgroundColor(int color) {
        background.setColor(color);
    }
}
