/*
 * Shows a just-saved photo with a banner ad and lets the user share it, edit it further or move
 * on. onCreate reads two stored preference strings: one picks which banner network loads, and the
 * other decides whether screen content is built at once or only after the Facebook banner reports
 * back. Every path that builds content goes through LoadContent. LoadContent dismisses the
 * progress dialog, may show a full-screen StartApp ad when the shared AHome.adcount click counter
 * reaches its threshold, and then calls Init to wire the views. Each click bumps that counter and
 * then leaves, opens another screen with the image path, or passes the path to
 * ChangeConstants.shareImageDialog.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class SavePhoto extends Localbase implements View.OnClickListener {

    LinearLayout ll_back, ll_next,ll_more_effect;
    ImageView img_right,img_share, share_facebook,share_whatup, share_instagram, share_gplus, share_twitter, share_other;

    /**
     * Path read from the "image_uri" extra; it feeds the Glide preview, every share call and the
     * extra handed to MoreEditing.
     */
    private String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo);
        // mcontext must be set here, before any LoadContent call, because LoadContent passes it to
        // StartAppAd.showAd.
        mcontext = getActivity();

        // Online, a progress dialog is raised and a banner is chosen, and LoadContent later
        // dismisses that dialog. Offline, the ad strip is hidden and content loads at once.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            // When nothing is stored, Loder falls back to "0" (build content immediately) and ADS
            // falls back to "5" (no banner).
            final String Loder = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            final String ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");

            if (ADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + ADS);
                LoadBanner(1, Loder);
            } else if (ADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + ADS);
                LoadBanner(0, Loder);
            } else if (ADS.equals("3")) {
                Debug.e(TAG, "------ALTER---" + ADS);
                // The shared AHome counter is bumped before the test, so an odd value means
                // Facebook and an even value means StartApp. From 0 it becomes 1 and loads
                // Facebook; on the next visit it becomes 2 and loads StartApp.
                AHome.adcountADSBanner++;
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, Loder);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, Loder);
                }
            } else if (ADS.equals("4")) {
                // Behaves the same as ADS "1": which 1 takes the StartApp branch of LoadBanner.
                LoadBanner(1, Loder);
            } else if (ADS.equals("5")) {
                ((LinearLayout) findViewById(R.id.ll_ad)).setVisibility(View.GONE);
                LoadContent();
            }
        } else {
            ((LinearLayout) findViewById(R.id.ll_ad)).setVisibility(View.GONE);
            LoadContent();
        }

        // Runs on every create, whichever ad branch was taken above.
        AHome.LoadFullADFace();
    }

    /**
     * If adcount has reached adcountRepate while online, an interstitial shows and adcount drops
     * back to 1. With adcountRepate 3, for example, two more onClick calls bring it back to the
     * threshold.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();

        if (AHome.adcount >= AHome.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                StartAppAd.showAd(mcontext);
                AHome.adcount = 1;
            }
        }
        Init();
    }

    private void Init() {
        // The image path arrives only through the "image_uri" extra; without it the activity is
        // finished.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        ((TextView) findViewById(R.id.header_name)).setText("Saved Photo");

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_more_effect = (LinearLayout) findViewById(R.id.ll_more_effect);
        ll_more_effect.setOnClickListener(this);
        img_right=(ImageView) findViewById(R.id.img_right);
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        img_share = (ImageView) findViewById(R.id.img_share);
        // Glide loads the preview straight from the path string.
        Glide.with(getActivity()).load(image_path).into(img_share);

        share_facebook = (ImageView) findViewById(R.id.share_facebook);
        share_whatup = (ImageView) findViewById(R.id.share_whatup);
        share_instagram = (ImageView) findViewById(R.id.share_instagram);
        share_gplus = (ImageView) findViewById(R.id.share_gplus);
        share_twitter = (ImageView) findViewById(R.id.share_twitter);
        share_other = (ImageView) findViewById(R.id.share_other);

        share_facebook.setOnClickListener(this);
        share_whatup.setOnClickListener(this);
        share_instagram.setOnClickListener(this);
        share_gplus.setOnClickListener(this);
        share_twitter.setOnClickListener(this);
        share_other.setOnClickListener(this);

        ll_more_effect.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click counts toward the interstitial threshold checked in LoadContent, including
        // back and share.
        AHome.adcount++;

        switch (v.getId()) {

            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_more_effect:
                Intent intf = new Intent(getApplicationContext(), MoreEditing.class);
                intf.putExtra("image_uri", image_path);
                startActivity(intf);
                // Finishing here means pressing back in MoreEditing does not return to this
                // screen.
                finish();
                break;

            case R.id.ll_next:
                Intent intent = new Intent(getApplicationContext(), SP.class);
                // With CLEAR_TOP, if SP is already in the task, the activities above it are
                // removed and SP is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.share_facebook:

                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.facebook.katana");
                break;

            case R.id.share_gplus:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.google.android.apps.plus");
                break;

            case R.id.share_instagram:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.instagram.android");
                break;

            case R.id.share_other:
                // No package name is passed, so sharing is not tied to one app.
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name));
                break;

            case R.id.share_twitter:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.twitter.android");
                break;

            case R.id.share_whatup:
                ChangeConstants.shareImageDialog(getActivity(), image_path, getString(R.string.app_name), "com.whatsapp");
                break;

            default:
                break;
        }
    }

    /**
     * which 0 loads the Facebook banner, and any other value loads the StartApp banner. On the
     * Facebook path, Loder "0" builds content before the request, while Loder "1" waits for
     * onAdLoaded or onError. The StartApp path always builds content right after adding the
     * banner.
     */
    private void LoadBanner(int which, final String Loder) {

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (which == 0) {
            if (Loder.equals("0")) {
                LoadContent();
            }
            // Instantiate an AdView view
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (Loder.equals("1")) {
                        LoadContent();
                    }
                    // On a Facebook failure, the StartApp banner is added to the same container as
                    // a fallback.
                    LoadPubBanner(adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (Loder.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } else {
            LoadPubBanner(adContainer);
            LoadContent();
        }
    }

    /**
     * Adds a new StartApp Banner view to the given container; no listener is attached, so nothing
     * waits on it.
     */
    private void LoadPubBanner(LinearLayout adContainer) {
        Banner startAppBanner = new Banner(getActivity());
        adContainer.addView(startAppBanner);
    }

}
