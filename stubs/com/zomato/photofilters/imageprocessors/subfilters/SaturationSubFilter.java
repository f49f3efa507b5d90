// Stand-in for the Zomato photofilters library's saturation step
// (com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales colourfulness: 0 gives grey, 1 leaves the image as is, above 1 strengthens colours. */
public class SaturationSubFilter implements SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.doSaturation(pixels, level, width, height);
    }
}
