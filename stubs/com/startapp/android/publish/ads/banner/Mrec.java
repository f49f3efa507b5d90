// Stand-in for the StartApp SDK's medium rectangle view (com.startapp.android.publish.ads.banner.Mrec):
// an empty FrameLayout.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Medium rectangle ad view; stays empty.
 */
public class Mrec extends FrameLayout {

    public Mrec(Context context) {
        super(context);
    }
}
