package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.trianglify;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.manolovn.colorbrewer.ColorBrewer;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.BrewerColorGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.ColorGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.PointGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.PointGeneratorFactory;

import java.util.List;
import java.util.Random;

/**
 * Fills its bounds with a trianglify pattern: points from the point generator, each moved at
 * random by up to the variance, joined by a Delaunay triangulation, each triangle filled with the
 * colour the colour generator gives for its centroid. The random moves use a fixed seed, so the
 * same settings always draw the same pattern. The triangles are worked out on the first draw after
 * a setting or the bounds change.
 */
public class TrianglifyDrawable extends Drawable {

    private static final long SEED = 1L;

    private int cellSize = 100;
    private int variance = 20;
    private ColorGenerator colorGenerator = new BrewerColorGenerator(ColorBrewer.values()[0]);
    private PointGenerator pointGenerator =
            PointGeneratorFactory.from(PointGeneratorFactory.Type.values()[0].toString());

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private int alpha = 255;

    /** The pattern for the current settings and bounds; null until the next draw works it out. */
    private List<PointF> points;
    private int[] triangles;
    private int[] colors;

    public TrianglifyDrawable() {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The one pixel stroke in the fill colour closes the seams between neighbouring triangles.
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
        patternChanged();
    }

    public void setVariance(int variance) {
        this.variance = variance;
        patternChanged();
    }

    public void setColorGenerator(ColorGenerator colorGenerator) {
        this.colorGenerator = colorGenerator;
        patternChanged();
    }

    public void setPointGenerator(PointGenerator pointGenerator) {
        this.pointGenerator = pointGenerator;
        patternChanged();
    }

    private void patternChanged() {
        triangles = null;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        triangles = null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        if (triangles == null) {
            buildPattern(bounds.width(), bounds.height());
        }
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        for (int i = 0; i < triangles.length; i += 3) {
            PointF a = points.get(triangles[i]);
            PointF b = points.get(triangles[i + 1]);
            PointF c = points.get(triangles[i + 2]);
            path.reset();
            path.moveTo(a.x, a.y);
            path.lineTo(b.x, b.y);
            path.lineTo(c.x, c.y);
            path.close();
            paint.setColor(colors[i / 3]);
            paint.setAlpha(alpha);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    /**
     * Works out points, triangles and colours for an area width by height. The points reach
     * cellSize + variance beyond each edge, so the outermost points stay outside the area after
     * their random move and the triangles cover it.
     */
    private void buildPattern(int width, int height) {
        int margin = cellSize + variance;
        RectF area = new RectF(-margin, -margin, width + margin, height + margin);
        Random random = new Random(SEED);
        points = pointGenerator.generatePoints(area, cellSize, random);
        for (PointF point : points) {
            point.offset((random.nextFloat() * 2 - 1) * variance, (random.nextFloat() * 2 - 1) * variance);
        }
        triangles = Delaunay.triangulate(points);
        colors = new int[triangles.length / 3];
        for (int i = 0; i < triangles.length; i += 3) {
            PointF a = points.get(triangles[i]);
            PointF b = points.get(triangles[i + 1]);
            PointF c = points.get(triangles[i + 2]);
            colors[i / 3] = colorGenerator.getColor((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3, width, height);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return alpha == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
