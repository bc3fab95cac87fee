/*
 * A Dialog built on the given context, adding nothing to Dialog's behaviour.
 */
package com.privacy;

import android.app.Dialog;
import android.content.Context;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
    }
}
