package unnamed

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

object ImageLoadConfig {
    // Bitmap loads fade in.
    @JvmStatic
    fun transitionOptions(): BitmapTransitionOptions {
        return BitmapTransitionOptions.withCrossFade()
    }
}
