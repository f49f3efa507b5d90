// Stand-in for Facebook Audience Network's error (com.facebook.ads.AdError): the only error the
// stand-in ads report is "No fill".
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    /**
     * The error every stand-in ad reports from loadAd().
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
