/*
 * Checks the class list in ClassRegistry's clzz array. It must hold more than 60 entries, no nulls
 * and no duplicates, since the HashSet size must equal the array length. Every entry that is an
 * Activity must also be declared in the manifest.
 */
package com.sysadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ClassRegistryTest {
    @Test
    public void listsEachNamedClassOnceAndEveryActivityIsRegistered() throws Exception {
        Class[] classes = new ClassRegistry().clzz;
        assertTrue(classes.length > 60);
        assertEquals(classes.length, new HashSet<>(Arrays.asList(classes)).size());
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        for (Class type : classes) {
            assertNotNull(type);
            if (Activity.class.isAssignableFrom(type)) {
                // getActivityInfo throws NameNotFoundException for an undeclared activity; the
                // class name is the message for a failure.
                assertNotNull(type.getName(), packageManager.getActivityInfo(new ComponentName(packageName, type.getName()), 0));
            }
        }
    }
}
