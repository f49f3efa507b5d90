// Stand-in for the Zomato photofilters library's filter (com.zomato.photofilters.imageprocessors.Filter):
// a named list of sub-filters applied in order to a bitmap's pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

/**
 * A named photo filter made of sub-filters that run in order. A filter with no sub-filters
 * leaves the bitmap unchanged.
 */
public class Filter {
    private final String name;
    private final List<SubFilter> subFilters;

    /** An empty filter: no name, no sub-filters. */
    public Filter() {
        this(null);
    }

    public Filter(String name, SubFilter... subFilters) {
        this.name = name;
        this.subFilters = Arrays.asList(subFilters);
    }

    public String getName() {
        return name;
    }

    /**
     * Runs the sub-filters over the pixels of {@code inputImage}, which must be mutable, and
     * returns that same bitmap.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        if (subFilters.isEmpty()) {
            return inputImage;
        }
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }
}
