// Stand-in for the ColorBrewer palette library (com.manolovn.colorbrewer.ColorBrewer), which no
// registry serves: an enum of named palettes, each a few anchor colours of our own choosing that
// getColorPalette(n) spreads into n colours.
package com.manolovn.colorbrewer;

/**
 * Named colour palettes. Each palette blends its anchor colours, from the first to the last, into
 * as many colours as asked for.
 */
public enum ColorBrewer {
    SUNSET(0xFF2D1B4E, 0xFFB0306A, 0xFFF47A3A, 0xFFFFD56B),
    OCEAN(0xFF0B2545, 0xFF13598B, 0xFF3FA7D6, 0xFFB8E6F0),
    FOREST(0xFF1B3A1F, 0xFF2F6B3A, 0xFF7FB347, 0xFFE3F0B4),
    BERRY(0xFF3B0A45, 0xFF8E2C8E, 0xFFE05297, 0xFFFBC4DD),
    EMBER(0xFF1A0A05, 0xFF7A1E0E, 0xFFE2531C, 0xFFFFC247),
    GLACIER(0xFFEAF6FB, 0xFFA9D8E8, 0xFF5E9FC2, 0xFF30577A),
    EARTH(0xFF3E2A1C, 0xFF8C5A32, 0xFFC9A46B, 0xFFEFE3C4),
    CANDY(0xFFFF9AA2, 0xFFFFDAC1, 0xFFE2F0CB, 0xFFB5EAD7, 0xFFC7CEEA);

    private final int[] anchors;

    ColorBrewer(int... anchors) {
        this.anchors = anchors;
    }

    /**
     * Returns n opaque ARGB colours evenly spaced along the palette: the first is the first anchor
     * and, for n > 1, the last is the last anchor.
     */
    public int[] getColorPalette(int n) {
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            float t = n == 1 ? 0f : (float) i / (n - 1) * (anchors.length - 1);
            int k = Math.min((int) t, anchors.length - 2);
            colors[i] = mix(anchors[k], anchors[k + 1], t - k);
        }
        return colors;
    }

    /** Blends the RGB channels of a and b, f = 0 giving a and f = 1 giving b. */
    private static int mix(int a, int b, float f) {
        int color = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = (a >> shift) & 0xFF, cb = (b >> shift) & 0xFF;
            color |= Math.round(ca + (cb - ca) * f) << shift;
        }
        return color;
    }
}
