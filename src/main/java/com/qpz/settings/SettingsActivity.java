/*
 * An empty Activity subclass with no lifecycle overrides, so it behaves as a bare Activity.
 */
package com.qpz.settings;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
