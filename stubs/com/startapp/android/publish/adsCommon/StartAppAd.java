// Stand-in for the StartApp SDK's full-screen ad (com.startapp.android.publish.adsCommon.StartAppAd):
// shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Full-screen ad; there is never one to show.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}
