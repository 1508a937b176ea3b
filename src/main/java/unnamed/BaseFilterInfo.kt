/*
 * Models filter entries as a chain of classes. FilterItem carries the type and its unlock key,
 * BaseFilterItem adds a lock mark, and BaseFilterInfo adds the fields a list shows. The leaf
 * classes only mark the kind of entry; just the 3D and colour-blend ones add fields. Every string
 * field starts empty, and every entry starts unlocked.
 */
package unnamed

/**
 * What can be unlocked: the pack of one filter type (FilterRepository.getFilterData) or one entry
 * of it. An entry has the key of its pack, so unlocking the pack unlocks all its entries.
 */
open class FilterItem(var type: FilterType = FilterType.FILTER_NONE) {
    /**
     * The same key for every item of a type: FILTER_NONE gives "unlock_FILTER_NONE".
     */
    fun unlockKey(): String = "unlock_" + type.name
}

/** An entry of a filter list, with its lock mark. */
open class BaseFilterItem : FilterItem() {
    /**
     * LOCK_NONE until set otherwise.
     */
    var lockType: LockType = LockType.LOCK_NONE
}

/**
 * One entry of a filter list. filterPath is the asset the filter uses ("" for ORI and for the
 * tools); infoContent is the longer line shown for lookups.
 */
open class BaseFilterInfo : BaseFilterItem() {
    var id: String = ""
    var title: String = ""
    var infoContent: String = ""
    var iconRes: Int = 0
    var imageUrl: String = ""
    var selectable: Boolean = false
    var filterPath: String = ""
}

class LookupFilterInfo : BaseFilterInfo()

class LightLeakFilterInfo : BaseFilterInfo()

class DustFilterInfo : BaseFilterInfo()

class MaskFilterInfo : BaseFilterInfo()

class GradientFilterInfo : BaseFilterInfo()

/** A tool of the adjust list (contrast, HSL ...); its type names the tool. */
class ImageFilterInfo : BaseFilterInfo()

/** One of the 3D effects; value is its index (0..11), -1 for ORI. */
class ThreeDFilterInfo : BaseFilterInfo() {
    /**
     * Stays -1 until set, so a fresh entry reads as ORI.
     */
    var value: Int = -1
}

/**
 * A plain colour laid over the photo. keepOriginal keeps the colour stored but leaves the photo
 * without it.
 */
class ColorBlendFilterInfo : BaseFilterInfo() {
    var red: Float = 0f
    var green: Float = 0f
    var blue: Float = 0f
    var keepOriginal: Boolean = false
}
