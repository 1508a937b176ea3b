/*
 * Writes bitmaps as JPEG at quality 95 through one shared writeJpeg. save picks a public or
 * app-private Pictures folder, creates it, registers the file with the media scanner when it is
 * public, and returns a FileProvider Uri. saveToPath writes to a given path and returns a file
 * Uri. createTempFile only builds a File in the private files folder.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object PhotoSaver {
    /**
     * Writes bitmap as a JPEG into the public Pictures folder (toPublic) or the app's own one,
     * under name or a time-stamped one, and gives the callback the file's content Uri, which
     * other apps can be granted. On failure the callback gets false and Uri.EMPTY.
     */
    @JvmStatic
    fun save(context: Context, bitmap: Bitmap, toPublic: Boolean, name: String?, callback: ((Boolean, Uri) -> Unit)? = null) {
        try {
            val dir = if (toPublic) {
                // The public folder is Pictures/<app name> under external storage, with the name
                // taken from AppNameHelper.
                File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), AppNameHelper.getAppName(context))
            } else {
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            }
            // When external storage is unavailable, getExternalFilesDir can return null; the !!
            // then throws and the catch answers false with Uri.EMPTY. mkdirs does nothing when the
            // folder already exists.
            dir!!.mkdirs()
            // A given name is used as is, so saving twice under the same name overwrites the
            // earlier file.
            val file = File(dir, name ?: "IMG_${System.currentTimeMillis()}.jpg")
            writeJpeg(bitmap, file)
            if (toPublic) {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            }
            // The authority is packageName plus .fileprovider. getUriForFile throws when the file
            // lies outside the provider's configured paths, and that also ends in the catch.
            callback?.invoke(true, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke(false, Uri.EMPTY)
        }
    }

    // A new file in the app's private files folder, named name or by the time.
    @JvmStatic
    fun createTempFile(context: Context, name: String?): File {
        // Only the File object is built; nothing is created on disk.
        return File(context.filesDir, name ?: "IMG_${System.currentTimeMillis()}.jpg")
    }

    // Writes bitmap as a JPEG to path; the callback gets the file's Uri (false when none was written).
    @JvmStatic
    fun saveToPath(context: Context, bitmap: Bitmap?, path: String, callback: (Boolean, Uri) -> Unit) {
        val file = File(path)
        try {
            // A null bitmap throws at the !! and ends in the catch.
            writeJpeg(bitmap!!, file)
            callback(true, Uri.fromFile(file))
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the callback still gets a Uri for the path, so callers must check the
            // Boolean rather than the Uri.
            callback(false, Uri.fromFile(file))
        }
    }

    private fun writeJpeg(bitmap: Bitmap, file: File) {
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }
}
