// Stand-in for SimpleCropView's crop view (com.isseiaoki.simplecropview.CropImageView): an ImageView
// that loads a photo off the UI thread, shows a movable, resizable crop frame of a chosen aspect
// ratio over it and cuts the image's pixels under the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows an image (FIT_CENTER) with a crop frame over it. The frame is kept in the image's own
 * pixel coordinates, inside the image and at the crop mode's aspect ratio; the user drags inside it
 * to move it and drags a corner handle to resize it (the opposite corner stays put).
 */
public class CropImageView extends ImageView {

    /** Aspect ratio of the crop frame (width:height); FREE allows any. */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        /** Width divided by height, or 0 for any. */
        final float ratio;

        CropMode(int width, int height) {
            ratio = height == 0 ? 0 : (float) width / height;
        }
    }

    /** When handles or guide lines are drawn. */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    private static final float HANDLE_RADIUS_DP = 7;
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float MIN_FRAME_DP = 48;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_RESIZE = 2;

    /** One background thread decodes the images of all crop views. */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CropImageView-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private final float density;

    private Bitmap source;
    /** The crop frame, in pixels of {@link #source}. */
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.SQUARE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching;
    private int touchMode = TOUCH_NONE;
    private float lastX, lastY;
    /** While resizing: the fixed corner, the direction of the dragged one and the minimum side, in image pixels. */
    private float anchorX, anchorY, dirX, dirY, minSide;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0xAAFFFFFF);
    }

    /** Sets the frame's aspect ratio and re-fits the frame: the largest one of that ratio, centred (FREE keeps the frame). */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (source != null && mode != CropMode.FREE) {
            fitFrame();
        }
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
        invalidate();
    }

    /**
     * Decodes the image at {@code uri} ("file" uris and plain paths from the file system, others
     * through the ContentResolver) on a background thread, then on the UI thread shows it, places
     * the frame and calls back.
     */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        final Context context = getContext();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try (InputStream in = open(context, uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        error = new IOException("Cannot decode image " + uri);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            callback.onError(failure);
                            return;
                        }
                        source = loaded;
                        setImageBitmap(loaded);
                        fitFrame();
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Returns the image's own pixels under the frame as a new bitmap, or null while no image is
     * loaded. Safe to call from a background thread: it touches no views.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = source;
        if (bitmap == null) {
            return null;
        }
        int x = Math.max(0, Math.round(frame.left));
        int y = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - x, Math.max(1, Math.round(frame.width())));
        int height = Math.min(bitmap.getHeight() - y, Math.max(1, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** Places the largest frame of the crop mode's ratio (FREE: the whole image) in the centre of the image. */
    private void fitFrame() {
        float width = source.getWidth();
        float height = source.getHeight();
        float ratio = cropMode.ratio;
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = (source.getWidth() - width) / 2;
        float top = (source.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
    }

    /** Updates the image-to-view matrix (and its inverse) from the ImageView's; false while nothing is shown. */
    private boolean updateMatrix() {
        Drawable drawable = getDrawable();
        if (source == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        toView.set(getImageMatrix());
        // The drawable's size can differ from the bitmap's when their densities differ.
        toView.preScale((float) drawable.getIntrinsicWidth() / source.getWidth(),
                (float) drawable.getIntrinsicHeight() / source.getHeight());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        if (!toView.invert(toImage)) {
            return false;
        }
        imageRect.set(0, 0, source.getWidth(), source.getHeight());
        toView.mapRect(imageRect);
        toView.mapRect(frameRect, frame);
        return true;
    }

    private boolean shows(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateMatrix()) {
            return;
        }
        RectF f = frameRect;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, f.top, overlayPaint);
        canvas.drawRect(imageRect.left, f.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, f.top, f.left, f.bottom, overlayPaint);
        canvas.drawRect(f.right, f.top, imageRect.right, f.bottom, overlayPaint);
        canvas.drawRect(f, framePaint);
        if (shows(guideShowMode)) {
            for (int i = 1; i <= 2; i++) {
                float x = f.left + f.width() * i / 3;
                float y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, guidePaint);
                canvas.drawLine(f.left, y, f.right, y, guidePaint);
            }
        }
        if (shows(handleShowMode)) {
            float radius = HANDLE_RADIUS_DP * density;
            canvas.drawCircle(f.left, f.top, radius, handlePaint);
            canvas.drawCircle(f.right, f.top, radius, handlePaint);
            canvas.drawCircle(f.left, f.bottom, radius, handlePaint);
            canvas.drawCircle(f.right, f.bottom, radius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !updateMatrix()) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event.getX(), event.getY(), point[0], point[1]);
                if (touchMode == TOUCH_NONE) {
                    return false;
                }
                touching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    moveFrame(point[0] - lastX, point[1] - lastY);
                } else if (touchMode == TOUCH_RESIZE) {
                    resizeFrame(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                touchMode = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                return true;
        }
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }

    /**
     * Chooses what a touch at view point (vx, vy), image point (x, y) does: resize from the
     * nearest corner handle within reach, else move when inside the frame.
     */
    private void startTouch(float vx, float vy, float x, float y) {
        touchMode = TOUCH_NONE;
        float best = TOUCH_RADIUS_DP * density;
        for (int corner = 0; corner < 4; corner++) {
            boolean right = (corner & 1) != 0;
            boolean bottom = (corner & 2) != 0;
            float distance = (float) Math.hypot(vx - (right ? frameRect.right : frameRect.left),
                    vy - (bottom ? frameRect.bottom : frameRect.top));
            if (distance <= best) {
                best = distance;
                touchMode = TOUCH_RESIZE;
                anchorX = right ? frame.left : frame.right;
                anchorY = bottom ? frame.top : frame.bottom;
                dirX = right ? 1 : -1;
                dirY = bottom ? 1 : -1;
            }
        }
        if (touchMode == TOUCH_NONE && frame.contains(x, y)) {
            touchMode = TOUCH_MOVE;
        }
        minSide = MIN_FRAME_DP * density * source.getWidth() / imageRect.width();
    }

    /** Moves the frame by (dx, dy) image pixels, stopping at the image's edges. */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /**
     * Puts the dragged corner as near to image point (x, y) as the anchor corner, the crop
     * ratio, the image's edges and the minimum size allow.
     */
    private void resizeFrame(float x, float y) {
        float ratio = cropMode.ratio;
        float minWidth = ratio >= 1 ? minSide * ratio : minSide;
        float minHeight = ratio > 0 && ratio < 1 ? minSide / ratio : minSide;
        float roomX = dirX > 0 ? source.getWidth() - anchorX : anchorX;
        float roomY = dirY > 0 ? source.getHeight() - anchorY : anchorY;
        // On an image smaller than the minimum the minimum shrinks to fit, keeping its ratio.
        float fit = Math.min(1, Math.min(roomX / minWidth, roomY / minHeight));
        minWidth *= fit;
        minHeight *= fit;
        float width = Math.max(minWidth, Math.min(roomX, dirX * (x - anchorX)));
        float height = Math.max(minHeight, Math.min(roomY, dirY * (y - anchorY)));
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float left = dirX > 0 ? anchorX : anchorX - width;
        float top = dirY > 0 ? anchorY : anchorY - height;
        frame.set(left, top, left + width, top + height);
    }
}
