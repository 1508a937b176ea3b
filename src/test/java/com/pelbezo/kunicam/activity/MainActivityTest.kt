/*
 * Checks the app's entry points under Robolectric, reading started intents from shadows and never
 * running the screens they name. The launcher intent resolves to a single splash activity, which
 * starts the main screen only after 100 ms of looper time and then finishes. Each main-screen
 * button starts its own screen, the store opens for a result on page 0, and the gallery opens only
 * after the storage permission is granted, through the selector to the editor.
 */
package com.pelbezo.kunicam.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.filter.image.camera.film.polaroid.fuji.R
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import com.zaltevan.activity.activity.store.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ViewIds
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A getter, so each access fetches the application Robolectric created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun launcherStartsTheSplashWhichHandsOverToTheMainScreen() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if no activity, or more than one, answers the launcher intent.
        assertEquals(splashScreenActivity::class.java.name, app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name)
        val splash = Robolectric.buildActivity(splashScreenActivity::class.java).setup().get()
        // Nothing is started at once, because the splash hands over only after a delay.
        assertNull(shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen shows its ad card, and the container inside it holds exactly one child.
        assertEquals(View.VISIBLE, main.findViewById<View>(ViewIds.adCard).visibility)
        assertEquals(1, main.findViewById<FrameLayout>(ViewIds.adContainer).childCount)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachButtonOpensItsScreen() {
        // Granting the camera permission lets both camera buttons start their screens directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicks a button and pops the next started intent, so each click is matched with exactly
        // the activity it started.
        fun open(button: Int): String {
            main.findViewById<View>(button).performClick()
            return shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(ImageCameraActivityNew::class.java.name, open(R.id.main_camera))
        assertEquals(ImageCameraActivity::class.java.name, open(R.id.main_classic_camera))
        assertEquals(AppConfigsActivity::class.java.name, open(R.id.main_settings))
        main.findViewById<View>(R.id.main_store).performClick()
        val store = shadowOf(main).nextStartedActivityForResult
        assertEquals(StoreActivity::class.java.name, store.intent.component!!.className)
        // The default of -1 makes a missing page extra fail the check instead of reading as page
        // 0.
        assertEquals(0, store.intent.getIntExtra(StoreActivity.getExtraKey(), -1))
    }

    @Test
    fun galleryOpensOnlyOnceStoragePermissionIsGranted() {
        // What a click started besides the permission dialog, once the user has answered.
        fun answer(result: Int): List<String?> {
            // Builds a fresh main screen for each answer, clicks gallery and reads the permission
            // request the click made. On a grant the shadow application is granted the same
            // permissions, so later permission checks agree with the result that is delivered.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.main_gallery).performClick()
            val asked = shadowOf(main).lastRequestedPermission
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked.requestedPermissions)
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
            shadowOf(Looper.getMainLooper()).idle()
            // generateSequence stops at the first null, which drains every started intent. Each
            // one with a component adds its class name and its "target" extra, so a grant yields
            // the selector plus the editor that the selector will hand the photo to.
            return generateSequence { shadowOf(main).nextStartedActivity }
                .filter { it.component != null }.flatMap { listOf(it.component!!.className, it.getStringExtra("target")) }.toList()
        }
        assertEquals(emptyList<String>(), answer(PackageManager.PERMISSION_DENIED))
        // The selector hands the picked photo on to the editor.
        assertEquals(listOf(SinglePhotoSelectorActivity::class.java.name, ImageHandleActivity::class.java.name),
            answer(PackageManager.PERMISSION_GRANTED))
    }
}
