/*
 * Runs the app's home screen: it resets the default ad preferences, sends all six menu rows to one
 * click handler that opens other screens or the image picker, adds a StartApp Mrec banner and
 * requests a Facebook native banner. In parallel it posts to a remote app-list URL; a non-empty
 * reply is stored in preferences and then parsed by DisplayMoreAppsData, which can overwrite the
 * ad preferences and adcountRepate. The static LoadFullADFace and ShowFullADf share
 * interstitialFacebookAd and handler, so the load must run before a show can find an ad. onDestroy
 * releases both Facebook ads.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus.MainWAstatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ExitStrategy;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters.AddData;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters.MetaValuesData;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AHome extends Localbase implements IPickResult, View.OnClickListener {

    public static String TAG = "AHome";
    /**
     * Incremented on every menu click before the switch runs, including ids no case matches; being
     * static, it keeps counting across instances of this screen for the life of the process.
     */
    public static int adcount = 0;
    LinearLayout ll_share, ll_start, ll_privacy, ll_wadp, ll_my_work, ll_sticker;

    public static InterstitialAd interstitialFacebookAd;
    /**
     * ShowFullADf posts through this handler with zero delay, so the show runs on a later pass of
     * the handler's looper instead of inside the caller.
     */
    public static Handler handler = new Handler();

    /**
     * Starts at 7 and is replaced only by the counter of a matching server entry in
     * DisplayMoreAppsData; being static, the replaced value outlives this activity.
     */
    public static int adcountRepate = 7;
    /**
     * DisplayMoreAppsData appends to this list with addAll and never clears it, so a second parse
     * in the same instance adds the same entries again.
     */
    ArrayList<AddData> adData = new ArrayList<AddData>();
    public static int adcountADSBanner = 0;

    NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahome);
        mcontext = getActivity();


        // Both defaults are reset on every onCreate, before WebserviceCall can replace them with
        // server values, so a failed, empty or non-matching reply leaves "0" and "5" in place.
        Utils.setPref(getActivity(), "DEFAULT_Loader", "0");
        Utils.setPref(getActivity(), "DEFAULT_ADS", "5");

        // Records StartApp user consent as granted, stamped with the current time, each time this
        // screen is created.
        StartAppSDK.setUserConsent(mcontext,
                "pas",
                System.currentTimeMillis(),
                true);

        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_wadp = findViewById(R.id.ll_wadp);
        ll_my_work = findViewById(R.id.ll_my_work);
        ll_sticker = findViewById(R.id.ll_sticker);

        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_wadp.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);

        // The Mrec goes in at once so the banner area has content while the native banner is still
        // loading.
        LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
        Mrec mrec = new Mrec(getActivity());
        banner_container.addView(mrec);

        // Both calls only start asynchronous work; their results arrive later through the HTTP
        // handler and the ad listener.
        WebserviceCall();
        LoadNativeBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Requests one Facebook native banner whose listener either inflates it through inflateAd on
     * success or falls back to a StartApp banner on error.
     */
    private void LoadNativeBanner() {
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to the StartApp banner
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // Hiding the native container and emptying banner_container before adding a new
                // Mrec leaves exactly one Mrec there instead of stacking it on the one added in
                // onCreate.
                nativeAdLayout.setVisibility(View.GONE);
                LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
                banner_container.removeAllViews();
                banner_container.setVisibility(View.VISIBLE);
                Mrec mrec = new Mrec(getActivity());
                banner_container.addView(mrec);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Only inflate the ad this listener was registered for
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }


    /**
     * Called only from onAdLoaded for the ad that listener belongs to; it builds the ad row from
     * the ad's metadata and registers it so taps and impressions are reported.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflating with the container as parent but attachToRoot false applies its layout params,
        // and the explicit addView below is then the single attach.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared before the AdOptionsView goes in at index 0, so a
        // repeated inflate never shows two choice icons.
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        LinearLayout ll_header = (LinearLayout) adView.findViewById(R.id.ll_header);
        FrameLayout frm_adicon = (FrameLayout) adView.findViewById(R.id.frm_adicon);
        FrameLayout frm_content = (FrameLayout) adView.findViewById(R.id.frm_content);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is registered as clickable; the icon view is passed
        // separately so the SDK can fill it.
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);

        // Swallow clicks on the non-interactive parts of the ad
        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        frm_adicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        frm_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    @Override
    public void onClick(View v) {

        adcount++;

        switch (v.getId()) {

            case R.id.ll_my_work:
                startActivity(new Intent(getApplicationContext(), MWAlbum.class));
                break;

            case R.id.ll_start:

                // STICKER_TYPE is set to PHOTO before the picker opens; the chosen image comes
                // back through onPickResult, which starts CropSquare.
                Utils.setPref(getActivity(),"STICKER_TYPE","PHOTO");
                PickImageDialog.build(new PickSetup()).show(this);

                break;

            case R.id.ll_share:
                ChangeConstants.shareAppUrl(getActivity());
                break;

            case R.id.ll_sticker:
                try {
                    // mkdirs returns false instead of throwing when the folder already exists, and
                    // its result is ignored, so repeated taps are harmless.
                    new File(ChangeConstants.Dir_saved_path + "DJ").mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both preferences are written before Sticker starts so that screen reads emoji
                // stickers in sticker mode.
                Utils.setPref(getActivity(),"EMOJI_TYPE","emojis");
                Utils.setPref(getActivity(),"STICKER_TYPE","STICKER");

                startActivity(new Intent(getApplicationContext(), Sticker.class));
                break;

            case R.id.ll_wadp:
                try {
                    new File(ChangeConstants.Dir_saved_path + "DJ").mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(getApplicationContext(), MainWAstatus.class));
                break;

            case R.id.ll_privacy:
                startActivity(new Intent(getApplicationContext(), Ppolicy.class));
                break;
        }

    }

    /**
     * Runs only when Utils reports a connection; there is no retry, so an offline start simply
     * keeps the defaults from onCreate.
     */
    private void WebserviceCall() {
        if (Utils.isInternetConnected(getActivity())) {
            try {
                // The endpoint comes from the APPLIST_URL preference, falling back to the built-in
                // address when that key is unset.
                String URL = Utils.getPref(getActivity(), "APPLIST_URL", "http://appvendor.example/wallpaper/API/KGFapplist.php");
                RequestParams param = new RequestParams();
                param.put("", "");
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(1 * 60 * 1000); // 1 min
                client.setEnableRedirects(true);

                // An unset User_Agent preference yields an empty string, which is passed to the
                // client as is.
                String ua = Utils.getPref(getActivity(), "User_Agent", "");
                client.setUserAgent(ua);
                // The reply is handled off this method by MyUpdateAppDataResponseHandler; the
                // activity is passed as the request's context.
                client.post(getActivity(), URL, param, new MyUpdateAppDataResponseHandler());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Only onSuccess and onFailure add behaviour; onStart and onFinish just call the superclass.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The date is stamped on every success callback, before the body is decoded, so it
                // is recorded even when the reply turns out empty.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                String response = new String(responseBody, "UTF-8");
                // An empty body leaves the previously stored updateappdata untouched and skips the
                // parse.
                if (response.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + response);
                    Utils.setPref(getActivity(), "updateappdata", response);
                    DisplayMoreAppsData();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Failures are only logged; the defaults written in onCreate stay in effect.
            Debug.e(TAG, "error:" + error.getMessage());
        }
    }

    @Override
    public void onPickResult(PickResult r) {

        // On success the picked file path is passed as the image_uri extra; on error the picker's
        // message is shown as a long toast and nothing starts.
        if (r.getError() == null) {
            String path = r.getPath();
            Intent editimg = new Intent(getApplicationContext(), CropSquare.class);
            editimg.putExtra("image_uri", path);
            startActivity(editimg);
        } else {
            Toast.makeText(this, r.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the JSON back from the updateappdata preference instead of taking it as an argument,
     * and still requires a connection even though the data is local. Gson maps it to
     * MetaValuesData; each entry whose applink equals the given package string overwrites the
     * preferences, so with several matches the last one wins. Example: a match with counter "3",
     * loader "1", ads "2" stores DEFAULT_Loader "1", DEFAULT_ADS "2" and sets adcountRepate to 3.
     */
    public void DisplayMoreAppsData() {
        if (Utils.isInternetConnected(getActivity())) {
            if (Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                String localdata = Utils.getPref(getActivity(), "updateappdata", "");
                Type type = new TypeToken<MetaValuesData>() {
                }.getType();
                Gson gson = new Gson();
                MetaValuesData metadataapps = gson.fromJson(localdata, type);
                if (metadataapps != null) {
                    Debug.e(TAG, "adData SIZE ::::" + (metadataapps.addDatas == null ? 0 : metadataapps.addDatas.size()));
                    if (metadataapps.addDatas != null && !metadataapps.addDatas.isEmpty()) {
                        Debug.e(TAG, "adData::::" + metadataapps.addDatas.size());
                        adData.addAll(metadataapps.addDatas);
                        for (int i = 0; i < adData.size(); i++) {
                            if (adData.get(i).applink.equals("com.example.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor")) {
                                String counter = adData.get(i).counter.toString();
                                Utils.setPref(getActivity(), "DEFAULT_Loader", "" + adData.get(i).loader.toString());
                                Utils.setPref(getActivity(), "DEFAULT_ADS", "" + adData.get(i).ads.toString());
                                adcountRepate = Integer.parseInt(counter);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it builds the interstitial from mcontext, which onCreate assigns; each call
     * replaces the ad held in interstitialFacebookAd with a new request.
     */
    public static void LoadFullADFace() {

        Debug.e(TAG, "@@@LoadFullADFace");

        interstitialFacebookAd = new com.facebook.ads.InterstitialAd(mcontext, mcontext.getResources().getString(R.string.fb_full_screen));
        interstitialFacebookAd.loadAd();
        interstitialFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load dismisses the shared progress dialog so a waiting screen is not
                // left up; the other callbacks do nothing.
                try {
                    Utils.progressDialogDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Debug.e("AHome", "@@@FB ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });


    }

    /**
     * Dismisses the progress dialog, then shows the interstitial only if it has finished loading.
     * If LoadFullADFace never ran or onDestroy cleared the field, isAdLoaded throws a
     * NullPointerException, the catch prints it and no ad is shown.
     */
    public static void ShowFullADf() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Debug.e(TAG, "@@@handler IN");
                try {
                    Utils.progressDialogDismiss();
                    if (interstitialFacebookAd.isAdLoaded()) {
                        interstitialFacebookAd.show();
                    } else {
                        Debug.e(TAG, "!!!NOT LOADED FULL AD");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        // The static interstitial is destroyed and set to null here, so a later ShowFullADf shows
        // nothing until LoadFullADFace runs again.
        if (interstitialFacebookAd != null) {
            interstitialFacebookAd.destroy();
            interstitialFacebookAd = null;
        }
        // The native banner is destroyed only when it finished loading.
        if(nativeBannerAd != null && nativeBannerAd.isAdLoaded()){
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When ExitStrategy.canExit() reports true the activity finishes; otherwise
        // startExitDelay(3000) is called and a toast asks for a second press.
        if (ExitStrategy.canExit()) {
            finish();
        } else {
            ExitStrategy.startExitDelay(3000);
            Toast.makeText(getActivity(), "Press Back twice to exit", Toast.LENGTH_SHORT).show();
        }
    }


}
