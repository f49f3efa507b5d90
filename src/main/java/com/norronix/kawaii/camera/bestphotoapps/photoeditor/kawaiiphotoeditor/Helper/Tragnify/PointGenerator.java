package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;
import java.util.Random;

/**
 * Spreads the points that a trianglify pattern is triangulated from.
 */
public interface PointGenerator {

    /**
     * Returns points about cellSize apart covering area, including points on or beyond each of its
     * edges, so that their triangulation covers the whole area. Any randomness comes from random.
     */
    List<PointF> generatePoints(RectF area, int cellSize, Random random);
}
