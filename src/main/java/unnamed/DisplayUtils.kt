/*
 * Static helpers that read from the given context: one turns dp into whole pixels with the screen
 * density, one hands out the display metrics, and one asks the package manager whether a package
 * is installed.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before the truncating toInt rounds to the nearest pixel. For example, 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // With flags 0 nothing extra is asked for. An absent package makes the call throw
            // NameNotFoundException, which is then answered with false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
