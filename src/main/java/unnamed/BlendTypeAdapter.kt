/*
 * Shows the blend modes as name-only rows and tracks one selected position, starting at 0. A tap
 * repaints the old and new rows, then passes the tapped mode and its position to the listener.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The blend modes by name. The first starts chosen, as the panel gives it to its configs.
 */
class BlendTypeAdapter(private val list: ArrayList<BlendType>) : RecyclerView.Adapter<FilterItemHolder>() {

    private var listener: ItemPositionListener? = null
    private var selectedPos = 0

    fun setListener(listener: ItemPositionListener) {
        this.listener = listener
    }

    /**
     * Null for a position outside the list instead of throwing.
     */
    fun getItem(i: Int): BlendType? = list.getOrNull(i)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        val holder = FilterItemHolder(parent)
        holder.icon.visibility = View.GONE
        holder.itemView.setOnClickListener {
            // NO_POSITION while the row is being removed or the layout is pending; such taps are
            // ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                // Both the old and the new row are rebound, so each picks up the updated
                // selectedPos.
                notifyItemChanged(selectedPos)
                selectedPos = pos
                notifyItemChanged(pos)
                listener?.onBlendTypeSelected(list[pos], pos)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {
        // One background for the selected row, another for all the rest.
        holder.itemView.setBackgroundColor(if (position == selectedPos) 0xFFFFB300.toInt() else 0xFF555555.toInt())
        holder.name.text = list[position].name
    }
}
