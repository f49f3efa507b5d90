// Stand-in for the StartApp SDK's banner view (com.startapp.android.publish.ads.banner.Banner): an
// empty FrameLayout.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner ad view; stays empty.
 */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
