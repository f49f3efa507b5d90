package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.MBrushs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Transparent layer for the magic brush: while drawing is on, a finger drag stamps the current
 * brush's images along its path, one every stamp-size-and-a-bit, cycling through the images.
 * Each drag is one stroke that can be removed again.
 */
public class OverlayBrushView extends View {
    /**
     * True means the overlay ignores touches; the editor sets it false once a brush is picked.
     */
    public static boolean ontouchoverlayWhenBrushView = true;

    /** Longer side of one stamp, in dp. */
    private static final float STAMP_SIZE_DP = 36;

    /** One image drawn at a centre point. */
    private static class Stamp {
        final Bitmap bitmap;
        final float x, y;

        Stamp(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    private List<Bitmap> brush = Collections.emptyList();
    private final ArrayList<ArrayList<Stamp>> strokes = new ArrayList<>();
    private ArrayList<Stamp> stroke;
    private int nextImage;
    private float lastX, lastY;
    private final float stampSize;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    public OverlayBrushView(Context context) {
        this(context, null);
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayBrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stampSize = STAMP_SIZE_DP * getResources().getDisplayMetrics().density;
        spacing = stampSize * 1.2f;
    }

    /**
     * Sets the brush used by the next strokes, as returned by LoadBrush.loadBrushInstance(int).
     */
    public void setBrushResFoundMap(List<Bitmap> brush) {
        this.brush = brush;
        nextImage = 0;
    }

    /** Removes the last stroke. */
    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /** Removes every stroke. */
    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    private void addStamp(float x, float y) {
        stroke.add(new Stamp(brush.get(nextImage % brush.size()), x, y));
        nextImage = (nextImage + 1) % brush.size();
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (brush.isEmpty()) {
                    return false;
                }
                stroke = new ArrayList<>();
                strokes.add(stroke);
                addStamp(x, y);
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (stroke == null) {
                    return false;
                }
                // Steps from the last stamp towards the finger, one stamp per spacing.
                double distance = Math.hypot(x - lastX, y - lastY);
                while (distance >= spacing) {
                    float f = (float) (spacing / distance);
                    addStamp(lastX + (x - lastX) * f, lastY + (y - lastY) * f);
                    distance = Math.hypot(x - lastX, y - lastY);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stroke = null;
                return true;
        }
        return stroke != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ArrayList<Stamp> s : strokes) {
            for (Stamp stamp : s) {
                float scale = stampSize / Math.max(stamp.bitmap.getWidth(), stamp.bitmap.getHeight());
                float hw = stamp.bitmap.getWidth() * scale / 2f;
                float hh = stamp.bitmap.getHeight() * scale / 2f;
                dst.set(stamp.x - hw, stamp.y - hh, stamp.x + hw, stamp.y + hh);
                canvas.drawBitmap(stamp.bitmap, null, dst, paint);
            }
        }
    }
}
