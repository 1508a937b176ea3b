/*
 * Receives row taps from PresetAdapter. Long presses arrive only for rows after the first.
 */
package unnamed

import com.pelbezo.kunicam.model.ImagePresetFilterModel

interface PresetListener {
    fun onPresetPicked(model: ImagePresetFilterModel)

    fun onPresetLongClick(model: ImagePresetFilterModel)
}
