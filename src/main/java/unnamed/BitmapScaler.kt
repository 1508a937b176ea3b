/*
 * Scales a bitmap to a given size with filtering, optionally recycling the source.
 */
package unnamed

import android.graphics.Bitmap

object BitmapScaler {
    // Callers give the height before the width: a 4000x3000 picture is asked for as (200, 266),
    // which keeps its shape. The source is recycled when asked and not returned itself.
    @JvmStatic
    fun scale(src: Bitmap, recycle: Boolean, height: Int, width: Int): Bitmap {
        val scaled = Bitmap.createScaledBitmap(src, width, height, true)
        // createScaledBitmap can return src itself; recycling it then would also destroy the
        // result.
        if (recycle && scaled !== src) {
            src.recycle()
        }
        return scaled
    }
}
