package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.AdjColor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the editor's colour-adjustment filters. Each adjust method takes -100..100 with 0 as
 * the identity; out-of-range values are clamped. Hue and saturation use the Rec. 709 luminance
 * weights (0.213, 0.715, 0.072) of the SVG/CSS filter definitions.
 */
public class ColorFilterGenerator {
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /** Adds an offset of up to +/-128 to each colour channel. */
    public static ColorFilter adjustBrightness(int value) {
        float offset = clamp(value) * 1.28f;
        return filter(1f, offset);
    }

    /** Scales the channels by 0..2 around mid-grey (128). */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1f + clamp(value) / 100f;
        return filter(scale, 128f * (1f - scale));
    }

    /** Multiplies the channels by 2^(value / 100), i.e. one stop down to one stop up. */
    public static ColorFilter adjustExposure(int value) {
        float gain = (float) Math.pow(2, clamp(value) / 100f);
        return filter(gain, 0f);
    }

    /** Rotates the hue by value * 1.8 degrees (-180..180), keeping the luminance. */
    public static ColorFilter adjustHue(int value) {
        double angle = Math.toRadians(clamp(value) * 1.8f);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                LUM_R + c * (1 - LUM_R) - s * LUM_R, LUM_G - c * LUM_G - s * LUM_G, LUM_B - c * LUM_B + s * (1 - LUM_B), 0, 0,
                LUM_R - c * LUM_R + s * 0.143f, LUM_G + c * (1 - LUM_G) + s * 0.140f, LUM_B - c * LUM_B - s * 0.283f, 0, 0,
                LUM_R - c * LUM_R - s * (1 - LUM_R), LUM_G - c * LUM_G + s * LUM_G, LUM_B + c * (1 - LUM_B) + s * LUM_B, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Scales the saturation by 0..2: -100 gives greyscale, 100 doubles it. */
    public static ColorFilter adjustSaturation(int value) {
        float s = 1f + clamp(value) / 100f;
        float r = LUM_R * (1 - s);
        float g = LUM_G * (1 - s);
        float b = LUM_B * (1 - s);
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * Multiplies each channel by the picked colour's component / 255, so white (255, 255, 255)
     * leaves the image unchanged, a blue tint cools it and an orange one warms it.
     */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r / 255f, 0, 0, 0, 0,
                0, g / 255f, 0, 0, 0,
                0, 0, b / 255f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** The same gain and offset on R, G and B; alpha is kept. */
    private static ColorFilter filter(float gain, float offset) {
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                gain, 0, 0, 0, offset,
                0, gain, 0, 0, offset,
                0, 0, gain, 0, offset,
                0, 0, 0, 1, 0}));
    }

    private static float clamp(int value) {
        return Math.max(-100, Math.min(100, value));
    }
}
