// Stand-in for Facebook Audience Network's native banner (com.facebook.ads.NativeBannerAd): its load
// always fails with "No fill", so it has no content to show.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Native banner ad that never loads: loadAd() reports {@link AdError#NO_FILL}, and the content
 * getters return null (no ad, no text).
 */
public class NativeBannerAd implements Ad {

    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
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
     * Drops the listener, so a pending load result is not reported.
     */
    public void destroy() {
        adListener = null;
    }

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Nothing to register: the ad has no content and takes no clicks.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
