// Stand-in for Facebook Audience Network's banner view (com.facebook.ads.AdView): an empty view
// whose load always fails with "No fill", so the callers' fallback banner runs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
     * Posts onError(this, NO_FILL) to the main looper. The listener is read when the post runs, so
     * one set after loadAd() is still called; a null listener is skipped.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }
}
