/*
 * Contract for a module that is set up from the Application and returns a boolean.
 */
package app.core.net;

import android.app.Application;

public abstract class ModuleInitializer {
    public abstract boolean init(Application application);
}
