/*
 * Checks the filter lists that FilterRepository builds and the filter string that FilterConfig
 * puts together. The first test pins each list's size, some sample entries and the indices locked
 * behind a rewarded video. The second sets choices, pushes intensity and contrast onto an
 * ImageGLSurfaceView, and checks that copyFrom gives a copy with its own values.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.wysaid.view.ImageGLSurfaceView

@RunWith(RobolectricTestRunner::class)
class FilterModelTest {

    @Before
    fun emptyCache() {
        // The lists are cached statically and the sandbox is shared: build them afresh.
        FilterRepository.FilterCache.apply {
            listOf(lookupFilters, lightLeakFilters, dustFilters, threeDFilters, gradientFilters, maskFilters, toolFilters)
                .forEach { it.clear() }
        }
    }

    /**
     * Gives, in ascending order, the indices of entries locked behind a rewarded video, so a tail
     * such as 17..39 means every entry from index 17 to the end.
     */
    private fun locked(list: List<BaseFilterInfo>) = list.indices.filter { list[it].lockType == LockType.LOCK_WATCHADVIDEO }

    @Test
    fun listsWithTheirLocksWhenNothingIsUnlocked() {
        val lookup = FilterRepository.buildLookupFilters()
        assertEquals(40, lookup.size)
        assertEquals(listOf("ORI", ""), listOf(lookup[0].title, lookup[0].filterPath))
        assertEquals(listOf("film12", "lookup/film12.jpg", "Film 12"), listOf(lookup[12].id, lookup[12].filterPath, lookup[12].title))
        // With 40 entries, 17..39 locks the last 23, and indices 0 to 16 stay free, ORI included.
        assertEquals((17..39).toList(), locked(lookup))
        assertEquals((24..50).toList(), locked(FilterRepository.buildLightLeakFilters().also { assertEquals(51, it.size) }))
        assertEquals((17..27).toList(), locked(FilterRepository.buildDustFilters().also { assertEquals(28, it.size) }))
        val threeD = FilterRepository.buildThreeDFilters()
        assertEquals((-1..11).toList(), threeD.map { (it as ThreeDFilterInfo).value })
        // Each 3D value is its index minus one (-1 at index 0), so the locks at indices 3, 5, 7,
        // 10 and 11 fall on values 2, 4, 6, 9 and 10.
        assertEquals(listOf(3, 5, 7, 10, 11), locked(threeD))
        val gradients = FilterRepository.buildGradientFilters()
        assertEquals("GRADIENT 1", gradients[0].title)
        assertEquals((27..37).toList(), locked(gradients.also { assertEquals(38, it.size) }))
        assertEquals((11..14).toList(), locked(FilterRepository.buildMaskFilters().also { assertEquals(15, it.size) }))
        val tools = FilterRepository.buildToolFilters()
        assertEquals(12, tools.size)
        // Tools are locked by type, not as a tail of the list: only HSL, HSV and HAZE, in that
        // list order.
        assertEquals(listOf(FilterType.HSL, FilterType.HSV, FilterType.HAZE), locked(tools).map { tools[it].type })
        // Built once: a second call hands back the same list.
        assertEquals(lookup, FilterRepository.buildLookupFilters())
    }

    @Test
    fun configStringFollowsTheChoicesAndSurvivesCopyFrom() {
        // ImageGLSurfaceView here only stores the string it is given, so view.config reads back
        // exactly what FilterConfig sent.
        val view = ImageGLSurfaceView(RuntimeEnvironment.getApplication(), null)
        val config = FilterConfig()
        assertEquals("", config.getConfigString())
        config.setLookupPath(FilterRepository.buildLookupFilters()[3].filterPath)
        config.setLightLeak(FilterRepository.buildLightLeakFilters()[2].filterPath)
        assertEquals("@adjust lut lookup/film3.jpg @blend screen lightleak/leak_2.webp 100.00", config.getConfigString())

        // Intensity 500 shows as 50.00 in the blend part, a tenth of the argument, and after these
        // two calls the view holds the whole string.
        config.applyIntensityTo(500, FilterType.LightLeak, view)
        config.applyOpacityImage(1.25f, FilterType.CONTRAST, view)
        // Contrast lands between the lookup and the blend although it was set last, because the
        // parts follow a fixed order, not the order of the calls.
        val rule = "@adjust lut lookup/film3.jpg @adjust contrast 1.25 @blend screen lightleak/leak_2.webp 50.00"
        assertEquals(rule, view.config)

        val copy = FilterConfig()
        copy.copyFrom(config)
        assertEquals(rule, copy.getConfigString())
        // The copy keeps its own values.
        config.setLookupPath(FilterRepository.buildLookupFilters()[4].filterPath)
        // Contrast 1 removes the contrast part from the string, while the blend keeps the 50.00
        // set by the earlier intensity call.
        config.setFilterValue(1f, FilterType.CONTRAST)
        assertEquals("@adjust lut lookup/film4.jpg @blend screen lightleak/leak_2.webp 50.00", config.getConfigString())
        assertEquals(rule, copy.getConfigString())
    }
}
