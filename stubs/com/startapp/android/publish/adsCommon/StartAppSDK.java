// Stand-in for the StartApp SDK's entry point (com.startapp.android.publish.adsCommon.StartAppSDK):
// no registry here serves the SDK, so starting it and recording consent do nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * SDK start and user consent; both are no-ops.
 */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
