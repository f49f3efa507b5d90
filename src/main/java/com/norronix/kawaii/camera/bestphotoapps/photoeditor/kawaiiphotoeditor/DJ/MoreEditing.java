/*
 * Lets the user shift the hue of an image passed in the image_uri extra, then saves the edited
 * frame as a PNG and opens MWAlbum. onCreate picks an ad banner with the same branches as the
 * album screen, but with loader fixed at "0". Each completing path calls LoadContent, which
 * dismisses the progress dialog, calls AHome.ShowFullADf and then runs init. init ties the seek
 * bar to a hue colour filter on the image view. The Next button starts SaveFilesTask, which turns
 * layout_main_frame into a bitmap off the UI thread and saves it.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.AdjColor.ColorFilterGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

public class MoreEditing extends Localbase implements View.OnClickListener {
    LinearLayout ll_back, ll_next;
    String file_path;
    RelativeLayout layout_main_frame;
    ImageView img_shape_crop;
    SeekBar seek_adj_hue;
    /**
     * Seconds since the epoch when the instance is created, so every save from this screen reuses
     * one name; 1,234,567 ms gives 1234 and the name DJ_1234.
     */
    private String file_name = "DJ_" + (System.currentTimeMillis() / 1000);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_editing);
        mcontext = this.getActivity();
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            // Because this is fixed at "0", the Facebook path loads content before the banner
            // request, and its onAdLoaded and onError content branches never run.
            String loader = "0";
            // Branches match the album screen: "1" StartApp, "2" and "4" Facebook, "3" alternating
            // on AHome.adcountADSBanner, "5" none; any other value loads no content.
            String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            if (DEFAULT_ADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + DEFAULT_ADS);
                LoadBanner(1, loader);
            } else if (DEFAULT_ADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);

                LoadBanner(0, loader);
            } else if (DEFAULT_ADS.equals("3")) {
                Debug.e(TAG, "------ALTER---" + DEFAULT_ADS);
                AHome.adcountADSBanner++;
                if ((AHome.adcountADSBanner % 2) == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + DEFAULT_ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, loader);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + DEFAULT_ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, loader);
                }

            } else if (DEFAULT_ADS.equals("4")) {
                LoadBanner(0, loader);
            } else if (DEFAULT_ADS.equals("5")) {
                LinearLayout layout_ad_unit = (LinearLayout) findViewById(R.id.ll_ad);
                layout_ad_unit.setVisibility(View.GONE);
                LoadContent();
            }

        } else {
            // Offline, the ad area is hidden and content loads immediately.
            LinearLayout layout_ad_unit = (LinearLayout) findViewById(R.id.ll_ad);
            layout_ad_unit.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Reached once on each completing onCreate path; the dialog shown in onCreate is dismissed
     * before the screen is set up.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        AHome.ShowFullADf();
        init();
    }

    private void init() {
        layout_main_frame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        img_shape_crop = (ImageView) findViewById(R.id.img_shape_crop);
        seek_adj_hue = (SeekBar) findViewById(R.id.seek_adj_hue);

        // file_path stays null when there are no extras or no image_uri key, and is handed to
        // Glide either way.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        }
        Glide.with(getActivity()).load(file_path).into(img_shape_crop);

        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("Color Effect");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        seek_adj_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a hue offset centred on 100: progress 0 gives -100, 100 gives 0
                // and 150 gives 50. Each call replaces the previous filter, so the offset is
                // absolute, not added to the last one.
                int filterValue;
                if (progress == 100) {
                    filterValue = 0;
                } else {
                    filterValue = progress - 100;
                }
                img_shape_crop.setColorFilter(ColorFilterGenerator.adjustHue(filterValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_next:
                // Runs the save off the UI thread, passing layout_main_frame as the only
                // parameter, which doInBackground reads as rl[0].
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;
        }
    }

    /**
     * Shows a progress dialog first, builds and saves the bitmap in the background, then on the UI
     * thread either opens MWAlbum or reports failure.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare, isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            super();
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... rl) {
            Bitmap mCurrentBitmap;
            String file_paths = null;
            try {
                // A null bitmap or any exception leaves file_paths null, and onPostExecute reports
                // that as a save failure.
                mCurrentBitmap = Utils.getCacheBitMap(rl[0]);
                if (mCurrentBitmap != null) {
                    String extension = "png";
                    // Saved as a PNG at quality 100 under file_name.
                    file_paths = Utils.savePicture(getActivity(), mCurrentBitmap, file_name, 100, extension);
                }
            } catch (Exception exception) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", exception);
            }
            return (file_paths);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result dismisses the dialog and shows failed_to_save; an empty one ends here
            // with the progress dialog still shown.
            if (null != result) {
                try {
                    if (result.length() == 0)
                        return;
                    Utils.progressDialogDismiss();

                    // Opens the album and finishes this editor, so going back from the album does
                    // not return here.
                    Intent intent = new Intent(getApplicationContext(), MWAlbum.class);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                    return;
                }
            } else {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When i is 0 a Facebook banner is requested, otherwise a StartApp banner is added; with
     * loader always "0", content loads exactly once on each path.
     */
    private void LoadBanner(int i, final String loader) {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (i == 0) {
            if (loader.equals("0")) {
                LoadContent();
            }
            AdView adView = new AdView(this.getActivity(), this.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    // A Facebook failure falls back to a StartApp banner appended after the failed
                    // view.
                    LoadPubBanner(adContainer);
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
            adView.loadAd();


        } else {

            LoadPubBanner(adContainer);
            LoadContent();
        }
    }

    /**
     * Adds a StartApp banner to the container, both as the direct choice and as the Facebook
     * fallback.
     */
    private void LoadPubBanner(LinearLayout adContainer) {
        Banner startAppBanner = new Banner(this.getActivity());
        adContainer.addView(startAppBanner);

    }
}
