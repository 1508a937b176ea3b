/*
 * FilterItemHolder draws one cell, and FilterAdapter keeps the selection, handles taps and caches
 * thumbnails per position, rendering them through the GL library. The preview bitmap and the base
 * config both feed rendering, and changing either one empties the cache. applyConfig also rebinds
 * every row. A tap goes through onItemTap, which a subclass may override, and from there reaches
 * the FilterSelectListener.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.filter.image.camera.film.polaroid.fuji.R
import org.wysaid.nativePort.CGENativeLibrary

/**
 * One cell of a filter list: thumbnail, name and the lock mark.
 */
class FilterItemHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)) {
    /**
     * The !! makes a layout that lacks one of these ids fail as soon as the holder is created, not
     * later at bind time.
     */
    val icon = itemView.findViewById<ImageView>(R.id.filterIconView)!!
    val name = itemView.findViewById<TextView>(R.id.filterNameView)!!
    val lock = itemView.findViewById<View>(R.id.filterLockView)!!

    /**
     * The chosen cell gets an amber frame. A thumbnail comes from the item's image (an asset
     * url) when it has one, else from the given bitmap, else from its icon.
     */
    fun bind(info: BaseFilterInfo, selected: Boolean, rendered: Bitmap?) {
        itemView.setBackgroundColor(if (selected) 0xFFFFB300.toInt() else 0)
        name.text = info.title
        lock.visibility = if (info.lockType == LockType.LOCK_WATCHADVIDEO) View.VISIBLE else View.GONE
        val url = info.imageUrl
        if (rendered == null && !url.isNullOrEmpty()) {
            Glide.with(icon).load(url).apply(RequestOptions.centerCropTransform()).into(icon)
        } else {
            // Clearing first cancels any Glide load still pending for a recycled cell. Without it,
            // that load could land later and replace the bitmap or icon set on the next line.
            Glide.with(icon).clear(icon)
            if (rendered != null) icon.setImageBitmap(rendered) else icon.setImageResource(info.iconRes)
        }
    }
}

/**
 * A horizontal list of filters. With useItemImage false and a preview bitmap set, each lookup or
 * 3D thumbnail is that bitmap rendered with the current config plus the item. A tap on a new item
 * selects it and tells the listener; a tap on the selected one toggles the screen's seek bar.
 */
open class FilterAdapter(val list: ArrayList<BaseFilterInfo>, private val useItemImage: Boolean) :
    RecyclerView.Adapter<FilterItemHolder>() {

    private var listener: FilterSelectListener? = null
    private var previewBitmap: Bitmap? = null
    private var baseConfig: FilterConfig? = null
    /**
     * This is keyed by list position. A null result is cached as well, so an item that gives no
     * thumbnail is not tried again until the cache is cleared.
     */
    private val rendered = HashMap<Int, Bitmap?>()
    /**
     * -1 means nothing is selected. With that value, select skips notifying an old row.
     */
    var selectedPos = -1

    fun setListener(listener: FilterSelectListener) {
        this.listener = listener
    }

    fun setPreviewBitmap(bitmap: Bitmap?) {
        previewBitmap = bitmap
        // Nothing is notified here, so rows already on screen keep their old thumbnails until they
        // are rebound or applyConfig runs.
        rendered.clear()
    }

    /**
     * Thumbnails are rendered again on top of this config, so they preview the current look.
     */
    fun applyConfig(config: FilterConfig?) {
        baseConfig = config
        rendered.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        val holder = FilterItemHolder(parent)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, because the row may have moved since the
            // holder was made. NO_POSITION during a layout change turns the tap into a no-op.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemTap(pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {
        val info = list[position]
        // When useItemImage is true nothing is rendered, and bind falls back to the image url or
        // the icon. Otherwise getOrPut renders each position at most once until the cache is
        // cleared.
        holder.bind(info, position == selectedPos, if (useItemImage) null else rendered.getOrPut(position) { render(info) })
    }

    protected fun select(pos: Int) {
        val old = selectedPos
        selectedPos = pos
        // Both rows rebind, so the old cell loses its frame and the new one gains it.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(pos)
    }

    protected open fun onItemTap(pos: Int) {
        if (pos == selectedPos) {
            listener?.toggleSeekBarVisibility()
        } else {
            select(pos)
            listener?.onFilterItemSelected(list[pos], pos)
        }
    }

    private fun render(info: BaseFilterInfo): Bitmap? {
        // Without a preview bitmap there is no thumbnail; the null goes to bind and is cached.
        val bitmap = previewBitmap ?: return null
        // A fresh config receives a copy of the base, so adding the item's layer leaves the shared
        // base config unchanged.
        val config = FilterConfig()
        baseConfig?.let { config.copyFrom(it) }
        // Only lookup and 3D items can be rendered. Any other item gives null and falls back to
        // its image or icon.
        when (info) {
            is LookupFilterInfo -> config.setLookupPath(info.filterPath)
            is ThreeDFilterInfo -> config.setThreeDFilter(info)
            else -> return null
        }
        // The whole rule, with the base tools included, is rendered in one call. The item's layer
        // appears only if its value in the copied config is above 0, by getConfigString's rules.
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, config.getConfigString(), 1.0f)
    }
}
