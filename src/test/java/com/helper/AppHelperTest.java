/*
 * Checks that AppHelper reads bundled text data by key and returns an empty string for an unknown
 * key. It also checks that the device id is the ANDROID_ID setting, here set to a1b2 through
 * Robolectric's settings provider.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    @Test
    public void givesTheContextStoredAssetsAndTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppHelper.getData("textdecoder_87").startsWith("<?xml"));
        assertEquals("", AppHelper.getData("missing"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", AppHelper.getPid());
    }
}
