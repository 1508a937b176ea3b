/*
 * Shows tool entries in FilterItemHolder cells and keeps a set of expanded positions. A tap first
 * reports the position, then expands the row if that is allowed and the row is not yet open, and
 * finally reports the selection. Rows are collapsed only by the host, through collapseItem.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The collage panel's tools. A collapsed row shows the tool's icon; a tapped row expands to show
 * its name too and tells the expand listener, whose host collapses the row expanded before. The
 * tool goes to the item listener as its own pack (its key unlocks it).
 */
class FilterListAdapter(
    context: Context,
    private val list: ArrayList<BaseFilterInfo>,
    private val expandable: Boolean
) : RecyclerView.Adapter<FilterItemHolder>() {

    private var expandListener: ExpandHost.ExpandListener? = null
    private var itemListener: ItemPositionListener? = null
    /**
     * This holds positions, not items. Two rows can be open at once until the host collapses the
     * older one.
     */
    private val expanded = HashSet<Int>()

    fun setExpandListener(listener: ExpandHost.ExpandListener) {
        expandListener = listener
    }

    fun setItemListener(listener: ItemPositionListener) {
        itemListener = listener
    }

    fun collapseItem(position: Int) {
        // remove returns false for a row that is not expanded, so no redraw is asked for.
        if (expanded.remove(position)) notifyItemChanged(position)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        val holder = FilterItemHolder(parent)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                itemListener?.onItemClicked(pos)
                // add returns false for a row that is already open, so a second tap neither
                // redraws it nor notifies the expand listener.
                if (expandable && expanded.add(pos)) {
                    notifyItemChanged(pos)
                    expandListener?.onItemExpanded(pos)
                }
                // This is reported on every tap, whether or not the row expanded.
                itemListener?.onFilterSelected(list[pos], list[pos], pos)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {
        val open = position in expanded
        // The expanded state also serves as bind's selected flag, so an open row gets the frame as
        // well.
        holder.bind(list[position], open, null)
        // bind sets only the name's text. Visibility is decided here on every bind because holders
        // are recycled.
        holder.name.visibility = if (open) View.VISIBLE else View.GONE
    }
}
