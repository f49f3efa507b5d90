package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Base activity. getActivity returns the activity itself so fragment-style calls work unchanged.
 * mcontext is static and holds whichever screen set it last.
 */
public class Localbase extends AppCompatActivity {

    public static Context mcontext;
    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    public String TAG = getClass().getName();


    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Shows a progress dialog until the interstitial loads or fails. On load, the ad is shown only
     * if it is still loaded and not invalidated.
     */
    public void LoadFbAD() {

        Utils.progressDialog(getActivity());
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity(), getActivity().getString(R.string.fb_full_screen));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Utils.progressDialogDismiss();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Utils.progressDialogDismiss();
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad

                if (!interstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show an ad that is already expired or invalidated.
                if (interstitialAd.isAdInvalidated()) {
                    return;
                }
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();


    }
}
