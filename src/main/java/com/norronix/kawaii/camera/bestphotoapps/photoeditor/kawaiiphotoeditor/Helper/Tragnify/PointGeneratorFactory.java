package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes the point generators of the trianglify pattern by kind.
 */
public final class PointGeneratorFactory {

    /** The kinds of point layout. */
    public enum Type {
        /** A regular grid of square cells. */
        GRID,
        /** Points at random inside, on a grid along the edges. */
        RANDOM,
        /** Rings around the centre, one cell apart. */
        CIRCLE
    }

    private PointGeneratorFactory() {
    }

    /** Returns the generator for the Type whose toString() is name (as the spinner lists them). */
    public static PointGenerator from(String name) {
        switch (Type.valueOf(name)) {
            case RANDOM:
                return PointGeneratorFactory::random;
            case CIRCLE:
                return PointGeneratorFactory::circle;
            default:
                return PointGeneratorFactory::grid;
        }
    }

    /** Grid points from the top left corner of area, the last row and column on or past its far edges. */
    private static List<PointF> grid(RectF area, int cellSize, Random random) {
        int columns = (int) Math.ceil(area.width() / cellSize);
        int rows = (int) Math.ceil(area.height() / cellSize);
        List<PointF> points = new ArrayList<>((columns + 1) * (rows + 1));
        for (int row = 0; row <= rows; row++) {
            for (int column = 0; column <= columns; column++) {
                points.add(new PointF(area.left + column * cellSize, area.top + row * cellSize));
            }
        }
        return points;
    }

    /** The grid with every point off its outer ring moved to a random place inside area. */
    private static List<PointF> random(RectF area, int cellSize, Random random) {
        List<PointF> points = grid(area, cellSize, random);
        for (PointF point : points) {
            if (point.x > area.left && point.x < area.right && point.y > area.top && point.y < area.bottom) {
                point.set(area.left + random.nextFloat() * area.width(),
                        area.top + random.nextFloat() * area.height());
            }
        }
        return points;
    }

    /**
     * The centre of area and rings around it cellSize apart, each with points about cellSize apart,
     * out to the first ring that reaches the corners of area.
     */
    private static List<PointF> circle(RectF area, int cellSize, Random random) {
        float cx = area.centerX(), cy = area.centerY();
        int rings = (int) Math.ceil(Math.hypot(area.width(), area.height()) / 2 / cellSize);
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(cx, cy));
        for (int ring = 1; ring <= rings; ring++) {
            float radius = ring * cellSize;
            int count = Math.max(6, (int) Math.round(2 * Math.PI * ring));
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                points.add(new PointF(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle)));
            }
        }
        return points;
    }
}
