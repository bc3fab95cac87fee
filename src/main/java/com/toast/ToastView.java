/*
 * A plain custom View that only passes its context and XML attributes to View, adding nothing
 * else.
 */
package com.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ToastView extends View {
    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
