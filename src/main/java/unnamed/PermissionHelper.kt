/*
 * Wraps runtime permission requests for the camera and for pictures behind a one-shot Callback.
 * request checks the current grant first and, when the permission is already held, answers
 * synchronously. Otherwise it registers a fresh launcher under a unique key, launches the system
 * dialog, and unregisters the launcher when the answer arrives. Each request gets exactly one
 * result.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PermissionHelper {
    fun interface Callback {
        fun onPermissionResult(isGranted: Boolean)
    }

    // What reading and saving pictures needs on this system version.
    @JvmStatic
    val galleryPermission: String
        get() = when {
            // From API 33, reading images needs READ_MEDIA_IMAGES; API 29 to 32 use
            // READ_EXTERNAL_STORAGE; older versions ask for WRITE_EXTERNAL_STORAGE, which also
            // grants reading.
            Build.VERSION.SDK_INT >= 33 -> Manifest.permission.READ_MEDIA_IMAGES
            Build.VERSION.SDK_INT >= 29 -> Manifest.permission.READ_EXTERNAL_STORAGE
            else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

    /**
     * Makes every registry key unique (permission_0, then permission_1, and so on), so two pending
     * requests never share a launcher. It only grows.
     */
    private var requestCount = 0

    @JvmStatic
    fun requestCamera(activity: ComponentActivity, callback: Callback) {
        request(activity, Manifest.permission.CAMERA, callback)
    }

    // Asks for the picture permission (gallery and saving).
    @JvmStatic
    fun requestPermission(activity: ComponentActivity, callback: Callback) {
        request(activity, galleryPermission, callback)
    }

    /**
     * Answers at once when the permission is held; otherwise asks the user through the system
     * dialog and answers with the user's choice.
     */
    private fun request(activity: ComponentActivity, permission: String, callback: Callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(true)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        // Registering on activityResultRegistry without a lifecycle owner is allowed after the
        // activity has started, unlike registerForActivityResult. The launcher unregisters itself
        // on the first answer so the registry drops this callback. launcher is assigned before the
        // lambda can run, because the lambda fires only after launch.
        launcher = activity.activityResultRegistry.register("permission_" + requestCount++, ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            callback.onPermissionResult(granted)
        }
        // Shows the system dialog. The answer arrives later through the callback registered above,
        // not during this call.
        launcher.launch(permission)
    }
}
