package app.core.net.sdk.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.splash.LogServiceImpl;
import app.core.net.LifecycleModule;
import app.core.finder.impl.AdSourceFinderImpl;
import app.core.net.sdk.callback.listener.LifecycleHook;
import app.service.StartupServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void fieldsResolveToTheRegisteredServices() {
        assertTrue(ComponentRegistry.progressDialog instanceof LogServiceImpl);
        assertTrue(ComponentRegistry.enabled instanceof AdSourceFinderImpl);
        assertTrue(ComponentRegistry.activityInited instanceof StartupServiceImpl);
        assertTrue(ServiceLocator.instance.lookup(LifecycleHook.class) instanceof LifecycleModule);
        assertNull(ComponentRegistry.mainThreadRunner);

        ComponentRegistry.enabled.record(3, "banner-top");
        assertTrue(ComponentRegistry.enabled.resolve("banner-top"));
        assertFalse(ComponentRegistry.enabled.resolve("banner-bottom"));
    }
}
