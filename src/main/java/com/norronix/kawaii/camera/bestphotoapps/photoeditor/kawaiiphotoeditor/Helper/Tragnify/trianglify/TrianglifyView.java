package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.trianglify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view filled with a trianglify pattern. The pattern is a TrianglifyDrawable set as the view's
 * background, so it takes the view's bounds and the view redraws whenever a setting changes.
 */
public class TrianglifyView extends View {

    private final TrianglifyDrawable drawable = new TrianglifyDrawable();

    public TrianglifyView(Context context) {
        this(context, null);
    }

    public TrianglifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrianglifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(drawable);
    }

    /** Returns the pattern drawable, whose setters change the pattern shown. */
    public TrianglifyDrawable getDrawable() {
        return drawable;
    }
}
