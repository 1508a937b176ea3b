/*
 * Every getter reads the private camera_settings preferences afresh on each call and returns its
 * default until a value is stored. Presets live in one serialized ArrayList file. loadPresets
 * reads that file and puts the entry without a look first. savePreset reads the file, replaces or
 * prepends the model, then rewrites the whole file. pendingConfig lives only in process memory,
 * shared between camera and editor.
 */
package unnamed

import android.content.Context
import com.pelbezo.kunicam.model.ImagePresetFilterModel
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Camera settings read from SharedPreferences (each with its default until stored), the look a
 * camera hands to the editor, and the saved looks (presets), kept in a file of the app.
 */
object CameraSettings {
    /**
     * Kept inside filesDir, so only this app reads it.
     */
    private const val PRESETS_FILE = "presets.dat"

    /** Set by a camera with its photo; the editor applies it once and clears it. */
    var pendingConfig: FilterConfig? = null

    private fun prefs(context: Context) = context.getSharedPreferences("camera_settings", Context.MODE_PRIVATE)

    /** Height of the picture asked of the camera, its width being three quarters of it. */
    fun getPictureSize(context: Context): Int = prefs(context).getInt("picture_size", 1600)

    fun getUserOrientation(context: Context): Int = prefs(context).getInt("user_orientation", 0)

    fun isUserOrientationEnabled(context: Context): Boolean = prefs(context).getBoolean("user_orientation_enabled", false)

    fun isShutterSoundEnabled(context: Context): Boolean = prefs(context).getBoolean("shutter_sound", true)

    fun mirrorFrontCamera(context: Context): Boolean = prefs(context).getBoolean("mirror_front", true)

    fun isAutoSaveEnabled(context: Context): Boolean = prefs(context).getBoolean("auto_save", false)

    /** Longest side a photo is loaded at in the editor. */
    fun sizeOf(context: Context): Int = prefs(context).getInt("edit_size", 2048)

    /** The saved looks, newest first, after the entry without a look that saves the current one. */
    fun loadPresets(context: Context): ArrayList<ImagePresetFilterModel> {
        // The entry with a null path and config is always at index 0, so saved presets start at
        // index 1.
        val list = arrayListOf(ImagePresetFilterModel(null, null))
        list.addAll(readPresets(context))
        return list
    }

    /** A preset of a copy of config, drawn on the image at imagePath; it is saved at once. */
    fun createPresetModel(context: Context, config: FilterConfig, imagePath: String?): ImagePresetFilterModel {
        // The preset gets its own FilterConfig object, filled by copyFrom, not the caller's
        // instance.
        val copy = FilterConfig()
        copy.copyFrom(config)
        val model = ImagePresetFilterModel(imagePath, copy)
        savePreset(context, model)
        return model
    }

    /** Stores model in place of the saved one with its image, or as the newest. */
    fun savePreset(context: Context, model: ImagePresetFilterModel) {
        val saved = readPresets(context)
        // Matches by image path alone, null matching null, so one photo keeps at most one preset.
        val index = saved.indexOfFirst { it.imagePath == model.imagePath }
        if (index >= 0) saved[index] = model else saved.add(0, model)
        // Rewrites the full list each time; use closes the stream even when writing fails.
        ObjectOutputStream(File(context.filesDir, PRESETS_FILE).outputStream()).use { it.writeObject(saved) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readPresets(context: Context): ArrayList<ImagePresetFilterModel> {
        val file = File(context.filesDir, PRESETS_FILE)
        // No file yet means no saved presets. A file that cannot be read throws to the caller.
        if (!file.exists()) return ArrayList()
        return ObjectInputStream(file.inputStream()).use { it.readObject() as ArrayList<ImagePresetFilterModel> }
    }
}
