// Stand-in for Facebook Audience Network's full-screen ad (com.facebook.ads.InterstitialAd): its
// load always fails with "No fill", so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
     * Posts onError(this, NO_FILL) to the main looper. The listener is read when the post runs, so
     * one set after loadAd() (as AHome.LoadFullADFace does) is still called; a null listener, or
     * the one a destroy() cleared, is skipped.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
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
