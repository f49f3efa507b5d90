package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView: one finger pans, two fingers pinch-zoom, through the view's
 * image matrix. On the first touch (and whenever the drawable changes) the view is switched to
 * ScaleType.MATRIX starting from the fit-centre matrix, so the picture does not jump. The scale
 * stays between the fit scale and 5 times it; the image is kept centred on an axis where it is
 * smaller than the view and otherwise not moved past its edges. While zoomed in, or with two
 * fingers down, the parent (such as a ViewPager) is asked not to intercept the gesture.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private Drawable initializedFor;
    private float minScale;
    private float maxScale;
    private boolean zooming;
    private float lastX, lastY, lastDistance;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        Drawable drawable = imageView.getDrawable();
        int viewWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
        int viewHeight = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        if (drawable != initializedFor || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            fitCenter(imageView, drawable, viewWidth, viewHeight);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    zooming = true;
                    lastDistance = distance(event);
                    lastX = midX(event);
                    lastY = midY(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float x = midX(event);
                    float y = midY(event);
                    if (lastDistance > 0) {
                        float scale = getScale();
                        float target = Math.max(minScale, Math.min(maxScale, scale * distance / lastDistance));
                        matrix.postScale(target / scale, target / scale,
                                x - v.getPaddingLeft(), y - v.getPaddingTop());
                        matrix.postTranslate(x - lastX, y - lastY);
                    }
                    lastDistance = distance;
                    lastX = x;
                    lastY = y;
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                keepInView(drawable, viewWidth, viewHeight);
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = event.getPointerCount() > 2;
                if (zooming) {
                    // The pointer indices shift once this one is gone: restart from the next move.
                    lastDistance = 0;
                } else {
                    // Carry on panning with the finger that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                break;
        }
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(zooming || getScale() > minScale * 1.01f);
        }
        return true;
    }

    private void fitCenter(ImageView imageView, Drawable drawable, int viewWidth, int viewHeight) {
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        minScale = getScale();
        maxScale = minScale * MAX_ZOOM;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        initializedFor = drawable;
    }

    /** Centres the image on an axis where it is smaller than the view, else closes edge gaps. */
    private void keepInView(Drawable drawable, int viewWidth, int viewHeight) {
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(correction(rect.left, rect.right, viewWidth),
                correction(rect.top, rect.bottom, viewHeight));
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float midX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    private static float midY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }
}
