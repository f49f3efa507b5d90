// Stand-in for the Zomato photofilters library's native pixel operations
// (com.zomato.photofilters.imageprocessors.NativeImageProcessor): JNI methods implemented in
// NativeImageProcessor.c, built as libNativeImageProcessor.so. The app loads that library itself
// (EditImage's static initializer), so this class does not.
package com.zomato.photofilters.imageprocessors;

/**
 * Pixel operations in native code. Every method works in place on {@code width * height} ARGB
 * pixels (the layout of Bitmap.getPixels) and keeps each pixel's alpha.
 */
public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /** Maps each colour channel through its own 256-entry table. */
    public static native void applyCurves(int[] pixels, int[] red, int[] green, int[] blue, int width, int height);

    /** Adds {@code value} (-255..255) to every colour channel. */
    public static native void doBrightness(int[] pixels, int value, int width, int height);

    /** Scales each channel's distance from mid grey (128) by {@code value}; 1 leaves it as is. */
    public static native void doContrast(int[] pixels, float value, int width, int height);

    /** Scales each channel's distance from the pixel's luminance by {@code level}; 0 gives grey, 1 leaves it as is. */
    public static native void doSaturation(int[] pixels, float level, int width, int height);

    /** Blends the RGB colour {@code color} over each pixel at {@code depth} (0 = none, 1 = flat colour). */
    public static native void doColorOverlay(int[] pixels, int color, float depth, int width, int height);
}
