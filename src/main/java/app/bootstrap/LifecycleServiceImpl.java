package app.bootstrap;

import app.core.net.sdk.callback.listener.LifecycleHook;

/** The lifecycle hook that com.evsarix.map.ServiceMapHolder registers; nothing looks the hook up by its key. */
public class LifecycleServiceImpl implements LifecycleHook {
}
