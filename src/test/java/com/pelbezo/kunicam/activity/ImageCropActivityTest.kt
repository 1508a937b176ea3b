/*
 * Robolectric tests of the crop screen. Each test puts a 400x300 bitmap in ImageHolder, presses
 * buttons, and reads the size of the bitmap ImageHolder holds afterwards. Confirming replaces that
 * bitmap with the crop. Cancelling or pressing back leaves the very same object in place.
 */
package com.pelbezo.kunicam.activity

import android.graphics.Bitmap
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ImageHolder

@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    /**
     * JUnit makes a new test instance, and so a new bitmap, for each test method. assertSame
     * checks against this exact object.
     */
    private val original = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)

    // Opens the crop screen on a 400x300 picture and clicks the given buttons in turn.
    private fun crop(vararg buttons: Int): ImageCropActivity {
        ImageHolder.bitmap = original
        val activity = Robolectric.buildActivity(ImageCropActivity::class.java).setup().get()
        buttons.forEach { activity.findViewById<View>(it).performClick() }
        return activity
    }

    private fun size(): String = "${ImageHolder.bitmap!!.width}x${ImageHolder.bitmap!!.height}"

    @Test
    fun fixedRatioAndRotationReachTheCroppedBitmap() {
        assertTrue(crop(R.id.oneonebutton, R.id.surebutton).isFinishing)
        // 1:1 on 400x300 keeps the full height, giving 300x300.
        assertEquals("300x300", size())
        // After a quarter turn the picture is 300x400, so 16:9 keeps the full width: 300 * 9 / 16
        // = 168.75, which the assert expects as 169.
        crop(R.id.rotatebutton, R.id.sixteenninebutton, R.id.surebutton)
        assertEquals("300x169", size())
    }

    @Test
    fun freeRatioAndFullTurnGiveTheWholePicture() {
        // Four quarter turns come back to the start, and free ratio after 2:3 crops nothing,
        // giving 400x300.
        crop(R.id.twothreebutton, R.id.freebutton, R.id.rotatebutton, R.id.rotatebutton,
            R.id.rotatebutton, R.id.rotatebutton, R.id.surebutton)
        assertEquals("400x300", size())
    }

    @Test
    fun cancelAndBackKeepTheOriginal() {
        assertTrue(crop(R.id.oneonebutton, R.id.closebutton).isFinishing)
        assertSame(original, ImageHolder.bitmap)
        val activity = crop(R.id.rotatebutton)
        pressBack(activity)
        assertTrue(activity.isFinishing)
        assertSame(original, ImageHolder.bitmap)
    }

    private fun pressBack(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }
}
