/*
 * An Activity subclass that overrides nothing, running on Activity's defaults alone.
 */
package com.deeplink;

import android.app.Activity;

public class DeepLinkActivity extends Activity {
}
