/*
 * Adds a listener and two setters to FilterAdapter; setRenderBitmap rebinds every row after the
 * preview bitmap changes.
 */
package unnamed

import android.graphics.Bitmap

/**
 * The collage panel's filter lists. A tap selects the item and hands it on with the pack it
 * belongs to, whose key unlocks it. Thumbnails render on the group's config.
 */
class CollageFilterAdapter(list: ArrayList<BaseFilterInfo>, useItemImage: Boolean) : FilterAdapter(list, useItemImage) {

    private var itemListener: ItemPositionListener? = null

    fun setListener(listener: ItemPositionListener) {
        itemListener = listener
    }

    fun setGroupFilter(config: FilterConfig?) {
        applyConfig(config)
    }

    fun setRenderBitmap(bitmap: Bitmap) {
        setPreviewBitmap(bitmap)
        notifyDataSetChanged()
    }

    override fun onItemTap(pos: Int) {
        select(pos)
        val info = list[pos]
        // The pack is looked up from the tapped entry's type, so its unlock key is the one the
        // entry shares.
        itemListener?.onFilterSelected(FilterRepository.getFilterData(info.type), info, pos)
    }
}
