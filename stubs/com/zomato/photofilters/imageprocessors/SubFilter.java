// Stand-in for the Zomato photofilters library's sub-filter type
// (com.zomato.photofilters.imageprocessors.SubFilter): one step of a Filter.
package com.zomato.photofilters.imageprocessors;

/**
 * One step of a {@link Filter}: changes {@code width * height} ARGB pixels (Bitmap.getPixels
 * layout) in place, through {@link NativeImageProcessor}.
 */
public interface SubFilter {

    void process(int[] pixels, int width, int height);
}
