// Stand-in for Facebook Audience Network's SDK entry point (com.facebook.ads.AudienceNetworkAds):
// the real SDK is dex-loaded at run time, which the JVM cannot run, so starting it does nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * SDK start. There is nothing to start: every ad of this stand-in reports "No fill".
 */
public class AudienceNetworkAds {

    private static final String TAG = "AudienceNetworkAds";

    public static void initialize(Context context) {
        Log.d(TAG, "initialize: stand-in SDK, ads never fill");
    }
}
