/*
 * Stops the shared camera instance and opens this app's system settings pages for notifications
 * and for permissions.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import org.wysaid.camera.CameraInstance

object CameraReleaseHelper {
    // Stops the shared camera; does nothing when it is already stopped.
    @JvmStatic
    fun release() {
        CameraInstance.getInstance().stopCamera()
    }

    // This app's notification settings page.
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        // Names this package so the system opens this app's page, not a general list.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    // This app's details page, where its permissions are set.
    @JvmStatic
    fun openAppPermissionSettings(context: Context) {
        // The details screen is chosen by a package: Uri built from this app's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent)
    }
}
