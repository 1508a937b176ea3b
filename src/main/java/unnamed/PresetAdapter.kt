/*
 * Adapts a list the caller owns, and insertItem changes that same list. The selection is a single
 * index, selectedPos, and notifyItemChanged redraws the old and new rows when it moves. Taps go to
 * PresetListener: any row can be picked, but only rows after the first can be long-pressed.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbezo.kunicam.model.ImagePresetFilterModel

/**
 * The saved looks. Position 0 is the entry without a config, which saves the current look; new
 * looks go in after it. A long press on a saved look opens its dialog.
 */
class PresetAdapter(context: Context, private val list: ArrayList<ImagePresetFilterModel>) :
    RecyclerView.Adapter<FilterItemHolder>() {

    private var listener: PresetListener? = null
    /**
     * -1 means nothing is selected; onBindViewHolder compares each position to it to decide the
     * highlight.
     */
    private var selectedPos = -1

    fun setListener(listener: PresetListener) {
        this.listener = listener
    }

    fun insertItem(index: Int, model: ImagePresetFilterModel) {
        list.add(index, model)
        notifyItemInserted(index)
    }

    fun selectPreset(model: ImagePresetFilterModel) {
        val old = selectedPos
        // indexOf gives -1 for a model that is not in the list, which clears the highlight. When
        // the list holds duplicates, the first match wins.
        selectedPos = list.indexOf(model)
        if (old >= 0) notifyItemChanged(old)
        // The old row is redrawn first to drop its highlight, then the new one. Picking the same
        // model again redraws that row twice.
        if (selectedPos >= 0) notifyItemChanged(selectedPos)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        val holder = FilterItemHolder(parent)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so rows inserted after binding do not leave a
            // stale index. NO_POSITION, which occurs while the layout is changing, is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onPresetPicked(list[pos])
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos > 0) listener?.onPresetLongClick(list[pos])
            // Returning false for position 0 and for NO_POSITION (-1) leaves the long press
            // unconsumed.
            pos > 0
        }
        return holder
    }

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {
        val model = list[position]
        val config = model.curGroupFilter
        // The selected row gets the given opaque color; every other row gets 0, which is fully
        // transparent.
        holder.itemView.setBackgroundColor(if (position == selectedPos) 0xFFFFB300.toInt() else 0)
        holder.lock.visibility = View.GONE
        // The label shows only on the row without a config. Preset rows show just their thumbnail.
        holder.name.visibility = if (config == null) View.VISIBLE else View.GONE
        holder.name.text = "+ SAVE"
        if (config == null) {
            // Clearing the image stops a recycled holder from showing an earlier preset's
            // thumbnail.
            holder.icon.setImageDrawable(null)
        } else {
            // CacheManager draws the thumbnail from the model's image path and the config's
            // string.
            CacheManager.instance().display(model.imagePath, config.getConfigString(), holder.icon)
        }
    }
}
