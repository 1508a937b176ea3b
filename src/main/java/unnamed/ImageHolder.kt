/*
 * A single shared slot that holds whatever was written last, and null until something is written.
 */
package unnamed

import android.graphics.Bitmap

/** The photo handed from screen to screen: camera or crop to the editor, and to the share screen. */
object ImageHolder {
    @JvmField
    var bitmap: Bitmap? = null
}
