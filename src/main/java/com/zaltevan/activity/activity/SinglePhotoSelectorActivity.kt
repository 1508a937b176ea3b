/*
 * A pass-through screen. startSelector launches it with the target activity's class name, and
 * onCreate opens the system content picker for images. onActivityResult then forwards the picked
 * Uri to that target, or simply closes. Beyond the intent it was started with, it keeps no state.
 */
package com.zaltevan.activity.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Asks the system for one image; a pick starts the target screen with the image's Uri as its
 * data. Either way this screen then closes.
 */
class SinglePhotoSelectorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restart the system picker is already open.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
            pick.type = "image/*"
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            val intent = Intent()
            // The target class name comes from startSelector's extra; launched without that extra,
            // this line throws.
            intent.setClassName(this, getIntent().getStringExtra(EXTRA_TARGET)!!)
            intent.data = uri
            // Passes read access to the content Uri on, so the target can open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
        // Runs for every result, cancelled or not, so this screen closes in every case.
        finish()
    }

    companion object {
        private const val REQUEST_PICK = 1
        private const val EXTRA_TARGET = "target"

        @JvmStatic
        fun startSelector(activity: Activity, target: Class<*>) {
            val intent = Intent(activity, SinglePhotoSelectorActivity::class.java)
            // Stored as a class name because setClassName takes a name, not a Class.
            intent.putExtra(EXTRA_TARGET, target.name)
            activity.startActivity(intent)
        }
    }
}
