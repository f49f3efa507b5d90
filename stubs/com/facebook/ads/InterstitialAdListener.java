// Stand-in for Facebook Audience Network's interstitial callbacks
// (com.facebook.ads.InterstitialAdListener).
package com.facebook.ads;

/**
 * Callbacks of a full-screen ad.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
