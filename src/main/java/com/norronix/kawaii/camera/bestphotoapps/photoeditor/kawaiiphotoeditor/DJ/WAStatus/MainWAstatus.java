/*
 * Builds the WA Status category screen. After the layout is set, onCreate picks a banner strategy
 * from the DEFAULT_ADS preference, and every strategy that matches ends in LoadContent.
 * LoadContent dismisses the progress dialog, may show a StartApp interstitial, and wires the
 * category tiles. The DEFAULT_Loader preference decides whether LoadContent runs before or after
 * the Facebook banner answers. Tile taps go through onClick, which raises the shared AHome.adcount
 * and starts MySatus with per-category extras; LoadContent compares that counter with
 * AHome.adcountRepate. Without internet the banner area is hidden and content loads at once.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Localbase;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MySatus;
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

/**
 * The class is its own OnClickListener so all category tiles share one onClick; the back row uses
 * a separate listener.
 */
public class MainWAstatus extends Localbase implements View.OnClickListener
{
    /**
     * These stay null until LoadContent runs, so nothing may use them before that.
     */
    LinearLayout ll_back, ll_next,ll_trending, ll_hindi, ll_shiva, ll_gujrati_talk, ll_gujrati_lagni,ll_love,
            ll_hug,ll_important;
    LinearLayout ll_wallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must precede every findViewById below, including the ll_ad and
        // banner_container lookups.
        setContentView(R.layout.main_wa);
        // mcontext is the context later passed to StartAppAd.showAd in LoadContent.
        mcontext = getActivity();


