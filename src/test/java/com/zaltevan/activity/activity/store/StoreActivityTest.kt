/*
 * Opens the store on the page index passed under StoreActivity's extra key, then reads the
 * ViewPager's tab titles and current page. The number of rows on the page shown is read from the
 * RecyclerView at the root of that page's fragment and compared with the size of the matching
 * FilterRepository list. Index 4 falls outside the four tabs (0 to 3), so the store shows page 0,
 * and back finishes it.
 */
package com.zaltevan.activity.activity.store

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FilterRepository
import unnamed.ViewIds2

@RunWith(RobolectricTestRunner::class)
class StoreActivityTest {

    private fun open(page: Int): StoreActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreActivity::class.java)
            .putExtra(StoreActivity.getExtraKey(), page)
        val store = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        // Idling lets the pager attach its fragments, so the page's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return store
    }

    private fun pager(store: StoreActivity) = store.findViewById<ViewPager>(ViewIds2.viewPager)

    /** Items listed by the page on screen. */
    private fun shown(store: StoreActivity): Int {
        // getPage returns the fragment at the current index, and its root view is a RecyclerView.
        val page = (pager(store).adapter as FragmentPagerItemAdapter).getPage(pager(store).currentItem)
        return (page.view as RecyclerView).adapter!!.itemCount
    }

    @Test
    fun tabsForThePacksWithDataExtraSelectsThePageBackCloses() {
        val store = open(1)
        val adapter = pager(store).adapter!!
        // Films have data; glitch and basic have none, so their tabs are left out.
        assertEquals(listOf("Leaks", "Films", "Gradients", "Dust"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        assertEquals(1, pager(store).currentItem)
        assertEquals(FilterRepository.buildLookupFilters().size, shown(store))

        val last = open(3)
        assertEquals(3, pager(last).currentItem)
        assertEquals(FilterRepository.buildDustFilters().size, shown(last))
        // An index past the store's pages leaves it on the first, the light leaks.
        val outside = open(4)
        assertEquals(0, pager(outside).currentItem)
        assertEquals(FilterRepository.buildLightLeakFilters().size, shown(outside))
        outside.findViewById<View>(ViewIds2.backButton).performClick()
        assertTrue(outside.isFinishing)
    }
}
