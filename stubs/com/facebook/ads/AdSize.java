// Stand-in for Facebook Audience Network's banner size (com.facebook.ads.AdSize).
package com.facebook.ads;

/**
 * Banner size. The stand-in banner never fills, so the size only names the request.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
