/*
 * Screen where the user erases parts of an image loaded from the file path in the "image_uri"
 * extra, with undo, redo and reset. onCreate first picks a banner setup from stored preferences,
 * and each path through it ends in LoadContent, which may show a StartApp interstitial before Init
 * builds the EraserView and its two seek bars. AHome's shared counters decide when interstitials
 * appear and which banner shows in the alternating mode. Next captures the eraser layout's drawing
 * cache in SaveFilesTask, saves it as a PNG and opens EditImage with the saved path.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.EraserView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.SquareFrameLayout;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ErasePhoto extends Localbase {
    private String TAG = getClass().getSimpleName();
    EraserView eraserView;
    Context context;
    /**
     * Static, so every instance of this class shares one decoded image; Init replaces it each time
     * it runs.
     */
    static Bitmap bitmap;
    Intent intent;
    LinearLayout ll_next, ll_back;
    /**
     * Side length in pixels for the EraserView, computed in Init from the screen density.
     */
    int px;
    SeekBar seekbar_cursor_offset, seekbar_eraser_size;
    SquareFrameLayout eraserviewLayout;
    private LinearLayout ll_reset, ll_undo, ll_redo;
    /**
     * Fixed when the activity instance is created, from whole seconds, so every save from one
     * instance reuses the same name.
     */
    private String file_name = "DJ_" + System.currentTimeMillis() / 1000;
    String file_path;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click on any of these buttons counts toward the interstitial threshold that
            // LoadContent checks.
            AHome.adcount++;
            if (v == ll_next) {
                // The drawing cache must be enabled before SaveFilesTask reads it through
                // Utils.getCacheBitMap.
                eraserviewLayout.setDrawingCacheEnabled(true);
                eraserView.DisablePaintColor();
                new SaveFilesTask().execute(eraserviewLayout);
            } else if (v == ll_undo) {
                eraserView.onClickUndo();
            } else if (v == ll_reset) {
                // Restarting with the same intent reloads the image from its file, dropping all
                // erase strokes.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else if (v == ll_redo) {
                eraserView.onClickRedo();
            } else if (v == ll_back) {
                onBackPressed();
            }
        }
    };

    /**
     * Function Called on Activity Create
     *
     * @param savedInstanceState Data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser_view);
        context = this;
        mcontext = getActivity();

        // Ads are only attempted when online; offline the ad area is hidden and content loads
        // straight away.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());

            // Loader "0" loads the content without waiting for the Facebook banner, and "1" waits
            // for it to load or fail; see LoadBanner.
            String Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            String ADSType = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");

            // ADS type picks the banner: "1" and "4" use StartApp, "2" uses Facebook, "3"
            // alternates, and "5" hides the ad area. Any other value loads neither a banner nor
            // the content, so Init never runs.
            if (ADSType.equals("1")) {
                //Show StartApp banner
                Debug.e(TAG, "------LoadGoogleBanner---" + ADSType);
                LoadBanner(1, Loader);
            } else if (ADSType.equals("2")) {
                //Show FB banner
                Debug.e(TAG, "------LoadFbBanner---" + ADSType);
                LoadBanner(0, Loader);
            } else if (ADSType.equals("3")) {
                Debug.e(TAG, "------ALTER---" + ADSType);

                AHome.adcountADSBanner++;
                // The counter is raised first, so a result of 1 gives Facebook and 2 gives
                // StartApp, alternating on each creation of this screen.
                if (AHome.adcountADSBanner % 2 == 0) {
                    //Show StartApp banner
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + ADSType + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, Loader);

                } else {
                    //Show FB banner
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + ADSType + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, Loader);
                }

            } else if (ADSType.equals("4")) {
                LoadBanner(1, Loader);
            } else if (ADSType.equals("5")) {
                LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                LoadContent();
            }

        } else {
            LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();

        }
    }

    /**
     * Every setup path in onCreate ends here, and it is the only place Init is called, so the
     * erase views exist only after this runs.
     */
    private void LoadContent() {
        //Dismiss dialog
        Utils.progressDialogDismiss();

        //Show interstitial ad once enough clicks have been counted
        if ((AHome.adcount >= AHome.adcountRepate) && (Utils.isInternetConnected(getActivity()))) {
            StartAppAd.showAd(mcontext);
            AHome.adcount = 1;
        }

        //Call method for initialize component
        Init();
    }

    /**
     * Function for init all layout component
     */
    private void Init() {
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("Erase");

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        //Get intent data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Log.e(TAG, "file_path:" + file_path);
        }

        eraserviewLayout = (SquareFrameLayout) findViewById(R.id.eraserviewLayout);
        // Converts 320 dp to pixels using the 160 dpi baseline, so a 480 dpi screen gives 320 ×
        // 3.0 = 960.
        px = (int) (320.0f * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
        ll_undo = (LinearLayout) findViewById(R.id.ll_undo);
        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_redo = (LinearLayout) findViewById(R.id.ll_redo);
        ll_undo.setOnClickListener(mOnClickListener);
        ll_reset.setOnClickListener(mOnClickListener);
        ll_redo.setOnClickListener(mOnClickListener);
        ll_next.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);
        // When decoding fails this is null, and that null is passed on to the EraserView below.
        bitmap = loadImageFromStorage(file_path);

        seekbar_cursor_offset = (SeekBar) findViewById(R.id.seekbar_cursor_offset);
        // Set before the listener is attached, so no callback fires while eraserView is still
        // null.
        seekbar_cursor_offset.setProgress(450);
        seekbar_cursor_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                int offset = seekBar.getProgress();
                // Progress is centred on half of max, so the offset runs from minus half of max to
                // plus half. If max were 900, progress 450 gives 0 and 600 gives 150; integer
                // division rounds half of an odd max down.
                if (offset == seekbar_cursor_offset.getMax() / 2) {
                    offset = 0;
                } else {
                    offset = offset - seekbar_cursor_offset.getMax() / 2;
                }
                eraserView.setCursorOffset(offset);
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_eraser_size = (SeekBar) findViewById(R.id.seekbar_eraser_size);
        seekbar_eraser_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Adding 15 makes 15 the smallest brush, reached at progress 0.
                int brushSize = progress + 15;
                eraserView.setBrushSize(brushSize);
                eraserView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The eraser view is built last, after the bitmap is decoded and the seek bars that drive
        // it are set up.
        eraserView = new EraserView(context, bitmap, px);
        eraserviewLayout.addView(eraserView);
        // Clearing the layout's own listeners leaves touch handling to the EraserView added to it.
        eraserviewLayout.setOnClickListener(null);
        eraserviewLayout.setOnTouchListener(null);
    }

    /**
     * Function for get bitmap image from a file path
     */
    private Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        try {
            File f = new File(path);
            FileInputStream in = new FileInputStream(f);
            // decodeStream returns null for data it cannot decode, and null is also returned when
            // opening or closing the file fails.
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Function for Load Facebook Banner ADS using AdView from facebook library, or StartApp banner otherwise
     */
    private void LoadBanner(int ADs, final String loader) {
        final LinearLayout ll_banner_ = (LinearLayout) findViewById(R.id.banner_container);

        // ADs 0 selects Facebook; any other value adds a StartApp banner and loads the content at
        // once.
        if (ADs == 0) {
            // With loader "0" the content loads before the ad request, so the screen never waits
            // on the network.
            if (loader.equals("0")) {
                LoadContent();
            }

            final AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            ll_banner_.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    // With loader "1" the content waits for this callback or onAdLoaded, so a
                    // failed ad still lets the screen open.
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    // A failed Facebook banner falls back to a StartApp banner in the same
                    // container.
                    LoadPubBanner(ll_banner_);
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onAdClicked(final Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            });
            adView.loadAd();
        } else {
            LoadPubBanner(ll_banner_);
            LoadContent();
        }
    }

    /**
     * Function for Load StartApp Banner ADS using Banner from startAppSdk library
     */
    private void LoadPubBanner(LinearLayout ll_banner_) {
        Banner banner = new Banner(getActivity());
        ll_banner_.addView(banner);
    }

    /**
     * SaveFilesTask class for Async Task
     */
    private class SaveFilesTask extends AsyncTask<SquareFrameLayout, Void, String> {

        public SaveFilesTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(SquareFrameLayout... layouts) {
            String savedPath = null;
            try {
                // layouts[0] is the layout passed to execute when Next is clicked.
                Bitmap bitmap = Utils.getCacheBitMap(layouts[0]);
                if (bitmap != null) {
                    // The result stays null when there is no cached bitmap or the save throws, and
                    // onPostExecute then shows the failure toast.
                    savedPath = Utils.savePicture(getActivity(), bitmap, file_name, 100, "png");
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return savedPath;
        }

        @Override
        protected void onPostExecute(final String result) {
            // dismiss the progress dialog after saving
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so it closes on success and on
            // failure.
            Utils.progressDialogDismiss();

            // open the editor with the saved image
            if (result != null) {
                try {
                    // An empty path neither opens the editor nor shows a toast, and the user stays
                    // on this screen.
                    if (result.length() != 0) {
                        Intent intent = new Intent(getApplicationContext(), EditImage.class);
                        intent.putExtra("image_uri", result);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
