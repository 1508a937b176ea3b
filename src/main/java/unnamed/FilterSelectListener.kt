/*
 * Callback for the filter lists. Only onFilterItemSelected must be implemented; the other three
 * have empty default bodies, so an implementer overrides just the ones its screen uses.
 */
package unnamed

/**
 * What the filter lists tell the screen that shows them (both cameras and the editor). A tap on a
 * new item gives onFilterItemSelected, a tap on the item already chosen gives
 * toggleSeekBarVisibility; the editor's tool list gives onFilterSelected.
 */
interface FilterSelectListener {
    fun onFilterItemSelected(filterInfo: BaseFilterInfo, position: Int)

    fun onFilterSelected(filterInfo: BaseFilterInfo?) {}

    fun toggleSeekBarVisibility() {}

    fun onFlowComplete() {}
}
