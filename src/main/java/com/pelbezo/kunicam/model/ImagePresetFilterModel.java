/*
 * Holds one entry of the saved-looks list as a pair fixed at construction: the image path its
 * thumbnail is drawn on and the FilterConfig it applies. Whole lists of it are written to and read
 * back from a file.
 */
package com.pelbezo.kunicam.model;

import java.io.Serializable;

import unnamed.FilterConfig;

/**
 * One saved look: the photo its thumbnail is drawn on and the look. The entry that saves a new
 * look has neither.
 */
public class ImagePresetFilterModel implements Serializable {
    private final String imagePath;
    private final FilterConfig curGroupFilter;

    public ImagePresetFilterModel(String imagePath, FilterConfig curGroupFilter) {
        this.imagePath = imagePath;
        this.curGroupFilter = curGroupFilter;
    }

    public String getImagePath() {
        return imagePath;
    }

    public FilterConfig getCurGroupFilter() {
        return curGroupFilter;
    }
}
