/*
 * Logs one start-up event that names the package; nothing else is done here.
 */
package unnamed

import android.app.Application

// Start-up work done from the application's attachBaseContext.
object AppInitHelper {
    @JvmStatic
    fun init(app: Application) {
        AppLog.logEvent("Application", "init " + app.packageName)
    }
}
