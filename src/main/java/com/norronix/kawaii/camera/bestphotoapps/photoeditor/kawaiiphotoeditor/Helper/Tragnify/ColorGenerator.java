package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify;

/**
 * Gives the colour of a trianglify triangle from its place in the pattern.
 */
public interface ColorGenerator {

    /** Returns the ARGB colour for the point (x, y) of an area width by height, origin top left. */
    int getColor(float x, float y, int width, int height);
}
