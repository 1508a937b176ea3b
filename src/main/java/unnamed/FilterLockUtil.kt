/*
 * Unlocks are read from one private preferences file. The locked picks are kept in a map in memory
 * that lasts only as long as the process, and reset empties it.
 */
package unnamed

import android.content.Context

/**
 * Locks of the filters. An unlock is read from SharedPreferences: the premium flag unlocks all,
 * a pack's key unlocks its entries. Nothing in the app stores either, so the locks stay in force.
 * The locked filters the user has picked are kept, one per filter type, for the purchase prompt.
 */
object FilterLockUtil {
    private const val PREFS = "filter_unlocks"
    private const val KEY_PREMIUM = "premium"

    /**
     * LinkedHashMap keeps the order in which types were first locked, so the name and key lists
     * come out in that order. A later locked pick of the same type replaces its entry in place.
     */
    private val lockedInUse = LinkedHashMap<FilterType, BaseFilterInfo>()

    @JvmStatic
    fun isPremium(context: Context?): Boolean =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getBoolean(KEY_PREMIUM, false) ?: false

    @JvmStatic
    @JvmOverloads
    fun isUnlocked(context: Context?, key: String? = null): Boolean = isPremium(context) ||
        (key != null && context!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false))

    /** Marks the filter picked for its type as locked, or its type as free of a lock. */
    fun setLocked(info: BaseFilterInfo, locked: Boolean) {
        if (locked) lockedInUse[info.type] = info else lockedInUse.remove(info.type)
    }

    fun isLockActive(): Boolean = lockedInUse.isNotEmpty()

    /** Names of the locked filters in use. */
    fun getNearStrList(): ArrayList<String> = ArrayList(lockedInUse.values.map { it.title })

    /** Keys of the locked filters in use, for the purchase prompt. */
    fun purchaseItems(): ArrayList<String> = ArrayList(lockedInUse.values.map { it.unlockKey() })

    fun reset() {
        lockedInUse.clear()
    }
}
