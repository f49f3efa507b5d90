package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that shows one bitmap the user can drag, and rotate and scale about its
 * centre with the bottom-right handle; the top-left handle deletes it. The sticker's placement is
 * kept in a Matrix from bitmap to view coordinates. A touch that hits neither the sticker nor a
 * shown handle is not taken, so it reaches the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks for the delete handle and for a touch on a sticker that is not in edit.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;
    private static final int MODE_DELETE = 3;

    /** Share of the view's width and height a new sticker is fitted into. */
    private static final float FIT_SHARE = 0.6f;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private boolean placed;
    private boolean isInEdit;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    /** Bitmap corners mapped to the view: top-left, top-right, bottom-right, bottom-left. */
    private final float[] corners = new float[8];
    private final float[] point = new float[2];
    private final Path framePath = new Path();
    private final RectF glyphOval = new RectF();

    private int mode = MODE_NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setStrokeCap(Paint.Cap.ROUND);
        glyphPaint.setColor(Color.DKGRAY);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Shows the bitmap centred and fitted into 60% of the view; if the view has no size yet, the
     * placement waits for it.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        if (getWidth() > 0 && getHeight() > 0) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    /**
     * Applies the filter to the sticker bitmap only, not to the frame and handles.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    private void place(int w, int h) {
        matrix.reset();
        if (mBitmap != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            float scale = Math.min(w * FIT_SHARE / mBitmap.getWidth(), h * FIT_SHARE / mBitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && w > 0 && h > 0) {
            place(w, h);
        }
    }

    private void mapCorners() {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = bw;
        corners[3] = 0;
        corners[4] = bw;
        corners[5] = bh;
        corners[6] = 0;
        corners[7] = bh;
        matrix.mapPoints(corners);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (!isInEdit) {
            return;
        }
        mapCorners();
        framePath.reset();
        framePath.moveTo(corners[0], corners[1]);
        framePath.lineTo(corners[2], corners[3]);
        framePath.lineTo(corners[4], corners[5]);
        framePath.lineTo(corners[6], corners[7]);
        framePath.close();
        canvas.drawPath(framePath, framePaint);

        // Delete handle: a cross.
        float x = corners[0], y = corners[1], g = handleRadius * 0.45f;
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
        canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);

        // Rotate and scale handle: an open circular arrow.
        x = corners[4];
        y = corners[5];
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        glyphOval.set(x - g, y - g, x + g, y + g);
        canvas.drawArc(glyphOval, -60, 280, false, glyphPaint);
        canvas.drawLine(x + g * 0.5f, y - g * 0.87f, x + g * 0.5f, y - g * 0.2f, glyphPaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        float r = handleRadius * 1.5f;
        return (x - hx) * (x - hx) + (y - hy) * (y - hy) <= r * r;
    }

    private boolean onBitmap(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBitmap == null) {
                    return false;
                }
                mapCorners();
                if (isInEdit && onHandle(x, y, corners[0], corners[1])) {
                    mode = MODE_DELETE;
                } else if (isInEdit && onHandle(x, y, corners[4], corners[5])) {
                    mode = MODE_ROTATE_SCALE;
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == MODE_ROTATE_SCALE) {
                    rotateAndScale(x, y);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;

            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE) {
                    mapCorners();
                    if (onHandle(x, y, corners[0], corners[1]) && operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                }
                mode = MODE_NONE;
                return true;

            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return mode != MODE_NONE;
    }

    /**
     * Turns and scales the sticker about its centre by the change of the vector from the centre
     * to the finger, keeping its longer side at least two handles long.
     */
    private void rotateAndScale(float x, float y) {
        point[0] = mBitmap.getWidth() / 2f;
        point[1] = mBitmap.getHeight() / 2f;
        matrix.mapPoints(point);
        float cx = point[0], cy = point[1];
        double before = Math.hypot(lastX - cx, lastY - cy);
        double after = Math.hypot(x - cx, y - cy);
        if (before < 1 || after < 1) {
            return;
        }
        float scale = (float) (after / before);
        float size = matrix.mapRadius(Math.max(mBitmap.getWidth(), mBitmap.getHeight()));
        if (size * scale < 4 * handleRadius && scale < 1) {
            scale = 1;
        }
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate((float) angle, cx, cy);
    }
}
