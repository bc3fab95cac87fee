/*
 * A View with only the XML-inflation constructor, drawing nothing of its own.
 */
package com.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
