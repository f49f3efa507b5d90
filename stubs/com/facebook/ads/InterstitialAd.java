// Stand-in for Facebook Audience Network's full-screen ad (com.facebook.ads.InterstitialAd): its
// load always fails with "No fill", so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

/**
 * Full-screen ad that never loads: loadAd() reports {@link AdError#NO_FILL}.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports {@link AdError#NO_FILL} on the main looper.
     */
    public void loadAd() {
        AdError.postNoFill(this, () -> adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * True once destroyed.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Shows nothing, since no ad is ever loaded; returns false.
     */
    public boolean show() {
        return false;
    }

    /**
     * Drops the listener, so a pending load result is not reported.
     */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
