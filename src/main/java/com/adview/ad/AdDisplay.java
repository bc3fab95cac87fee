/*
 * A bare View that has only the constructor used by layout inflation.
 */
package com.adview.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdDisplay extends View {
    public AdDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
