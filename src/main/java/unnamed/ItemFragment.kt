/*
 * Builds each store page in code. It reads the page index that FragmentPagerItem put into the
 * arguments, maps it to a filter type with pageType, and fills a four-column grid with that type's
 * filter list.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem

/**
 * One page of the store: the filters of the pack that FilterRepository.getFilterData gives for
 * the page's type, with names, thumbnails and lock marks.
 */
class ItemFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pack = FilterRepository.getFilterData(pageType(FragmentPagerItem.getPosition(arguments)))
        val listView = RecyclerView(inflater.context)
        listView.layoutManager = GridLayoutManager(inflater.context, 4)
        // When getFilterData gives no pack, the grid gets an empty list instead of failing.
        listView.adapter = FilterAdapter(if (pack == null) ArrayList() else FilterRepository.getFilterList(pack.type), true)
        return listView
    }

    companion object {
        /**
         * The page types in StoreActivity's tab order: light leaks, then films, glitch and basic
         * when they have data, then gradients and dust. Only films have data here, so there are
         * four pages, the ones the store's extra (0..3) can open.
         */
        fun pageType(position: Int): FilterType {
            val types = arrayListOf(FilterType.LightLeak)
            // These optional types are checked in a fixed order (lookup, glitch, none), and each
            // is added only when the repository has data for it, so a missing type moves every
            // later page one place forward.
            for (type in listOf(FilterType.FILTER_LOOKUP, FilterType.GLITCH, FilterType.FILTER_NONE)) {
                if (FilterRepository.getFilterData(type) != null) types.add(type)
            }
            types.add(FilterType.Gradient)
            types.add(FilterType.Grain)
            // Example: with only FILTER_LOOKUP present the list is LightLeak, FILTER_LOOKUP,
            // Gradient, Grain, so position 2 gives Gradient. A position of 4 or more throws
            // IndexOutOfBoundsException.
            return types[position]
        }
    }
}
