// Stand-in for the Zomato photofilters library's tone curve step
// (com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Tone curves: an overall curve followed by one curve per channel. Each curve is given as flat
 * control points {x0, y0, x1, y1, ...} (0..255, x increasing, at least two points) or null for
 * none, and becomes a 256-entry table by monotone cubic interpolation.
 */
public class ToneCurveSubFilter implements SubFilter {
    private final int[] red = new int[256];
    private final int[] green = new int[256];
    private final int[] blue = new int[256];

    /**
     * Takes the curves as flat int control points. The library's constructor takes Point arrays
     * instead.
     */
    public ToneCurveSubFilter(int[] rgbPoints, int[] redPoints, int[] greenPoints, int[] bluePoints) {
        int[] rgb = table(rgbPoints);
        int[] r = table(redPoints);
        int[] g = table(greenPoints);
        int[] b = table(bluePoints);
        for (int i = 0; i < 256; i++) {
            red[i] = r[rgb[i]];
            green[i] = g[rgb[i]];
            blue[i] = b[rgb[i]];
        }
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applyCurves(pixels, red, green, blue, width, height);
    }

    /** Builds the lookup table with Fritsch-Carlson monotone cubic Hermite interpolation. */
    static int[] table(int[] points) {
        // Curves are built here by monotone cubic interpolation. The library builds them with
        // Bézier splines, so the same points can give slightly different tables.
        int[] table = new int[256];
        if (points == null) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        int n = points.length / 2;
        double[] slopes = new double[n - 1];
        for (int k = 0; k < n - 1; k++) {
            slopes[k] = (double) (points[2 * k + 3] - points[2 * k + 1]) / (points[2 * k + 2] - points[2 * k]);
        }
        double[] tangents = new double[n];
        tangents[0] = slopes[0];
        tangents[n - 1] = slopes[n - 2];
        for (int k = 1; k < n - 1; k++) {
            tangents[k] = slopes[k - 1] * slopes[k] <= 0 ? 0 : (slopes[k - 1] + slopes[k]) / 2;
        }
        for (int k = 0; k < n - 1; k++) {
            if (slopes[k] == 0) {
                tangents[k] = 0;
                tangents[k + 1] = 0;
            } else {
                double a = tangents[k] / slopes[k];
                double b = tangents[k + 1] / slopes[k];
                double s = a * a + b * b;
                if (s > 9) {
                    double t = 3 / Math.sqrt(s);
                    tangents[k] = t * a * slopes[k];
                    tangents[k + 1] = t * b * slopes[k];
                }
            }
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            double y;
            if (i <= points[0]) {
                y = points[1];
            } else if (i >= points[2 * n - 2]) {
                y = points[2 * n - 1];
            } else {
                while (i >= points[2 * k + 2]) {
                    k++;
                }
                double h = points[2 * k + 2] - points[2 * k];
                double t = (i - points[2 * k]) / h;
                double t2 = t * t;
                double t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * points[2 * k + 1] + (t3 - 2 * t2 + t) * h * tangents[k]
                        + (-2 * t3 + 3 * t2) * points[2 * k + 3] + (t3 - t2) * h * tangents[k + 1];
            }
            table[i] = Math.max(0, Math.min(255, (int) Math.round(y)));
        }
        return table;
    }
}
