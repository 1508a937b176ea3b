/*
 * None of the three methods has a default body, so every implementer must handle all of them. The
 * blend type and the filter item can arrive as null.
 */
package unnamed

/**
 * Taps in the collage panel's lists: a tool row, a blend type, or a filter together with the pack
 * it belongs to (whose key unlocks it).
 */
interface ItemPositionListener {
    fun onItemClicked(pos: Int)

    fun onBlendTypeSelected(type: BlendType?, pos: Int)

    fun onFilterSelected(filconfig: FilterItem?, baseinfo: BaseFilterInfo, pos: Int)
}
