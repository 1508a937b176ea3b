package unnamed

import com.bumptech.glide.request.RequestOptions

object RequestOptionsFactory {
    // Thumbnails fill their view, cropped at the centre.
    @JvmStatic
    fun defaultOptions(): RequestOptions {
        return RequestOptions().centerCrop()
    }
}
