package unnamed

/** The filter lists by type (FilterRepository2 builds them) and the pack each list makes. */
object FilterRepository {
    fun getFilterList(type: FilterType): ArrayList<BaseFilterInfo> = when (type) {
        FilterType.FILTER_LOOKUP -> FilterRepository2.buildLookupFilters()
        FilterType.LightLeak -> FilterRepository2.buildLightLeakFilters()
        FilterType.Grain -> FilterRepository2.buildDustFilters()
        FilterType.ThreeD_Effect -> FilterRepository2.buildThreeDFilters()
        FilterType.Gradient -> FilterRepository2.buildGradientFilters()
        FilterType.MASKILTER -> FilterRepository2.buildMaskFilters()
        else -> ArrayList()
    }

    /** The pack of type's list, with the type of its entries; null when type has no list. */
    fun getFilterData(type: FilterType): FilterItem? = getFilterList(type).firstOrNull()?.let { FilterItem(it.type) }
}
