/*
 * Extends FilterAdapter with true as its second argument and changes only what a tap does. The
 * listener stays null until setSelectListener is called.
 */
package unnamed

/**
 * The editor's tools (contrast, brightness, ...). A tap selects the tool and opens it through the
 * listener's onFilterSelected.
 */
class GroupAdapter(list: ArrayList<BaseFilterInfo>) : FilterAdapter(list, true) {

    private var selectListener: FilterSelectListener? = null

    fun setSelectListener(listener: FilterSelectListener) {
        selectListener = listener
    }

    override fun onItemTap(pos: Int) {
        select(pos)
        // select runs first, so the list already shows the new choice when the listener opens the
        // tool. With no listener set, a tap only selects.
        selectListener?.onFilterSelected(list[pos])
    }
}
