/*
 * Exercises the editor's tool panels through the steps in EditorSteps. Each editor starts from a
 * 40 x 30 camera bitmap placed in ImageHolder with no uri, and every check reads the GL view's
 * config string after a tap or a slider drag.
 */
package com.pelbezo.kunicam.view

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.filter.image.camera.film.polaroid.fuji.R
import com.pelbezo.kunicam.activity.ImageHandleActivity
import com.pelbezo.kunicam.activity.EditorSteps.idle
import com.pelbezo.kunicam.activity.EditorSteps.item
import com.pelbezo.kunicam.activity.EditorSteps.openEditor
import com.pelbezo.kunicam.activity.EditorSteps.slide
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.wysaid.view.ImageGLSurfaceView
import unnamed.ImageHolder

@RunWith(RobolectricTestRunner::class)
class EditorToolsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun editor(): ImageHandleActivity {
        ImageHolder.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        return openEditor(Intent(app, ImageHandleActivity::class.java))
    }

    private fun config(editor: ImageHandleActivity) = editor.findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).config

    @Test
    fun adjustPanelSlidersChangeTheConfig() {
        val editor = editor()
        // Group row 6 on the shape tab shows the HSV panel. A three-quarter drag of red gives
        // 0.50, which fits a track running from -1 to 1. A full contrast drag gives 1.50, and the
        // contrast entry comes before hsv although it was set second.
        editor.findViewById<View>(R.id.shapeTabButton).performClick()
        item(editor, R.id.groupRecyclerView, 6).performClick()
        assertTrue(editor.findViewById<View>(R.id.adjustHSVfilterview).isShown)
        slide(editor.findViewById<AdjustItemView>(R.id.redAdjustView).seekBar, 0.75f)
        assertEquals("@adjust hsv 0.50 0.00 0.00 0.00 0.00 0.00", config(editor))

        item(editor, R.id.groupRecyclerView, 0).performClick()
        slide(editor.findViewById(R.id.filterSeekBar), 1f)
        assertEquals("@adjust contrast 1.50 @adjust hsv 0.50 0.00 0.00 0.00 0.00 0.00", config(editor))
    }

    @Test
    fun blendPanelRotatesAndSetsOpacityOfTheLightLeak() {
        val editor = editor()
        editor.findViewById<View>(R.id.lightLeakTabButton).performClick()
        // The first tap picks leak 3, and the second tap on the same row opens its blend panel.
        // Rotating clockwise adds "#90,1,1" to the leak's path, and a 0.35 drag of opacity sets
        // 35.00.
        item(editor, R.id.lightLeakRecyclerView, 3).performClick()
        // A second tap on the chosen leak opens its blend panel.
        item(editor, R.id.lightLeakRecyclerView, 3).performClick()
        assertTrue(editor.findViewById<View>(R.id.extrafunctionview).isShown)
        editor.findViewById<View>(R.id.rotateClockwiseButton).performClick()
        assertEquals("@blend screen lightleak/leak_3.webp#90,1,1 100.00", config(editor))
        slide(editor.findViewById(R.id.opacitySeekBar), 0.35f)
        assertEquals("@blend screen lightleak/leak_3.webp#90,1,1 35.00", config(editor))
    }

    @Test
    fun savedPresetIsListedInANewEditorAndApplies() {
        val first = editor()
        // The first editor picks film 5 and taps preset row 0, then finishes before a second
        // editor opens on the same held bitmap.
        item(first, R.id.lookupRecyclerView, 5).performClick()
        first.findViewById<View>(R.id.frameTabButton).performClick()
        item(first, R.id.presetRecyclerView, 0).performClick()
        idle()
        first.finish()

        val editor = editor()
        // The new editor starts with an empty config, yet its preset list has two rows; row 1 is
        // the saved look and reapplies the film5 lookup.
        assertEquals("", config(editor))
        val presets = editor.findViewById<RecyclerView>(R.id.presetRecyclerView)
        assertEquals(2, presets.adapter!!.itemCount)
        item(editor, R.id.presetRecyclerView, 1).performClick()
        assertEquals("@adjust lut lookup/film5.jpg", config(editor))

        // A long press shows the "BottomDialog" fragment, and tapping its textview2 entry removes
        // that fragment.
        item(editor, R.id.presetRecyclerView, 1).performLongClick()
        idle()
        val dialog = editor.supportFragmentManager.findFragmentByTag("BottomDialog") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        dialog.dialog!!.findViewById<View>(R.id.textview2).performClick()
        idle()
        assertNull(editor.supportFragmentManager.findFragmentByTag("BottomDialog"))
    }
}
