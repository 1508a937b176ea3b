/*
 * Keeps at most one tip dialog. show dismisses any earlier dialog before building a new one, and
 * dismiss clears the reference so the dialog and its activity are no longer held here.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.filter.image.camera.film.polaroid.fuji.R

// Tells the user a refused permission is needed and offers the app's settings page.
object PermissionTipHelper {
    private var dialog: AlertDialog? = null

    @JvmStatic
    fun show(activity: Activity) {
        dismiss()
        // The positive button hands off to CameraReleaseHelper. Cancel has no listener and only
        // closes the dialog, leaving the stored reference until the next show or dismiss.
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.permission_tip)
            .setPositiveButton(R.string.permission_settings) { _, _ -> CameraReleaseHelper.openAppPermissionSettings(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
