// Stand-in for the Pikolo colour picker view (com.madrapps.pikolo.HSLColorPicker): a touchable HSL
// colour disc, usable from XML layouts.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.madrapps.pikolo.listeners.OnColorSelectionListener;

/**
 * Colour disc centred in the view. Hue follows the angle (red at 3 o'clock, then clockwise through
 * yellow, green, cyan, blue and magenta); lightness follows the distance from the centre, from white
 * (L = 1) at the centre through the pure hue (L = 0.5) at half the radius to black (L = 0) at the
 * rim; saturation is always 1. Touches outside the disc pick the colour on its rim. The colour is
 * computed from the touch position, and a marker filled with it is drawn there once something is
 * picked.
 */
public class HSLColorPicker extends View {

    private static final float MARKER_DP = 10f;

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightnessPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;

    private OnColorSelectionListener listener;
    private float centerX, centerY, radius;
    /** Picked hue in degrees and distance from the centre as a fraction of the radius. */
    private float pickedHue, pickedDistance;
    private boolean picked;

    public HSLColorPicker(Context context) {
        this(context, null);
    }

    public HSLColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSLColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerRadius = MARKER_DP * getResources().getDisplayMetrics().density;
        markerStroke.setStyle(Paint.Style.STROKE);
        markerStroke.setStrokeWidth(markerRadius / 4);
        markerStroke.setColor(Color.GRAY);
    }

    public void setColorSelectionListener(OnColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        radius = Math.max(1f, Math.min(w, h) / 2f - markerRadius);
        huePaint.setShader(new SweepGradient(centerX, centerY,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED},
                null));
        // White fading out to half the radius, then black fading in to the rim; both colours keep
        // their RGB while transparent so the blend stays linear.
        lightnessPaint.setShader(new RadialGradient(centerX, centerY, radius,
                new int[]{Color.WHITE, 0x00FFFFFF, 0x00000000, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, lightnessPaint);
        if (picked) {
            double angle = Math.toRadians(pickedHue);
            float x = centerX + (float) (Math.cos(angle) * pickedDistance * radius);
            float y = centerY + (float) (Math.sin(angle) * pickedDistance * radius);
            markerFill.setColor(colorAt(pickedHue, pickedDistance));
            canvas.drawCircle(x, y, markerRadius, markerFill);
            canvas.drawCircle(x, y, markerRadius, markerStroke);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        pickedHue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        pickedDistance = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        picked = true;
        invalidate();
        int color = colorAt(pickedHue, pickedDistance);
        if (listener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onColorSelectionStart(color);
                listener.onColorSelected(color);
            } else if (action == MotionEvent.ACTION_MOVE) {
                listener.onColorSelected(color);
            } else {
                listener.onColorSelectionEnd(color);
            }
        }
        return true;
    }

    /**
     * Opaque colour of the disc at the given hue (degrees) and distance from the centre (0..1).
     */
    private static int colorAt(float hue, float distance) {
        return ColorUtils.HSLToColor(new float[]{hue, 1f, 1f - distance});
    }
}
