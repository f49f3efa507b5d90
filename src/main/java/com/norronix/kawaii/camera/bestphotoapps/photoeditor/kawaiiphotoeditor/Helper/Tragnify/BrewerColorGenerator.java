package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify;

import com.manolovn.colorbrewer.ColorBrewer;

/**
 * Colours a pattern with a ColorBrewer palette running along the diagonal, from the palette's
 * first colour at the top left corner to its last colour at the bottom right corner.
 */
public class BrewerColorGenerator implements ColorGenerator {

    /** Shades taken from the palette; enough that neighbouring triangles blend smoothly. */
    private static final int STEPS = 64;

    private final int[] colors;

    public BrewerColorGenerator(ColorBrewer palette) {
        colors = palette.getColorPalette(STEPS);
    }

    @Override
    public int getColor(float x, float y, int width, int height) {
        float t = (x / width + y / height) / 2f;
        t = Math.max(0f, Math.min(1f, t));
        return colors[Math.round(t * (STEPS - 1))];
    }
}
