/*
 * Opens the share screen the way the editor does. PhotoSaver saves a 400 x 300 bitmap and reports
 * its uri, launchWithImage is called from a plain activity, and the intent it starts builds
 * PhotoShareActivity. Tests then check the preview, the share intents each tagged button starts,
 * the check that Instagram is installed, and how back and home leave the screen.
 */
package com.pelbezo.kunicam.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.filter.image.camera.film.polaroid.fuji.R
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
import org.robolectric.shadows.ShadowToast
import unnamed.ImageHolder
import unnamed.PhotoSaver
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoShareActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by the save callback. open() reads it straight after save returns, so it relies on that
     * callback having run by then; otherwise reading the lateinit throws.
     */
    private lateinit var saved: Uri

    // Saves a picture as the editor does and opens the share screen the way it does. FileProvider
    // keeps its roots in a static cache, which would point at an earlier test's folders.
    private fun open(): PhotoShareActivity {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        PhotoSaver.save(app, Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), true, null) { _, uri -> saved = uri }
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoShareActivity.launchWithImage(editor, saved)
        val intent = shadowOf(editor).nextStartedActivity
        return Robolectric.buildActivity(PhotoShareActivity::class.java, intent).setup().get()
    }

    /**
     * Finds a share button by its tag inside the scroll view, clicks it, and returns the intent it
     * started, or null when it started none.
     */
    private fun share(activity: PhotoShareActivity, tag: String): Intent? {
        activity.findViewById<View>(R.id.tShareScrollView1).findViewWithTag<View>(tag).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun previewShowsAndTargetsGetTheSavedJpeg() {
        val activity = open()
        val preview = activity.findViewById<ImageView>(R.id.share_preview_start)
        // Waits up to 5 s of wall time for the preview to decode. The asserted 200 x 150 is half
        // of the saved 400 x 300 in each dimension.
        val deadline = System.currentTimeMillis() + 5000
        while (preview.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("200x150", preview.drawable.let { "${it.intrinsicWidth}x${it.intrinsicHeight}" })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_share_btns).visibility)
        // The pro button is checked only after one more second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.probutton).visibility)

        // The button for a named app sends ACTION_SEND to that one package. "More" wraps an
        // image/jpeg send in a chooser, and both carry the saved uri as EXTRA_STREAM.
        val facebook = share(activity, "sync_facebook")!!
        assertEquals(Intent.ACTION_SEND, facebook.action)
        assertEquals("com.facebook.katana", facebook.`package`)
        assertEquals(saved, facebook.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        val more = share(activity, "sync_more")!!
        assertEquals(Intent.ACTION_CHOOSER, more.action)
        val send = more.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        assertEquals(saved, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun instagramOnlyWhenInstalled() {
        val activity = open()
        // Before the package exists the button starts nothing and shows the not-installed toast.
        // Registering the package with the shadow package manager makes the next tap target it.
        assertNull(share(activity, "sync_instagram"))
        assertEquals(activity.getString(R.string.shareInstagramNotInstall), ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        assertEquals("com.instagram.android", share(activity, "sync_instagram")!!.`package`)
    }

    @Test
    fun backReturnsAndHomeGoesToMainClearingThePicture() {
        // Cancel and the back key each finish the screen without starting anything.
        val back = open()
        back.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(back.isFinishing)
        assertNull(shadowOf(back).nextStartedActivity)
        val key = open()
        key.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(key.isFinishing)

        val home = open()
        // A bitmap is left in ImageHolder so the test can show that home clears it while starting
        // the main screen with FLAG_ACTIVITY_CLEAR_TOP.
        ImageHolder.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        home.findViewById<View>(R.id.btn_home).performClick()
        val main = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertNull(ImageHolder.bitmap)
        assertTrue(home.isFinishing)
    }
}
