/*
 * Drives the photo editor under Robolectric from each way it can be opened: a gallery pick routed
 * through the main screen and the photo selector, or a camera bitmap left in ImageHolder with no
 * uri. EditorSteps holds the shared moves, which EditorToolsTest reuses: opening the editor and
 * waiting for its background load, laying out a filter list so one row can be tapped, and dragging
 * a seek bar. Each test reads the outcome off the GL view, either its bitmap size or its config
 * string. ImageHolder.bitmap and CameraSettings.pendingConfig are static state that tests set
 * directly, and FilterLockUtil is reset before every test so lock state from one test cannot reach
 * the next.
 */
package com.pelbezo.kunicam.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.filter.image.camera.film.polaroid.fuji.R
import com.pelbezo.kunicam.activity.EditorSteps.idle
import com.pelbezo.kunicam.activity.EditorSteps.item
import com.pelbezo.kunicam.activity.EditorSteps.openEditor
import com.pelbezo.kunicam.activity.EditorSteps.slide
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.wysaid.view.ImageGLSurfaceView
import unnamed.CameraSettings
import unnamed.FilterConfig
import unnamed.FilterLockUtil
import unnamed.ImageHolder
import java.io.File
import java.util.concurrent.TimeUnit

/** Steps on the editor shared by its tests. */
internal object EditorSteps {
    /**
     * Runs every task now queued on the main looper; the editor posts its view updates there, so
     * each step calls this before reading or touching views.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the editor and waits (up to 5 s) for its background load to reach the GL view. */
    fun openEditor(intent: Intent): ImageHandleActivity {
        val editor = Robolectric.buildActivity(ImageHandleActivity::class.java, intent).setup().get()
        val gl = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView)
        // The loop ends on the first of three events: the bitmap reaches the GL view, the editor
        // finishes (as it does with no photo to show), or 5000 ms pass, which at 20 ms per round
        // is about 250 rounds. Sleeping gives the background load time to run, and idling delivers
        // what it posts back.
        val end = SystemClock.uptimeMillis() + 5000
        while (gl.imageBitmap == null && !editor.isFinishing && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        // One more pass runs whatever the load posted after the bitmap was set.
        idle()
        return editor
    }

    /** The row of a filter list at position, laid out so it can be tapped. */
    fun item(activity: Activity, listId: Int, position: Int): View {
        // Scrolling first lets a far row such as position 20 be bound. Robolectric does not lay
        // the list out by itself, so it is measured and laid out at an exact 1000 x 200; without
        // that no view holder exists and the !! throws.
        idle()
        val list = activity.findViewById<RecyclerView>(listId)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 200)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Drags a seek bar's thumb (8 dp inset at both ends) to fraction of its track. */
    fun slide(bar: View, fraction: Float) {
        idle()
        // Worked example: a 300 px bar at density 1 has an 8 px inset, so a fraction of 0.5 gives
        // x = 8 + 0.5 * (300 - 16) = 150. Down, move and up all share one timestamp and that x, at
        // half the bar's height.
        val inset = 8 * bar.resources.displayMetrics.density
        val x = inset + fraction * (bar.width - 2 * inset)
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ImageHandleActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clearLocks() = FilterLockUtil.reset()

    /** Main screen → gallery → the system picker answers with uri (null: cancelled). */
    private fun pick(uri: Uri?): Intent? {
        // With READ_MEDIA_IMAGES granted, the gallery button goes straight to the selector;
        // MainActivityTest shows that a denied permission starts nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_gallery).performClick()
        val selector = Robolectric.buildActivity(SinglePhotoSelectorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val ask = shadowOf(selector).nextStartedActivityForResult.intent
        // The picker request is also queued among plain started activities. Popping it here leaves
        // the final read to return only what the selector starts after the result arrives.
        shadowOf(selector).nextStartedActivity
        assertEquals("image/*", ask.type)
        // A null uri becomes RESULT_CANCELED with no data, and any other uri becomes RESULT_OK
        // carrying it; the selector finishes in both cases.
        shadowOf(selector).receiveResult(ask, if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            if (uri == null) null else Intent().setData(uri))
        assertTrue(selector.isFinishing)
        return shadowOf(selector).nextStartedActivity
    }

    /**
     * Writes a 40 x 30 PNG into the cache and picks it. The 40 px width tells it apart from the 30
     * x 40 camera bitmaps that other tests leave in ImageHolder.
     */
    private fun pickPng(): ImageHandleActivity {
        val file = File(app.cacheDir, "pick.png")
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = pick(Uri.fromFile(file))!!
        assertEquals(ImageHandleActivity::class.java.name, intent.component!!.className)
        assertEquals(Uri.fromFile(file), intent.data)
        return openEditor(intent)
    }

    @Test
    fun pickedPhotoEditedAndSavedOpensShareOnTheJpeg() {
        val editor = pickPng()
        val gl = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView)
        assertEquals(40, gl.imageBitmap.width)
        // Row 5 of the lookup list and row 3 of the light-leak list give the asserted film5 and
        // leak_3 entries, with the leak at 100.00. The halfway drag of the lookup bar changes only
        // the trailing strength, from 100.00 to 50.00.
        item(editor, R.id.lookupRecyclerView, 5).performClick()
        editor.findViewById<View>(R.id.lightLeakTabButton).performClick()
        item(editor, R.id.lightLeakRecyclerView, 3).performClick()
        assertEquals("@adjust lut lookup/film5.jpg @blend screen lightleak/leak_3.webp 100.00", gl.config)
        slide(editor.findViewById(R.id.lookupfilterSeekBar), 0.5f)
        assertEquals("@adjust lut lookup/film5.jpg @blend screen lightleak/leak_3.webp 50.00", gl.config)

        editor.findViewById<View>(R.id.saveButton).performClick()
        idle()
        // Saving starts the share screen and passes the saved uri as a string extra. FF D8 are the
        // JPEG start-of-image bytes, and the decoded width of 40 shows the photo was saved at full
        // size.
        val share = shadowOf(editor).nextStartedActivity
        assertEquals(PhotoShareActivity::class.java.name, share.component!!.className)
        val saved = Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri"))
        val jpeg = app.contentResolver.openInputStream(saved)!!.use { it.readBytes() }
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
    }

    @Test
    fun aPickedMaskShowsAtItsDefaultStrengthAtOnce() {
        val editor = pickPng()
        editor.findViewById<View>(R.id.maskTabButton).performClick()
        item(editor, R.id.maskRecyclerView, 1).performClick()
        val config = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).config
        // The mask is written at 50.00 straight after the tap, with no slider touched.
        assertTrue(config, config.contains("mask/mask_temp1.webp 50.00"))
    }

