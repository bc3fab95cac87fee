/*
 * Base class for payment SDK adapters: subclasses report a pay type, hook application creation and
 * base-context attachment, and call onInitFinish to set the flag that isInited reads.
 */
package com.sybebex.pay;

import android.app.Application;
import android.content.Context;

public abstract class PaySdkBase {

    /**
     * The field is public, so it can be set directly, and nothing here resets it to false.
     */
    public boolean mIsInited = false;

    public final boolean isInited() {
        return mIsInited;
    }

    public final void onInitFinish() {
        this.mIsInited = true;
    }

    public abstract int getPayType();

    public abstract void onCreate(Application application);

    public abstract void attachBaseContext(Application application, Context base);
}
