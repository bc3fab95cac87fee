/*
 * A plain custom View that only passes its context and XML attributes to View, adding no drawing
 * or behaviour of its own.
 */
package com.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The two-argument constructor is the one the layout inflater calls, so this view can be declared
 * in XML.
 */
public class ProgressView extends View {
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