    @Test
    fun theDiceLookIsKeptInTheConfigThatLaterEditsBuildOn() {
        val editor = pickPng()
        editor.findViewById<View>(R.id.randomfiltericonview).performClick()
        // After the dice button, the GL view's config equals the activity's own FilterConfig
        // string, so later edits build on the random look and do not replace it.
        assertEquals(editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).config, editor.getFilterConfig().getConfigString())
    }

    @Test
    fun aPickedPhotoStaysOnResumeAfterAnEarlierCameraCapture() {
        // An earlier capture leaves a 30 x 40 bitmap behind. After a resume the editor must still
        // show the picked photo, which is 40 wide.
        ImageHolder.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)
        val editor = pickPng()
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor)
        assertEquals(40, editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).imageBitmap.width)
    }

    @Test
    fun galleryPhotoCroppedComesBackIntoTheEditorWithItsLook() {
        val editor = pickPng()
        item(editor, R.id.lookupRecyclerView, 5).performClick()
        editor.findViewById<View>(R.id.cropImageButton).performClick()
        // The crop screen is built from the intent the editor started. The 1:1 button and then
        // confirm turn the 40 x 30 photo into a 30 x 30 square, which the editor shows once it
        // resumes; the lookup entry survives the crop.
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        crop.findViewById<View>(R.id.oneonebutton).performClick()
        crop.findViewById<View>(R.id.surebutton).performClick()
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor)
        val gl = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView)
        assertEquals("30x30", "${gl.imageBitmap.width}x${gl.imageBitmap.height}")
        assertEquals("@adjust lut lookup/film5.jpg", gl.config)
    }

    @Test
    fun lockedFilmShowsLockAndBlocksSaveUntilAFreeOneIsPicked() {
        val editor = pickPng()
        // Row 20 of the lookup list is a locked film. The lock and purchase views are checked only
        // after 300 ms of looper time, and saving then shows the unlock toast and starts no
        // activity.
        item(editor, R.id.lookupRecyclerView, 20).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.lockimageview).visibility)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.apppurchaseview).visibility)
        editor.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertEquals(app.getString(R.string.please_unlock_all), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(editor).nextStartedActivity)

        item(editor, R.id.lookupRecyclerView, 5).performClick()
        assertEquals(View.GONE, editor.findViewById<View>(R.id.lockimageview).visibility)
    }

    @Test
    fun cancelledPickLeavesEditorUnopened() {
        // A cancelled pick makes the selector finish without starting anything.
        assertNull(pick(null))
    }

    @Test
    fun withoutUriTheCameraPhotoAndLookAreShownElseTheEditorCloses() {
        // With no uri, the editor shows the exact bitmap instance held in ImageHolder and applies
        // CameraSettings.pendingConfig, then sets that config to null so it is used once only.
        val photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)
        ImageHolder.bitmap = photo
        CameraSettings.pendingConfig = FilterConfig().apply { setLookupPath("lookup/film3.jpg") }
        val editor = openEditor(Intent(app, ImageHandleActivity::class.java))
        val gl = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView)
        assertSame(photo, gl.imageBitmap)
        assertEquals("@adjust lut lookup/film3.jpg", gl.config)
        assertNull(CameraSettings.pendingConfig)

        // With neither a uri nor a held bitmap the editor finishes, which also ends openEditor's
        // wait loop early.
        ImageHolder.bitmap = null
        assertTrue(openEditor(Intent(app, ImageHandleActivity::class.java)).isFinishing)
    }
}
