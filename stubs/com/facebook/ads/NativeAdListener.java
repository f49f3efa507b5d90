// Stand-in for Facebook Audience Network's native ad callbacks (com.facebook.ads.NativeAdListener).
package com.facebook.ads;

/**
 * Callbacks of a native ad.
 */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
