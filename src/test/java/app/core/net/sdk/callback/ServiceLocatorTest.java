/*
 * Checks that ComponentRegistry's static fields and ServiceLocator.instance resolve to the
 * registered implementations and that mainThreadRunner has none. It also checks that the ad source
 * finder answers by name only for what was recorded.
 */
package app.core.net.sdk.callback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.splash.AdSwitchService;
import app.core.net.LifecycleModule;
import app.core.finder.impl.AdSourceFinderImpl;
import app.core.net.sdk.callback.listener.LifecycleHook;
import app.service.StartupServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void fieldsResolveToTheRegisteredServices() {
        assertTrue(ComponentRegistry.adSwitchConfig instanceof AdSwitchService);
        assertTrue(ComponentRegistry.adSourceFinder instanceof AdSourceFinderImpl);
        assertTrue(ComponentRegistry.deviceInfoFactory instanceof StartupServiceImpl);
        assertTrue(ServiceLocator.instance.lookup(LifecycleHook.class) instanceof LifecycleModule);
        assertNull(ComponentRegistry.mainThreadRunner);

        // Only the recorded name resolves; a name never passed to record gives false.
        ComponentRegistry.adSourceFinder.record(3, "banner-top");
        assertTrue(ComponentRegistry.adSourceFinder.resolve("banner-top"));
        assertFalse(ComponentRegistry.adSourceFinder.resolve("banner-bottom"));
    }
}
