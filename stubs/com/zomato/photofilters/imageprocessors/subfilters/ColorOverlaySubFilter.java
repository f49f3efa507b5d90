// Stand-in for the Zomato photofilters library's colour overlay step
// (com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Blends an RGB colour over the image at a depth from 0 (none) to 1 (flat colour). */
public class ColorOverlaySubFilter implements SubFilter {
    private final int color;
    private final float depth;

    public ColorOverlaySubFilter(int color, float depth) {
        this.color = color;
        this.depth = depth;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.doColorOverlay(pixels, color, depth, width, height);
    }
}