        if (Utils.isInternetConnected(getActivity())) {

            // This dialog is closed only in LoadContent, so each ad branch has to reach
            // LoadContent before the screen becomes usable.
            Utils.progressDialog(getActivity());
            String  LoaderProgress = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            // With nothing stored, the default "5" hides the banner. Values outside "1" to "5"
            // match no branch below, so neither a banner nor LoadContent runs.
            String  ADSSet = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            // "1" leads to LoadBanner(1, ...), which adds a StartApp banner and loads content
            // straight away.
            if (ADSSet.equals("1")) {
                //All Google--LoadGoolgleBanner
                Debug.e(TAG, "------LoadGoogleBanner---" + ADSSet);
                LoadBanner(1, LoaderProgress);
            } else if (ADSSet.equals("2")) {
                //All Facebook--LoadFbBanner
                Debug.e(TAG, "------LoadFbBanner---" + ADSSet);
                LoadBanner(0, LoaderProgress);
            } else if (ADSSet.equals("3")) {
                //Alternating Google and Facebook banners

                Debug.e(TAG, "------ALTER---" + ADSSet);
                // The counter is a static field on AHome, so it persists between openings of this
                // screen. For example, going from 3 to 4 gives an even count and LoadBanner(1);
                // the next opening reaches 5, which is odd, and gives LoadBanner(0).
                AHome.adcountADSBanner = AHome.adcountADSBanner + 1;
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + ADSSet + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, LoaderProgress);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + ADSSet + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, LoaderProgress);
                }

            } else if (ADSSet.equals("4")) {
                //BOTH FB Google--LoadfbBanner
                LoadBanner(0, LoaderProgress);
            } else if (ADSSet.equals("5")) {
                //Hide_banner
                LinearLayout ll_ad =  findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                LoadContent();
            }


        } else {
            // Offline, no banner is attempted, so the container is hidden and content loads right
            // away.
            LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    /**
     * Runs from onCreate, LoadBanner or the Facebook ad callbacks, and the tiles respond only
     * after it has run.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();

        // When the tap counter has reached AHome.adcountRepate and the device is online, an
        // interstitial shows and the counter restarts at 1. Offline, the counter is kept, so the
        // check passes again on a later load.
        if (AHome.adcount >= AHome.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                StartAppAd.showAd(mcontext);
                AHome.adcount=1;
            }
        }

        TextView tv = (TextView) findViewById(R.id.header_name);
        tv.setText("WA Status");

        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        // Back has its own listener instead of onClick, so it does not add to AHome.adcount.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     onBackPressed();
                    }
                });



        ll_next = (LinearLayout)findViewById(R.id.ll_next);
        // INVISIBLE hides the row but keeps its space in the header, unlike GONE.
        ll_next.setVisibility(View.INVISIBLE);

        ll_love = (LinearLayout)findViewById(R.id.ll_love);
        ll_love.setOnClickListener(this);

        ll_hug = (LinearLayout)findViewById(R.id.ll_hug);
        ll_hug.setOnClickListener(this);

        ll_important = (LinearLayout)findViewById(R.id.ll_important);
        ll_important.setOnClickListener(this);

        ll_trending = (LinearLayout)findViewById(R.id.ll_trending);
        ll_trending.setOnClickListener(this);

        ll_hindi = (LinearLayout)findViewById(R.id.ll_hindi);
        ll_hindi.setOnClickListener(this);



        ll_shiva = (LinearLayout)findViewById(R.id.ll_shiva);
        ll_shiva.setOnClickListener(this);

        ll_gujrati_talk = (LinearLayout)findViewById(R.id.ll_gujrati_talk);
        ll_gujrati_talk.setOnClickListener(this);

        ll_gujrati_lagni = (LinearLayout)findViewById(R.id.ll_gujrati_lagni);
        ll_gujrati_lagni.setOnClickListener(this);

        ll_wallpapers = (LinearLayout)findViewById(R.id.ll_wallpapers);
        ll_wallpapers.setOnClickListener(this);

    }

    /**
     * Each tap on a registered tile raises AHome.adcount before the switch, feeding the
     * interstitial check in LoadContent.
     */
    @Override
    public void onClick(View v) {
        AHome.adcount=AHome.adcount+1;
        switch (v.getId()) {
            case R.id.ll_love:
                // Each category case starts MySatus with url_path, PHOTOSET_ID, TotalLength and
                // TotalPage. In all eight such cases TotalLength equals 6 × TotalPage + 1; here
                // that is 85 = 6 × 14 + 1.
                Intent i = new Intent(getActivity(), MySatus.class);
                i.putExtra("url_path","love");
                i.putExtra("PHOTOSET_ID","72157696634009750");
                i.putExtra("TotalLength",85);
                i.putExtra("TotalPage",14);
                startActivity(i);


                break;

            case R.id.ll_hug:

               Intent i1 = new Intent(getActivity(), MySatus.class);
                i1.putExtra("url_path","hug");
                i1.putExtra("PHOTOSET_ID","72157699260679202");
                i1.putExtra("TotalLength",115);
                i1.putExtra("TotalPage",19);
                startActivity(i1);
                break;

            case R.id.ll_important:
                Intent i2 = new Intent(getActivity(), MySatus.class);
                i2.putExtra("url_path","importent_things");
                i2.putExtra("PHOTOSET_ID","72157702307492084");
                i2.putExtra("TotalLength",301);
                i2.putExtra("TotalPage",50);
                startActivity(i2);
                break;

            case R.id.ll_trending:
                Intent i3 = new Intent(getActivity(), MySatus.class);
                i3.putExtra("url_path","English");
                i3.putExtra("PHOTOSET_ID","72157699258480582");
                i3.putExtra("TotalLength",115);
                i3.putExtra("TotalPage",19);
                startActivity(i3);
                break;


            case R.id.ll_hindi:
                Intent i4 = new Intent(getActivity(), MySatus.class);
                i4.putExtra("url_path","Hindi");
                i4.putExtra("PHOTOSET_ID","72157702488911005");
                i4.putExtra("TotalLength",133);
                i4.putExtra("TotalPage",22);
                startActivity(i4);
                break;


            case R.id.ll_shiva:
                Intent i5 = new Intent(getActivity(), MySatus.class);
                i5.putExtra("url_path","mahadevStatus");
                i5.putExtra("PHOTOSET_ID","72157674558218588");
                i5.putExtra("TotalLength",73);
                i5.putExtra("TotalPage",12);
                startActivity(i5);
                break;

            case R.id.ll_gujrati_talk:
                Intent i6 = new Intent(getActivity(), MySatus.class);
                i6.putExtra("url_path","whatsup");
                i6.putExtra("PHOTOSET_ID","72157700942492911");
                i6.putExtra("TotalLength",181);
                i6.putExtra("TotalPage",30);
                startActivity(i6);
                break;


            case R.id.ll_gujrati_lagni:
                Intent i7 = new Intent(getActivity(), MySatus.class);
                i7.putExtra("url_path","gujrati_romance");
                i7.putExtra("PHOTOSET_ID","72157699260877582");
                i7.putExtra("TotalLength",181);
                i7.putExtra("TotalPage",30);
                startActivity(i7);
                break;

            case R.id.ll_wallpapers:
                // Without extras MySatus shows the ImageList tab of remote wallpapers.
                startActivity(new Intent(getActivity(), MySatus.class));
                break;

            default:
                break;
        }


    }

    /**
     * i == 0 requests a Facebook banner; any other value adds a StartApp banner and loads content
     * immediately. loader carries the DEFAULT_Loader value.
     */
    private void LoadBanner(int i, String loader) {

        // This container receives the Facebook AdView and, if that ad fails, the StartApp fallback
        // banner.
        LinearLayout ll_container1 = (LinearLayout)findViewById(R.id.banner_container);

        //Facebook Banner

        if (i == 0) {
            // Loader "0" shows content without waiting for the ad, and loader "1" defers
            // LoadContent to onError or onAdLoaded. Any other value leaves LoadContent uncalled on
            // this path.
            if(loader.equals("0")){
                LoadContent();
            }

            // Instantiate an AdView view
            AdView adView = new AdView(getActivity(),getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            ll_container1.addView(adView);
            // Set an ad listener
            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError e) {
                    Debug.e(TAG,"Fb Banner Error " + e.getErrorMessage());
                    // On failure, content is released first when loader is "1", then a StartApp
                    // banner is added as a fallback. loader and ll_container1 can be captured here
                    // because neither is reassigned.
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    LoadPubBanner(ll_container1);

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (loader.equals("1")) {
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

            // Initiate a request to load an ad.
            adView.loadAd();
        } else {
            // A non-zero i ignores the loader setting: the StartApp banner is added and content
            // loads without waiting.
            LoadPubBanner(ll_container1);
            LoadContent();

        }
    }
    /**
     * Adds a new Banner view on each call and leaves any views already in the container in place.
     */
    private void LoadPubBanner(LinearLayout ll_container) {
        Banner startAppBanner = new Banner(getActivity());
        ll_container.addView(startAppBanner);
    }

}
