/*
 * Robolectric tests of the newer camera screen, each opening it the way the main screen's camera
 * button does. tap picks list items by title. The preview's config string shows the effect chain
 * in use. The timer, shutter and pause cycle run on the main looper's clock. A capture shows up as
 * an ImageHandleActivity start, with the picture in ImageHolder and the chain in
 * CameraSettings.pendingConfig.
 */
package com.pelbezo.kunicam.activity

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.filter.image.camera.film.polaroid.fuji.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import unnamed.CameraSettings
import unnamed.FilterAdapter
import unnamed.FilterLockUtil
import unnamed.ImageHolder
import upink.camera.com.commonlib.view.TypeBtnRecylerView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageCameraActivityNewTest {

    /** The camera as the main screen's camera button opens it, camera permission granted. */
    private fun openCamera(): ImageCameraActivityNew {
        val app = RuntimeEnvironment.getApplication()
        // Permission is granted before the camera activity is built, so its setup already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_camera).performClick()
        // The camera is built from the intent the main screen actually started.
        val camera = Robolectric.buildActivity(ImageCameraActivityNew::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Runs what the camera posted to the main looper during setup before the test reads its
        // views.
        ShadowLooper.idleMainLooper()
        return camera
    }

    private fun tap(list: RecyclerView, title: String): View {
        // A title that is not in the list gives -1. That leaves no view holder, and the !! fails
        // the test.
        val pos = (list.adapter as FilterAdapter).list.indexOfFirst { it.title == title }
        // Only bound rows have holders, so the row is scrolled into view and the layout pass is
        // run before the lookup. The second idle runs the work the click posted.
        list.scrollToPosition(pos)
        ShadowLooper.idleMainLooper()
        val cell = list.findViewHolderForAdapterPosition(pos)!!.itemView
        cell.performClick()
        ShadowLooper.idleMainLooper()
        return cell
    }

    @Test
    fun film3LightLeakAndStrengthCapturedWithTimerReachTheEditor() {
        val camera = openCamera()
        val preview = camera.findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.camera_preview_view)
        // Once the camera is up, the preview fills the container's width at 3:4.
        assertTrue(preview.width > 0 && preview.height == preview.width * 4 / 3)
        val films = camera.findViewById<RecyclerView>(R.id.lookupfilterlistview)
        tap(films, "Film 3")
        camera.findViewById<View>(R.id.lightleak_button).performClick()
        val leaks = camera.findViewById<TypeBtnRecylerView>(R.id.lightleakfilterlistview).recyclerView
        tap(leaks, "LIGHT LEAK 2")
        val picked = preview.config
        // The config has to name both the film's lookup image and the leak's image. The assert
        // message shows the whole config when it fails.
        assertTrue(picked, picked.contains("lookup/film3.jpg") && picked.contains("lightleak/leak_2.webp"))

        // Tapping the chosen leak again shows the strength slider; sliding it re-sends the config.
        tap(leaks, "LIGHT LEAK 2")
        val seekBar = camera.findViewById<View>(R.id.seekbar)
        assertEquals(View.VISIBLE, seekBar.visibility)
        // Down and up at the same point, 30% across the bar: a tap, not a drag.
        val t = SystemClock.uptimeMillis()
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seekBar.width * 0.3f, 10f, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seekBar.width * 0.3f, 10f, 0))
        val slid = preview.config
        // Only the strength was slid, so the config has to differ from the picked one.
        assertNotEquals(picked, slid)

        camera.findViewById<View>(R.id.timer_button).performClick()
        camera.findViewById<View>(R.id.shutter_button).performClick()
        // After 1.5 s the countdown label reads 3 and no capture has started. The next 1.5 s
        // brings the capture.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals("3", camera.findViewById<TextView>(R.id.shutter_countdown).text.toString())
        assertNull(shadowOf(camera).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)

        val next = shadowOf(camera).nextStartedActivity
        assertEquals(ImageHandleActivity::class.java.name, next.component!!.className)
        val picture = ImageHolder.bitmap!!
        // The picture is 3:4, like the preview: for example, 720 wide by 960 high gives 720 * 4 =
        // 960 * 3.
        assertEquals(picture.width * 4, picture.height * 3)
        // The editor's chain is the preview's chain at the shutter press, with the slid strength
        // included.
        assertEquals(slid, CameraSettings.pendingConfig!!.getConfigString())
        // The editor gets a copy: a later pick on the camera leaves it as captured.
        camera.findViewById<View>(R.id.lookup_button).performClick()
        tap(films, "Film 5")
        assertEquals(slid, CameraSettings.pendingConfig!!.getConfigString())
        // A film pick keeps the leak at the strength that was slid to.
        assertEquals(slid.replace("film3", "film5"), preview.config)
    }

    @Test
    fun countdownTakesOnePictureAndStartsOverAfterAPause() {
        val camera = openCamera()
        val shutter = camera.findViewById<View>(R.id.shutter_button)
        camera.findViewById<View>(R.id.timer_button).performClick()
        // A second press during the countdown does not start another capture. After 3.5 s there is
        // exactly one start.
        shutter.performClick()
        shutter.performClick()
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertEquals(ImageHandleActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
        // With the one start taken off, peek finds nothing, so no second capture happened.
        assertNull(shadowOf(camera).peekNextStartedActivity())

        shutter.performClick()
        // A pause during the countdown holds it: 3.5 s pass with no capture. After resume, a
        // capture follows within 3.5 s.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera)
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(camera).peekNextStartedActivity())
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera)
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertEquals(ImageHandleActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMaskShowsAtOnceAndACaptureWithoutPictureFreesThePreview() {
        val camera = openCamera()
        camera.findViewById<View>(R.id.mask_button).performClick()
        tap(camera.findViewById<TypeBtnRecylerView>(R.id.maskfilterlistview).recyclerView, "MT1")
        val config = camera.findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.camera_preview_view).config
        // The mask is in the preview right after one tap, at strength 50.00.
        assertTrue(config, config.contains("mask/mask_temp1.webp 50.00"))

        val mask = camera.findViewById<View>(R.id.shutter_mask_view)
        mask.visibility = View.VISIBLE
        // Calls the static callback directly with no picture. The shutter mask has to hide, and
        // nothing may start.
        ImageCameraActivityNew.onPictureTaken(camera, null)
        assertEquals(View.GONE, mask.visibility)
        assertNull(shadowOf(camera).peekNextStartedActivity())
    }

    @Test
    fun lockedFilmShowsPurchaseViewUntilAFreeOneIsPicked() {
        // FilterLockUtil is reset before the camera opens, so the lock state the test sees comes
        // from that reset.
        FilterLockUtil.reset()
        val camera = openCamera()
        val films = camera.findViewById<RecyclerView>(R.id.lookupfilterlistview)
        val purchase = camera.findViewById<View>(R.id.app_purchase_view)
        val lock = camera.findViewById<View>(R.id.imageview_adLoadingIcon)

        // A locked film shows the lock on its row and shows the purchase view with its icon.
        // Picking a free film hides both.
        val cell = tap(films, "Film 20")
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.filterLockView).visibility)
        assertEquals(View.VISIBLE, purchase.visibility)
        assertEquals(View.VISIBLE, lock.visibility)

        tap(films, "Film 3")
        assertEquals(View.GONE, purchase.visibility)
        assertEquals(View.GONE, lock.visibility)
    }
}
