// Stand-in for Facebook Audience Network's banner view (com.facebook.ads.AdView): an empty view
// whose load always fails with "No fill", so the callers' fallback banner runs.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner ad view. It stays empty: loadAd() reports {@link AdError#NO_FILL}.
 */
public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports {@link AdError#NO_FILL} on the main looper.
     */
    public void loadAd() {
        AdError.postNoFill(this, () -> adListener);
    }
}
