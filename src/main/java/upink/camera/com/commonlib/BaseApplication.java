/*
 * Keeps the application in a static field so getContext can hand a Context to code that has none.
 */
package upink.camera.com.commonlib;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application, so code without a context of its own can reach one. It is set
 * in attachBaseContext, before any subclass initialisation runs.
 */
public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stores the application itself rather than base. Until this runs, getContext returns
        // null.
        context = this;
    }
}
