/*
 * pinkGroupFilter, when set, takes precedence over pinkGroupFilteList, which is the order the
 * adjust panels read them in.
 */
package unnamed

/**
 * The host of the collage adjust panel: one config, or else a list of them, that the panel
 * changes; the host re-renders, shows tips and closes the panel when asked.
 */
interface AdjustDelegate {
    val pinkGroupFilter: FilterConfig?

    val pinkGroupFilteList: List<FilterConfig>?

    fun notifyFilterChanged(render: Boolean)

    fun showFilterTip(tip: String?, show: Boolean)

    fun closeAdjust()
}
