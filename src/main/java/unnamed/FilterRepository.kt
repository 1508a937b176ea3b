/*
 * Builds the filter list each panel shows and caches it in FilterCache, so every later call
 * returns the same list object. Each builder puts an ORI entry first (gradients have none), adds
 * numbered asset entries, and then marks a tail or a fixed set as ad-locked when FilterLockUtil
 * finds no unlock. The lock state is read only at the first build, through the application
 * context. getFilterList maps a FilterType to its builder, and FilterCatalog and FilterConfig's
 * load methods read the same lists.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

import upink.camera.com.commonlib.BaseApplication

class FilterRepository {
    companion object {

        /** The filter list of a type; empty when the type has none. */
        fun getFilterList(type: FilterType): ArrayList<BaseFilterInfo> = when (type) {
            FilterType.FILTER_LOOKUP -> buildLookupFilters()
            FilterType.LightLeak -> buildLightLeakFilters()
            FilterType.Grain -> buildDustFilters()
            FilterType.ThreeD_Effect -> buildThreeDFilters()
            FilterType.Gradient -> buildGradientFilters()
            FilterType.MASKILTER -> buildMaskFilters()
            else -> ArrayList()
        }

        /** The pack of type's list, with the type of its entries; null when type has no list. */
        fun getFilterData(type: FilterType): FilterItem? = getFilterList(type).firstOrNull()?.let { FilterItem(it.type) }

        /**
         * Returns the cached list once it holds anything, so the lock state below is read only on
         * the first build; unlocking later does not clear lockType on the cached entries.
         */
        fun buildLookupFilters():ArrayList<BaseFilterInfo>{
            // This list is filled in place rather than replaced, and it is empty when this point
            // is reached.
            FilterCache.lookupFilters.let {
                if (it.size > 0) {
                    return it
                }
            }

            // This is read only after the cache check, so the preferences are touched only when
            // the list is built. A null context counts as locked, because isUnlocked then answers
            // false.
            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())

            // ORI stays at index 0 with an empty value, ahead of the numbered films.
            var ori = LookupFilterInfo()
            ori.filterPath =""
            // ORI takes its icon from the GL library's resources, while all the films share one
            // app icon.
            ori.iconRes = org.wysaid.library.R.drawable.lorigin
            ori.title = "ORI"
            ori.type = FilterType.FILTER_LOOKUP
            FilterCache.lookupFilters.add(ori)

            for (i in 1..39){
                // createFilmFilter's title is replaced right after, so only its id and value
                // survive.
                var filterLookup = createFilmFilter("$i")
                filterLookup.title = "Film $i"
                filterLookup.infoContent = "Film $i"
                // selectable is set on the films only, not on ORI.
                filterLookup.selectable = true
                filterLookup.iconRes = R.drawable.icon_origin_fuji
                FilterCache.lookupFilters.add(filterLookup)
            }

            // the last 23 film filters need a rewarded video unless unlocked
            for (i in FilterCache.lookupFilters.size - 23 .. FilterCache.lookupFilters.size - 1){
                // With ORI plus 39 films the list has 40 entries, so this covers indices 17..39,
                // which are Film 17 to Film 39.
                var filter = FilterCache.lookupFilters[i] as BaseFilterItem

                // The test sits inside the loop, so when unlocked the loop still runs but changes
                // nothing.
                if (islock) {
                    filter.lockType = LockType.LOCK_WATCHADVIDEO
                }
            }

            return FilterCache.lookupFilters
        }

        fun buildLightLeakFilters():ArrayList<BaseFilterInfo>{
            FilterCache.lightLeakFilters.let {
                if (it.size > 0) {
                    return it
                }
            }

            // A fresh list replaces the cached one before it is filled.
            FilterCache.lightLeakFilters = ArrayList<BaseFilterInfo>()
            var oriLightfilter = LightLeakFilterInfo()
            // The empty path makes nameOf report ORI and getConfigString skip the light leak
            // layer.
            oriLightfilter.filterPath = ""
            oriLightfilter.iconRes = org.wysaid.library.R.drawable.lorigin
            oriLightfilter.title = "ORI"
            oriLightfilter.type = FilterType.LightLeak
            FilterCache.lightLeakFilters.add(oriLightfilter)

            for (i in 1..50){
                var filterlight = LightLeakFilterInfo()
                filterlight.id = "lightleakfilter_$i"
                filterlight.filterPath = "lightleak/leak_$i.webp"
                filterlight.imageUrl = "file:///android_asset/lightleak/leak_$i.webp"
                filterlight.title = "LIGHT LEAK $i"
                filterlight.type = FilterType.LightLeak
                FilterCache.lightLeakFilters.add(filterlight)
            }

            // Unlike the lookup list, the lock state here is read after the entries are built.
            // Either way it is read once per build.
            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())


            // 51 entries (ORI plus 50), so indices 24..50 are locked: LIGHT LEAK 24 to 50.
            for (i in FilterCache.lightLeakFilters.size - 27 .. FilterCache.lightLeakFilters.size - 1){
                var filter = FilterCache.lightLeakFilters[i] as BaseFilterItem

                if (islock) {
                    filter.lockType = LockType.LOCK_WATCHADVIDEO
                }
            }

            return FilterCache.lightLeakFilters
        }

        fun buildDustFilters():ArrayList<BaseFilterInfo>{

            FilterCache.dustFilters.let {
                if (it.size > 0) {
                    return it
                }
            }

            // As with light leaks, a fresh list replaces the cached one before it is filled.
            FilterCache.dustFilters = ArrayList<BaseFilterInfo>()

            var oriDustInfo = DustFilterInfo()
            oriDustInfo.filterPath = ""
            oriDustInfo.iconRes = org.wysaid.library.R.drawable.lorigin
            oriDustInfo.title = "ORI"
            oriDustInfo.type = FilterType.Grain
            FilterCache.dustFilters.add(oriDustInfo)

            // DUST 1 sits at index 1, right after ORI.
            for (i in 1..27){
                var filter = DustFilterInfo()
                filter.id = "dustfilter_$i"
                filter.filterPath = "dust/dustnew_$i.webp"
                filter.imageUrl = "file:///android_asset/dust/dustnew_$i.webp"
                filter.title = "DUST $i"
                filter.type = FilterType.Grain
                FilterCache.dustFilters.add(filter)
            }

            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())

            // 28 entries (ORI plus 27), so indices 17..27 are locked: DUST 17 to 27.
            for (i in FilterCache.dustFilters.size - 11 .. FilterCache.dustFilters.size - 1){
                var filter = FilterCache.dustFilters[i] as BaseFilterItem
                if (islock) {
                    filter.lockType = LockType.LOCK_WATCHADVIDEO
                }
            }

            return FilterCache.dustFilters
        }

        fun buildThreeDFilters():ArrayList<BaseFilterInfo>{
            FilterCache.threeDFilters.let {
                if (it.size > 0) {
                    return it
                }
            }
            FilterCache.threeDFilters = ArrayList<BaseFilterInfo>()
            var oriinfo3d = ThreeDFilterInfo()
            // -1 keeps ORI apart from the effects, whose values run 0..11.
            oriinfo3d.value = -1
            oriinfo3d.iconRes = org.wysaid.library.R.drawable.lorigin
            oriinfo3d.title = "ORI"
            oriinfo3d.type = FilterType.ThreeD_Effect
            FilterCache.threeDFilters.add(oriinfo3d)

            for (i in 0..11){
                var filterInfo3d = ThreeDFilterInfo()
                // 3D entries carry no filterPath, so nextFile would never pick them.
                // setThreeDFilter reads value instead, and getConfigString turns that into an
                // emboss angle.
                filterInfo3d.imageUrl = "file:///android_asset/threed_Icon/icon_$i.jpg"
                filterInfo3d.title = "3D $i"
                filterInfo3d.id = "3D filter $i"
                // Each effect sits one position after its value, since ORI holds position 0.
                filterInfo3d.value = i
                filterInfo3d.type = FilterType.ThreeD_Effect
                FilterCache.threeDFilters.add(filterInfo3d)
            }

            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())

            // list positions of the 3D filters that can be locked
            val filters3d = intArrayOf(3,5,7,10,11)
            for (j in filters3d.indices) {
                // Positions 3, 5, 7, 10 and 11 hold 3D 2, 4, 6, 9 and 10.
                val zoom = filters3d[j]
                // Positions past the end of the list are skipped.
                if (zoom < FilterCache.threeDFilters.size){
                    // The cast requires every entry to extend BaseFilterItem; an entry that does
                    // not would throw ClassCastException.
                    var filter = FilterCache.threeDFilters[zoom] as BaseFilterItem
                    if (islock) {
                        filter.lockType = LockType.LOCK_WATCHADVIDEO
                    }
                }
            }
            return FilterCache.threeDFilters
        }

        fun buildGradientFilters():ArrayList<BaseFilterInfo>{
            FilterCache.gradientFilters.let {
                if (it.size > 0) {
                    return it
                }
            }
            // There is no ORI entry here, so the list is just the 38 gradients.
            for (i in 1..38){
                var gradientInfo = GradientFilterInfo()
                gradientInfo.imageUrl = "file:///android_asset/gradient/gradient$i.jpg"
                gradientInfo.title = "GRADIENT $i"
                gradientInfo.id = "GRADIENT filter $i"
                // Gradients are .jpg files, while light leaks, dust and masks are .webp.
                gradientInfo.filterPath = "gradient/gradient$i.jpg"
                gradientInfo.type = FilterType.Gradient
                FilterCache.gradientFilters.add(gradientInfo)
            }

            // This is read after the list is built. A null context locks the tail here as in the
            // other builders.
            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())
            // With 38 entries this covers indices 27..37, which are GRADIENT 28 to 38.
            for (i in FilterCache.gradientFilters.size - 11 ..FilterCache.gradientFilters.size - 1 ){
                var filter = FilterCache.gradientFilters[i] as BaseFilterItem
                if (islock) {
                    filter.lockType = LockType.LOCK_WATCHADVIDEO
                }
            }

            return FilterCache.gradientFilters
        }

        /**
         * For "12" this gives id "film12" and filterPath "lookup/film12.jpg"; underscores in the string
         * become spaces in the title.
         */
        fun createFilmFilter(filterstr:String):LookupFilterInfo{
            var filterInfo = LookupFilterInfo()
            filterInfo.id = "film" + filterstr
            filterInfo.filterPath = "lookup/film$filterstr.jpg"
            // An empty imageUrl sends FilterItemHolder.bind to the rendered bitmap, or to the icon
            // when there is none.
            filterInfo.imageUrl = ""

            // Only literal underscores change: "old_film" gives "old film". A string without
            // underscores is kept as it is.
            var title = filterstr.replace("_"," ",false)
            filterInfo.title = title
            filterInfo.type = FilterType.FILTER_LOOKUP
            return filterInfo
        }

        fun buildMaskFilters():ArrayList<BaseFilterInfo>{
            FilterCache.maskFilters.let {
                if (it.size > 0) {
                    return it
                }
            }
            FilterCache.maskFilters = ArrayList()

            var ori = MaskFilterInfo()
            ori.filterPath = ""
            // Unlike the other ORI entries, the mask ORI shows an asset image rather than the
            // library icon.
            ori.imageUrl = "file:///android_asset/origin.jpg"
            ori.title = "ORI"
            ori.type = FilterType.MASKILTER
            FilterCache.maskFilters.add(ori)

            // The lock state is read before the loop, because each mask decides its lock while it
            // is being built.
            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())

            for (i in 1..14){
                var maskInfo = MaskFilterInfo()
                maskInfo.id = "masktempfilter_$i"
                maskInfo.filterPath = "mask/mask_temp$i.webp"
                maskInfo.imageUrl = "file:///android_asset/mask/mask_temp$i.webp"
                maskInfo.title = "MT$i"
                maskInfo.infoContent = "Mask T $i"
                maskInfo.type = FilterType.MASKILTER
                // Only MT11 to MT14 can be locked, at list positions 11..14 after ORI.
                if ( i > 10 && islock){
                    maskInfo.lockType = LockType.LOCK_WATCHADVIDEO
                }
                FilterCache.maskFilters.add(maskInfo)
            }

            return FilterCache.maskFilters

        }

        fun buildToolFilters():ArrayList<BaseFilterInfo>{
            FilterCache.toolFilters.let {
                if (it.size > 0) {
                    return it
                }
            }

            // Without a context an empty list is returned and nothing is cached, so the next call
            // builds again.
            val context = BaseApplication.getContext() ?: return ArrayList<BaseFilterInfo>()

            // Only HSL, HSV and haze are set to lock.
            val islock = !FilterLockUtil.isUnlocked(BaseApplication.getContext())
            // Tool entries are known by their type alone. The grouped tools carry a group type,
            // while FilterConfig keeps their parts, such as HSL_HUE, under separate keys.
            var contrast = ImageFilterInfo()
            contrast.iconRes = R.drawable.tool_btn_contrast
            // Titles come from string resources, so the cached list keeps the language that was in
            // force at the first build.
            contrast.title = context.getString(R.string.CONTRAST)
            contrast.type = FilterType.CONTRAST
            FilterCache.toolFilters.add(contrast)

            var brightness = ImageFilterInfo()
            brightness.iconRes = R.drawable.tool_btn_grain
            brightness.title = context.getString(R.string.brightness)
            brightness.type = FilterType.BRIGHTNESS
            FilterCache.toolFilters.add(brightness)

            var exposure = ImageFilterInfo()
            exposure.iconRes = R.drawable.tool_btn_color
            exposure.title = context.getString(R.string.EXPOSURE)
            exposure.type = FilterType.EXPOSURE
            FilterCache.toolFilters.add(exposure)

            var sharpen = ImageFilterInfo()
            sharpen.iconRes = R.drawable.tool_btn_sharpen
            sharpen.title = context.getString(R.string.SHARPEN)
            sharpen.type = FilterType.SHARPEN
            FilterCache.toolFilters.add(sharpen)

            var vignette = ImageFilterInfo()
            vignette.iconRes = R.drawable.tool_btn_vignette
            vignette.title = context.getString(R.string.VIGNETTE)
            vignette.type = FilterType.VIGNETTE
            FilterCache.toolFilters.add(vignette)

            var hsl = ImageFilterInfo()
            hsl.iconRes = R.drawable.tool_btn_saturation
            // The HSL and HSV titles are fixed text, not string resources, so they do not follow
            // the locale.
            hsl.title = "HSL"
            if (islock)
                hsl.lockType = LockType.LOCK_WATCHADVIDEO
            hsl.type = FilterType.HSL
            FilterCache.toolFilters.add(hsl)



            var hsv = ImageFilterInfo()
            hsv.iconRes = R.drawable.tool_btn_hsv
            hsv.title = "HSV"
            if (islock)
                hsv.lockType = LockType.LOCK_WATCHADVIDEO
            hsv.type = FilterType.HSV
            FilterCache.toolFilters.add(hsv)

            var highlight = ImageFilterInfo()
            highlight.iconRes = R.drawable.tool_btn_highlight
            highlight.title = context.getString(R.string.shadow_highlight)
            highlight.type = FilterType.Shadowhighlight
            // Shadowhighlight is the group type. FilterConfig writes its two parts,
            // Shadowhighlight_Shadow and Shadowhighlight_Hightlight, as one rule.
            FilterCache.toolFilters.add(highlight)


            var colorbalance = ImageFilterInfo()
            colorbalance.iconRes = R.drawable.tool_btn_colorbalance
            colorbalance.title = context.getString(R.string.color_balance)
            colorbalance.type = FilterType.COLORBALANCE
            FilterCache.toolFilters.add(colorbalance)

            var haze = ImageFilterInfo()
            haze.iconRes = R.drawable.tool_btn_haze
            haze.title = context.getString(R.string.haze)
            if (islock)
                haze.lockType = LockType.LOCK_WATCHADVIDEO
            haze.type = FilterType.HAZE
            FilterCache.toolFilters.add(haze)

            var colorm = ImageFilterInfo()
            colorm.iconRes = R.drawable.tool_btn_colorm
            colorm.title = context.getString(R.string.color_multiply)
            colorm.type = FilterType.COLORM
            FilterCache.toolFilters.add(colorm)

            var warmth = ImageFilterInfo()
            warmth.iconRes = R.drawable.tool_btn_warmth
            warmth.title = context.getString(R.string.white_balance)
            warmth.type = FilterType.WHITEBALNACE
            FilterCache.toolFilters.add(warmth)

            // This is the cached list itself, so a caller that changes it changes what every later
            // call gets. FilterCatalog wraps it in a new list first.
            return FilterCache.toolFilters
        }

    }

    // lists built once and reused
    object FilterCache {
        /**
         * All of these are vars. The lookup and gradient builders fill their list in place, while
         * the other builders assign a fresh list before filling it.
         */
        var lookupFilters = ArrayList<BaseFilterInfo>()
        var lightLeakFilters = ArrayList<BaseFilterInfo>()
        var dustFilters = ArrayList<BaseFilterInfo>()
        var threeDFilters = ArrayList<BaseFilterInfo>()
        var gradientFilters = ArrayList<BaseFilterInfo>()
        var toolFilters  = ArrayList<BaseFilterInfo>()
        var pendingFilters = ArrayList<BaseFilterInfo>()
        var sceneFilters  = ArrayList<BaseFilterInfo>()
        var maskFilters = ArrayList<BaseFilterInfo>()

    }


}
