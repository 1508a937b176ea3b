package unnamed

import android.graphics.Bitmap

// The pixel format a bitmap is decoded in.
enum class LoadConfig(val config: Bitmap.Config) {
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888)
}
