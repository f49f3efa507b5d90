package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.myapp;

/**
 * A px x px view that shows a bitmap fitted and centred in it and lets the finger erase it to
 * transparency. The picture lives in an offscreen px x px layer; each stroke clears its path on
 * that layer. Strokes are kept in myapp.paths and myapp.undonePaths (both emptied when a view is
 * made), and undo and redo rebuild the layer from the bitmap and the remaining strokes.
 */
public class EraserView extends View {

    /** One erase stroke: its path in view coordinates and its width. */
    public static class PaintPath {
        final Path path;
        final float strokeWidth;

        PaintPath(Path path, float strokeWidth) {
            this.path = path;
            this.strokeWidth = strokeWidth;
        }
    }

    private final int px;
    private final Bitmap source;
    private final RectF fit = new RectF();
    private final Bitmap layer;
    private final Canvas layerCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private int brushSize = 40;
    private int cursorOffset;
    private PaintPath current;
    private boolean showCursor;
    private float cursorX, cursorY;

    public EraserView(Context context, Bitmap bitmap, int px) {
        super(context);
        this.px = px;
        this.source = bitmap;
        myapp.paths.clear();
        myapp.undonePaths.clear();

        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        cursorPaint.setColor(Color.RED);

        if (bitmap != null) {
            float scale = Math.min((float) px / bitmap.getWidth(), (float) px / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            fit.set((px - w) / 2f, (px - h) / 2f, (px + w) / 2f, (px + h) / 2f);
        }
        layer = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        rebuild();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    /**
     * Puts the erase point this many pixels above the finger; a negative value puts it below.
     */
    public void setCursorOffset(int offset) {
        cursorOffset = offset;
    }

    /** Hides the cursor circle, so that a capture of the layout does not show it. */
    public void DisablePaintColor() {
        showCursor = false;
        invalidate();
    }

    public void onClickUndo() {
        if (!myapp.paths.isEmpty()) {
            myapp.undonePaths.add(myapp.paths.remove(myapp.paths.size() - 1));
            rebuild();
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!myapp.undonePaths.isEmpty()) {
            myapp.paths.add(myapp.undonePaths.remove(myapp.undonePaths.size() - 1));
            rebuild();
            invalidate();
        }
    }

    /** Redraws the layer from the bitmap and clears every kept stroke on it. */
    private void rebuild() {
        layer.eraseColor(Color.TRANSPARENT);
        if (source != null) {
            layerCanvas.drawBitmap(source, null, fit, bitmapPaint);
        }
        for (PaintPath p : myapp.paths) {
            erase(p);
        }
    }

    private void erase(PaintPath p) {
        erasePaint.setStrokeWidth(p.strokeWidth);
        layerCanvas.drawPath(p.path, erasePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(px, px);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY() - cursorOffset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                path.lineTo(x, y);
                current = new PaintPath(path, brushSize);
                myapp.paths.add(current);
                myapp.undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                showCursor = false;
                invalidate();
                return true;
            default:
                return current != null;
        }
        erase(current);
        showCursor = true;
        cursorX = x;
        cursorY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(layer, 0, 0, null);
        if (showCursor && current != null) {
            canvas.drawCircle(cursorX, cursorY, current.strokeWidth / 2f, cursorPaint);
        }
    }
}
