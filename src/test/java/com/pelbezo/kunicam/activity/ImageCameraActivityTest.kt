/*
 * Robolectric tests of the classic camera, opened from the main screen's classic camera button.
 * tap picks a film by title, and the preview's config string shows which lookup is applied. The
 * vignette, grain, timer and capture buttons are pressed as a user would press them. Captures are
 * checked through the started ImageHandleActivity, through ImageHolder, and through
 * CameraSettings.pendingConfig, whose chain carries the layers added for the editor.
 */
package com.pelbezo.kunicam.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.filter.image.camera.film.polaroid.fuji.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.ImageHolder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ImageCameraActivityTest {

    /** The classic camera as the main screen's classic camera button opens it. */
    private fun openClassicCamera(): ImageCameraActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_classic_camera).performClick()
        val camera = Robolectric.buildActivity(ImageCameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return camera
    }

    /**
     * Scrolls so the row gets a holder, idles for layout, clicks, then idles for the click's work.
     * A title that is not in the list fails at the !!.
     */
    private fun tap(list: RecyclerView, title: String) {
        val pos = (list.adapter as FilterAdapter).list.indexOfFirst { it.title == title }
        list.scrollToPosition(pos)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun captureWithVignetteAndGrainHandsTheEditorThoseLayers() {
        val camera = openClassicCamera()
        val preview = camera.findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
        tap(camera.findViewById(R.id.filterListView), "Film 2")
        // A film pick on its own gives a chain with only the lookup adjust step.
        assertEquals("@adjust lut lookup/film2.jpg", preview.config)
        camera.findViewById<View>(R.id.vignetteButton).performClick()
        camera.findViewById<View>(R.id.grainButton).performClick()
        camera.findViewById<View>(R.id.captureButton).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(ImageHandleActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)
        assertTrue(ImageHolder.bitmap != null)
        val config = CameraSettings.pendingConfig!!.getConfigString()
        // The lookup comes first, followed by a space and the added layers.
        assertTrue(config, config.startsWith("@adjust lut lookup/film2.jpg "))
        // Grain arrives as a screen blend of one of the numbered dust images at 80.00. The regex
        // accepts any number.
        assertTrue(config, Regex("@blend screen dust/dustnew_\\d+\\.webp 80\\.00").containsMatchIn(config))
        // The chain ends with the vignette's four numbers, 0.40 0.70 0.5 0.5, and contains a
        // @vigblend step.
        assertTrue(config, config.endsWith(" 0.40 0.70 0.5 0.5") && config.contains("@vigblend"))
        // Only the toggled layers are added, so no light leak or emboss step appears.
        assertFalse(config, config.contains("lightleak") || config.contains("emboss"))
        // The extras go to the editor only; the preview keeps the plain film.
        assertEquals("@adjust lut lookup/film2.jpg", preview.config)
    }

    @Test
    fun countdownWaitsWhileAwayAndACaptureWithoutPictureFreesThePreview() {
        // Granted before the camera opens, so its setup already sees the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = openClassicCamera()
        camera.findViewById<View>(R.id.timerButton).performClick()
        camera.findViewById<View>(R.id.captureButton).performClick()
        // A pause right after the press holds the countdown: 3.5 s pass with no capture. After
        // resume, another 3.5 s brings one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera)
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(camera).peekNextStartedActivity())
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera)
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        assertEquals(ImageHandleActivity::class.java.name, shadowOf(camera).nextStartedActivity.component!!.className)

        val overlay = camera.findViewById<View>(R.id.captureOverlay)
        overlay.visibility = View.VISIBLE
        // Called with null, the capture hides the overlay and starts nothing. The idle lets any
        // posted work run before the checks.
        camera.onPictureTaken(null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, overlay.visibility)
        assertNull(shadowOf(camera).peekNextStartedActivity())
    }

    @Test
    fun lockedFilmIsNotAppliedButItsNameShowsAndFades() {
        val camera = openClassicCamera()
        val preview = camera.findViewById<CameraGLSurfaceViewWithFrameRender>(R.id.cameraView)
        val list = camera.findViewById<RecyclerView>(R.id.filterListView)
        tap(list, "Film 2")
        // Film 20 is picked after Film 2, but the preview keeps Film 2, so the locked film is not
        // applied.
        tap(list, "Film 20")
        assertEquals("@adjust lut lookup/film2.jpg", preview.config)
        val label = camera.findViewById<TextView>(R.id.filterNameLabel)
        // The locked film's name still shows in the label. It is still visible after one second
        // and gone after two.
        assertEquals("Film 20", label.text.toString())
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, label.visibility)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.GONE, label.visibility)
    }
}
