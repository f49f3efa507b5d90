// Stand-in for Facebook Audience Network's error (com.facebook.ads.AdError): the only error the
// stand-in ads report is "No fill".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Why an ad did not load.
 */
public class AdError {

    /**
     * The error every stand-in ad reports from loadAd().
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * What each stand-in ad's loadAd() does: posts onError(ad, NO_FILL) to the main looper. The
     * listener is read when the post runs, so one set after loadAd() (as AHome.LoadFullADFace does)
     * is still called; a null listener, or one that destroy() cleared, is skipped.
     */
    static void postNoFill(final Ad ad, final Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = listener.get();
                if (adListener != null) {
                    adListener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
