/*
 * Every per-app method calls share with a fixed package name, so adding a target takes one more
 * one-line wrapper. Only the methods that take text forward it, so WhatsApp and Messenger never
 * get text. The two WeChat methods name an exact activity class and pass no callback. The rest
 * only restrict the intent to the package and let the system choose the matching activity.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.filter.image.camera.film.polaroid.fuji.R

/**
 * Sends a picture to one app with ACTION_SEND. text (the share tag) goes along when given. When
 * the app is missing the user is told; the callback hears (started, true) either way.
 */
object ShareHelper {
    interface ShareCallback {
        /**
         * share always passes true for dismiss; succeed is false only when no matching activity
         * was found.
         */
        fun onShareResult(succeed: Boolean, dismiss: Boolean)
    }

    @JvmStatic
    fun shareToFacebook(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.facebook.katana", null, text, callback)
    }

    @JvmStatic
    fun shareToTwitter(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.twitter.android", null, text, callback)
    }

    @JvmStatic
    fun shareToInstagram(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.instagram.android", null, text, callback)
    }

    @JvmStatic
    fun shareToTumblr(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.tumblr", null, text, callback)
    }

    @JvmStatic
    fun shareToSina(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.sina.weibo", null, text, callback)
    }

    @JvmStatic
    fun shareToQzone(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.qzone", null, text, callback)
    }

    @JvmStatic
    fun shareToQqWeibo(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.tencent.WBlog", null, text, callback)
    }

    @JvmStatic
    fun shareToQq(context: Context, uri: Uri?, tag: String?, data: Any?, text: String?, callback: ShareCallback?) {
        share(context, uri, "com.tencent.mobileqq", null, text, callback)
    }

    @JvmStatic
    fun shareToWhatsApp(context: Context, uri: Uri?, tag: String?, data: Any?, callback: ShareCallback?) {
        share(context, uri, "com.whatsapp", null, null, callback)
    }

    @JvmStatic
    fun shareToMessenger(context: Context, uri: Uri?, callback: ShareCallback?) {
        share(context, uri, "com.facebook.orca", null, null, callback)
    }

    // WeChat's timeline screen.
    @JvmStatic
    fun shareToMoments(context: Context, uri: Uri?) {
        share(context, uri, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", null, null)
    }

    // WeChat's send-to-a-chat screen.
    @JvmStatic
    fun shareToWechat(context: Context, uri: Uri?) {
        share(context, uri, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", null, null)
    }

    // Sends the text through the system chooser.
    @JvmStatic
    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // createChooser with a null title shows the system's default chooser title.
        context.startActivity(Intent.createChooser(intent, null))
    }

    private fun share(context: Context, uri: Uri?, packageName: String, className: String?, text: String?, callback: ShareCallback?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/jpeg"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        // The read grant lets the target app open a content Uri, such as the FileProvider Uri from
        // PhotoSaver.save, without holding a storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (className != null) {
            // Naming the component targets one exact screen, so startActivity throws when that
            // class is missing from the package.
            intent.component = ComponentName(packageName, className)
        } else {
            // setPackage limits resolution to activities in that package that accept ACTION_SEND
            // with image/jpeg.
            intent.setPackage(packageName)
        }
        // Starts as true; only the catch below sets it to false.
        var started = true
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught here; any other exception from
            // startActivity reaches the caller and skips the callback.
            started = false
            Toast.makeText(context, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show()
        }
        // Runs as soon as startActivity returns, not when the other app finishes sharing.
        callback?.onShareResult(started, true)
    }
}
