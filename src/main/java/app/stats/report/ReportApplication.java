/*
 * Routes the application's startup callbacks to AppInitializer. attach runs with the base context
 * before onCreate, and init runs once super.onCreate has finished.
 */
package app.stats.report;

import android.app.Application;
import android.content.Context;

public class ReportApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
