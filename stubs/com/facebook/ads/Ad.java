// Stand-in for Facebook Audience Network's ad type (com.facebook.ads.Ad): the ad handed to listeners.
package com.facebook.ads;

/**
 * An ad request; listeners receive the ad the callback is about.
 */
public interface Ad {
}
