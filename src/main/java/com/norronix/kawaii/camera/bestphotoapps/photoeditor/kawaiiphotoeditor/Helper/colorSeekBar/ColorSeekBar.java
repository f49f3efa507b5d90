package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar with a round thumb, used to pick the editor's temperature tint.
 * Positions run 0..100: a cool blue at 0, white (neutral) at 50 and a warm orange at 100, with
 * straight RGB blends between. The colour at a position depends on the position alone, so it
 * can be set before the view is laid out. There is no alpha bar.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        /**
         * @param colorBarPosition 0..100
         * @param alphaBarPosition always 255: the bar has no alpha part and its colours are opaque
         * @param color            the opaque colour at colorBarPosition
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int COOL = Color.rgb(90, 155, 255);
    private static final int WARM = Color.rgb(255, 150, 40);
    private static final int[] COLORS = {COOL, Color.WHITE, WARM};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float barHeight;
    private int position = 50;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 6 * density;
        thumbStroke.setStyle(Paint.Style.STROKE);
        thumbStroke.setStrokeWidth(2 * density);
        thumbStroke.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to position (clamped to 0..100) and reports its colour to the listener. */
    public void setColorBarPosition(int position) {
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(this.position, 255, getColor(this.position));
        }
    }

    /** The colour at a position: blends blue to white over 0..50 and white to orange over 50..100. */
    private static int getColor(int position) {
        if (position <= 50) {
            return blend(COOL, Color.WHITE, position / 50f);
        }
        return blend(Color.WHITE, WARM, (position - 50) / 50f);
    }

    private static int blend(int from, int to, float t) {
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(200 * getResources().getDisplayMetrics().density),
                widthMeasureSpec);
        int height = resolveSize(Math.round(2 * thumbRadius) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, COLORS, null,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = barLeft();
        float right = barRight();
        canvas.drawRoundRect(left, cy - barHeight / 2, right, cy + barHeight / 2,
                barHeight / 2, barHeight / 2, barPaint);
        float cx = left + (right - left) * position / 100f;
        thumbPaint.setColor(getColor(position));
        canvas.drawCircle(cx, cy, thumbRadius - thumbStroke.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(cx, cy, thumbRadius - thumbStroke.getStrokeWidth(), thumbStroke);
    }

    /** Down and move pick the colour under the finger; the bar keeps the gesture from its parent. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                float width = barRight() - barLeft();
                if (width > 0) {
                    setColorBarPosition(Math.round((event.getX() - barLeft()) / width * 100));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
