/*
 * Reads the app's display label from its ApplicationInfo through the package manager.
 */
package unnamed

import android.content.Context

object AppNameHelper {
    // The label the launcher shows for this app.
    @JvmStatic
    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}
