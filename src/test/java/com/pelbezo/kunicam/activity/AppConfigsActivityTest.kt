/*
 * Robolectric tests of the settings screen. Each row's click has to start one intent of the
 * expected kind, and both the close button and the back key have to finish the activity. Every
 * check builds a fresh activity through open, so no screen state carries over between checks.
 */
package com.pelbezo.kunicam.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import com.yarolegovich.mp.MaterialStandardPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppConfigsActivityTest {
    private fun open(): AppConfigsActivity = Robolectric.buildActivity(AppConfigsActivity::class.java).setup().get()

    @Test
    fun versionRowAndEachButtonsIntent() {
        val activity = open()
        val pkg = activity.packageName
        val version = activity.findViewById<MaterialStandardPreference>(R.id.currentversion).title.toString()
        // The version row shows the library module's current_version string followed by ": 1.0".
        assertEquals(activity.getString(org.wysaid.library.R.string.current_version) + ": 1.0", version)

        // Clicks a view and returns the intent that click started. nextStartedActivity removes the
        // intent, so each later click is checked on its own.
        fun click(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val tell = click(R.id.tellfriends)
        assertEquals(Intent.ACTION_CHOOSER, tell.action)
        // Sharing goes through a chooser. The text it wraps ends with the store details query for
        // this package.
        val text = tell.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=$pkg"))
        val rate = click(R.id.ratefivestarr)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=$pkg", rate.dataString)
        val policy = click(R.id.privacy_policy)
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https", policy.data!!.scheme)
        val notify = click(R.id.closenotificationbutton)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(pkg, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        val perms = click(R.id.openpermissionbutton)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, perms.action)
        assertEquals("package:$pkg", perms.dataString)
    }

    @Test
    fun closeButtonAndBackCloseTheScreen() {
        val closed = open()
        closed.findViewById<View>(R.id.closebutton).performClick()
        assertTrue(closed.isFinishing)
        val backed = open()
        pressBack(backed)
        assertTrue(backed.isFinishing)
    }

    /**
     * Sends a full down and up pair, since the platform's back handling tracks the down and acts
     * on the up.
     */
    private fun pressBack(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }
}
