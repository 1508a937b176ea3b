/*
 * Each call returns a new list that wraps the cached tool entries, so a caller may reorder it; the
 * entries themselves are shared.
 */
package unnamed

import android.content.Context

/** The tools list of the collage panel: the editor's tools. */
object FilterCatalog {
    fun getItemList(context: Context): ArrayList<BaseFilterInfo> = ArrayList(FilterRepository.buildToolFilters())
}
