/*
 * Runs a photo editing screen: it loads one image into img_main_background, then layers filters,
 * colour adjustments, stickers, text, a frame, a blend overlay, brush strokes, a gradient and a
 * trianglify pattern on top of it, and saves the whole composition. Control flows from onCreate
 * through the banner setup to LoadContent, then Init, InitViews and LoadImage. When the image is
 * ready, SetInstaFiter builds filter thumbnails on a worker thread and hands them to
 * recycleImgListInsta on the UI thread. Tool buttons all route to onClick, and child activities
 * report back through onActivityResult by request code. Shared state includes original_img, the
 * sticker list mViews with its current entry mCurrentView, and the static counters in AHome that
 * pace interstitial ads.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP.AdpInsta;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP.NewBrushAdapter;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.AdjColor.ColorFilterGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.MBrushs.LoadBrush;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.MBrushs.OverlayBrushView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.BrewerColorGenerator;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.PointGeneratorFactory;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.trianglify.TrianglifyView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.colorSeekBar.ColorSeekBar;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.stickerview.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.manolovn.colorbrewer.ColorBrewer;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Single activity that listens for every tool button itself. TAG, mcontext and getActivity are
 * used here without being declared, so they come from Localbase.
 */
public class EditImage extends Localbase implements View.OnClickListener {
    static {
        // Runs once when the class is initialised, before any instance exists. It loads the native
        // library that the photofilters Filter processing relies on. If the library cannot be
        // found, the load throws and the activity class cannot be used at all.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Location of the image to edit, copied from the "image_uri" extra in Init and passed
     * unchanged to Glide; it stays null when the extra is absent.
     */
    String file_path;
    ///////////////////////////Instagram Filters//////////////////
    RecyclerView recyclerView_insta;
    /**
     * Adapter for the preview strip; it is created anew each time recycleImgListInsta runs.
     */
    AdpInsta adpInsta;
    LinearLayoutManager HorizontalLayoutINSTA;
    /**
     * Child view found under the most recent intercepted touch; it can be null when the touch
     * lands between items.
     */
    View ChildViewINSTA;
    /**
     * Adapter position of the last tapped preview, used as an index into thumbnailItemList; the
     * two share the same order.
     */
    int rvimPositionInsta;
    /////////////////////////Main Layout/////////////////
    ImageView img_sticker, img_men, img_women, img_tattoo, img_insta, img_framings, frame, img_textplus, img_adj, img_overly, img_belanding, img_magic_brush;
    /**
     * Holds the photo being edited. Adjustments are applied as a colour filter on this view, while
     * filters and saved adjustments replace its bitmap.
     */
    ImageView img_main_background;
    LinearLayout ll_back, ll_next, ll_text, ll_sticker, ll_frame, ll_men, ll_women, ll_adjestment, ll_adjustSeekbar, ll_cancel_adj, ll_save_adj, ll_adj, ll_insta, ll_overlay, ll_overly, ll_tattoo, ll_trianglify,
            ll_gradiant, ll_bursh, ll_Grad, ll_gradiant_controller;
    private LinearLayout ll_magic_brush;
    /**
     * Canvas layout that receives every StickerView added by initBitmapofStiker.
     */
    RelativeLayout mContentRootView;
    /**
     * Root of the composition; SaveFilesTask renders this layout to a bitmap, so anything drawn
     * outside it is not saved.
     */
    RelativeLayout layout_main_frame;
    /**
     * Sticker currently in edit mode. It is null until the first sticker is added, and the opacity
     * and hue bars act on it.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added. The opacity and hue listeners check it for emptiness
     * before touching mCurrentView.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Set to true whenever a sticker is added or edited, and back to false after a successful
     * save.
     */
    boolean isEditChange = false;
    LinearLayout effects_hor, ll_opacity_sticker;
    SeekBar seek_opacity, seek_overlay, seek_hue, seek_opacity_light;
    private RecyclerView brush_effects_layout;
    SeekBar seek_adj_brightness, seek_adj_contrast, seek_adj_saturation, seek_adj_exposure, seek_adj_hue;
    /**
     * Unfiltered bitmap as delivered by Glide. Each filter tap starts from a copy of it, so
     * filters replace one another instead of stacking.
     */
    private Bitmap original_img;
    LinearLayout ll_opacity_light;
    /* Adjust temperature seekbar */
    ColorSeekBar seekbar_adjustTemp;
    /**
     * View that draws brush strokes; onClick clears and undoes strokes on it, and a brush
     * thumbnail tap gives it a new brush.
     */
    private OverlayBrushView overlayBrushView;

    /**
     * Brush source shared with the brush thumbnail strip; it is obtained once in InitViews.
     */
    private LoadBrush loadBrush;

    private LinearLayout layMagicBrushDelete;
    private LinearLayout layMagicBrushUndo;
    private LinearLayout layMagicBrushDone;
    /**
     * Shared by all six gradient colour bars; any change on any of them rebuilds the whole
     * gradient from all six current values.
     */
    SeekBar.OnSeekBarChangeListener lightOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            UpdateGradiant();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Reads the start colour from seekr, seekg and seekb and the end colour from seek_er, seek_eg
     * and seek_eb. It then paints ll_Grad with a vertical two-stop gradient. Color.rgb expects
     * each channel in 0 to 255, so the bars must not go above 255. For example, bars at 255, 126,
     * 75 give an opaque start colour of 0xFFFF7E4B.
     */
    private void UpdateGradiant() {
        // The gradient layer only becomes visible once a colour bar moves, not when the gradient
        // panel is opened.
        ll_Grad.setVisibility(View.VISIBLE);
        SR = seekr.getProgress();
        SG = seekg.getProgress();
        SB = seekb.getProgress();
        ER = seek_er.getProgress();
        EG = seek_eg.getProgress();
        EB = seek_eb.getProgress();
        Debug.e(TAG, "SR:" + SR + ",SG:" + SG + ",SB:" + SB + ",ER:" + ER + ",EG:" + EG + ",EB:" + EB);
        // Opaque start and end colours built from the RGB seekbars
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.rgb(SR, SG, SB), Color.rgb(ER, EG, EB)});
        // Square corners, so the gradient fills the layout's rectangle edge to edge.
        gd.setCornerRadius(0f);
        // Devices at or above the checked level use setBackground, and older ones use the
        // deprecated setBackgroundDrawable, which takes the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ll_Grad.setBackground(gd);
        } else {
            ll_Grad.setBackgroundDrawable(gd);
        }
    }

    /**
     * Passed to Utils.savePicture as the quality setting; 100 is the top of the usual 0 to 100
     * range.
     */
    private int image_quality = 100;
    /**
     * Passed to Utils.savePicture as the output type.
     */
    private String photo_type = "png";
    /**
     * Computed once, when the activity object is created, as seconds since the epoch. Every save
     * from the same activity instance therefore reuses one name. For example, 1234567890123 ms
     * gives "DJ_1234567890".
     */
    private String file_name = "DJ_" + System.currentTimeMillis() / 1000;

    SeekBar seekr, seekg, seekb, seek_er, seek_eg, seek_eb;
    /**
     * Start colour components; UpdateGradiant overwrites them from the bars, so these values only
     * stand until the first bar change.
     */
    int SR = 255;
    int SG = 126;
    int SB = 75;

    /**
     * End colour components, overwritten the same way as the start colour.
     */
    int ER = 210;
    int EG = 45;
    int EB = 102;

    /**
     * Handles the five adjustment bars. adjustSeekbarMaxAndProgress gives each bar a range of 0 to
     * 200, with 100 as neutral, and every case maps progress to minus 100 to 100 by subtracting
     * 100. For example, 150 becomes 50 and 30 becomes minus 70. Each case calls setColorFilter,
     * which replaces whatever filter the view had, so the image shows the adjustment of the bar
     * moved last.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.seek_adj_brightness:
                    Debug.v(TAG, "seek_adj_brightness");
                    // The neutral midpoint 100 maps to 0, the same value the subtraction would
                    // produce.
                    if (progress == 100) {
                        progress = 0;
                    } else {
                        progress = progress - 100;
                    }
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(progress));
                    break;

                case R.id.seek_adj_contrast:
                    Debug.v(TAG, "seek_adj_contrast");
                    if (progress == 100) {
                        progress = 0;
                    } else {
                        progress = progress - 100;
                    }
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(progress));
                    break;

                case R.id.seek_adj_exposure:
                    Debug.v(TAG, "Exposure Adjust Seekbar");
                    if (progress == 100) {
                        progress = 0;
                    } else {
                        progress = progress - 100;
                    }
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(progress));
                    break;

                case R.id.seek_adj_hue:
                    Debug.v(TAG, "Hue Adjust Seekbar");
                    if (progress == 100) {
                        progress = 0;
                    } else {
                        progress = progress - 100;
                    }
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(progress));
                    break;

                case R.id.seek_adj_saturation:
                    Debug.v(TAG, "Saturation Adjust Seekbar");
                    if (progress == 100) {
                        progress = 0;
                    } else {
                        progress = progress - 100;
                    }
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(progress));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /*Adjust Temp Seekbar*/
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            Debug.e(TAG, "colorBarPosition--" + colorBarPosition);
            img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color),
                    Color.green(color), Color.blue(color)));
        }
    };

    /**
     * Asset URIs of the brush thumbnails, filled by showBrushEffects and handed to
     * NewBrushAdapter.
     */
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    /**
     * Ensures the thumbnail list and its adapter are built only on the first brush tap.
     */
    private boolean brush_effects_loaded = false;
    /**
     * Panel holding the trianglify controls: cell size, variance, palette and point pattern.
     */
    LinearLayout ll_tragnigyview_control;
    /**
     * Pattern layer whose drawable is reconfigured by the four trianglify controls.
     */
    TrianglifyView trianglifyView;
    SeekBar cellSizeControl;
    SeekBar varianceControl;
    Spinner colorControl, pointsControl;

    /**
     * Inflates the editor, then decides how the banner is handled. Every path meant to show the
     * editor ends in LoadContent, which calls Init, so views are bound and the image loads only
     * after that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_image);

        // Kept for StartAppAd.showAd in LoadContent.
        mcontext = getActivity();


        // When online, a progress dialog is shown and two preferences are read: DEFAULT_Loader
        // defaults to "0" and DEFAULT_ADS defaults to "5". LoadContent dismisses the dialog later.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            final String loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            final String typesADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            // "1" goes to LoadBanner(1, ...), which adds the StartApp banner and loads content at
            // once. "2" and "4" go to LoadBanner(0, ...), the AdView path. A value outside 1 to 5
            // matches no branch, so LoadContent is not reached from here.
            if (typesADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + typesADS);
                LoadBanner(1, loader);
            } else if (typesADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + typesADS);
                LoadBanner(0, loader);
            } else if (typesADS.equals("3")) {
                // Alternates between the two banner kinds through the static counter. For example,
                // the counter goes from 3 to 4, which is even, so LoadBanner(1) runs; the next
                // visit makes it 5, which is odd, so LoadBanner(0) runs.
                Debug.e(TAG, "------ALTER---" + typesADS);
                AHome.adcountADSBanner++;
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + typesADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, loader);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + typesADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, loader);
                }
            } else if (typesADS.equals("4")) {
                LoadBanner(0, loader);
            } else if (typesADS.equals("5")) {
                // Setting "5" hides the ad row and goes straight to the editor.
                LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                LoadContent();
            }
        } else {
            // Offline: no banner is attempted, the ad row is hidden and the editor loads directly.
            LinearLayout ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Dismisses the progress dialog, may show an interstitial, then starts the editor. The
     * interstitial shows only when AHome.adcount has reached AHome.adcountRepate and the device is
     * online; the count then restarts at 1. Clicks, results and filter taps elsewhere increment
     * adcount.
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

    /**
     * Reads the image location from the launching intent and starts loading.
     */
    private void Init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Log.e(TAG, "file_path:" + file_path);
            }
        }

        // InitViews binds img_main_background and the other views, so it must run before LoadImage,
        // whose callback writes into that view. A missing "image_uri" extra leaves file_path null,
        // and that null is passed on to Glide.
        InitViews();
        LoadImage(file_path);
    }

    /**
     * Glide decodes the path to a bitmap and calls onResourceReady on the main thread. The bitmap
     * becomes original_img and the view's image. The filter previews are built one second later,
     * through a Handler bound to the main thread's looper.
     */
    private void LoadImage(String file_path) {
        Glide.with(getActivity())
                .asBitmap()
                .load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Utils.progressDialogDismiss();
                        original_img = bitmap;
                        img_main_background.setImageBitmap(bitmap);
                        // Clears any colour filter left from initialising the adjustment bars in
                        // InitViews, so the fresh image shows unadjusted.
                        img_main_background.setColorFilter(null);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetInstaFiter(original_img);

                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Filter previews in display order, with "Normal" first; written on the worker thread in
     * SetInstaFiter and read on the UI thread afterwards.
     */
    List<ThumbnailItem> thumbnailItemList;

    /**
     * Runs on a new thread. It queues the unfiltered image as "Normal", then queues one item per
     * filter in the FilterPack, in pack order, and has ThumbnailsManager render them all. When
     * that is done, it moves to the UI thread to build the strip. Every item shares the same
     * source bitmap.
     */
    private void SetInstaFiter(final Bitmap thumbImage) {
        Runnable r = new Runnable() {
            public void run() {
                // Empties the manager's queue first, so a second run does not append a duplicate
                // set of thumbnails.
                ThumbnailsManager.clearThumbs();
                thumbnailItemList = new ArrayList<>();

                thumbnailItemList.clear();
                ThumbnailItem thumbnailItemOriginal = new ThumbnailItem();
                thumbnailItemOriginal.image = thumbImage;
                thumbnailItemOriginal.filterName = "Normal";
                ThumbnailsManager.addThumb(thumbnailItemOriginal);
                List<Filter> filterList = FilterPack.getFilterPack(getActivity());
                for (Filter filter : filterList) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }
                // Whatever processThumbs returns becomes the list; its order must match the
                // adapter positions, because taps index this list by position.
                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));
                // The adapter and RecyclerView may only be touched on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        recycleImgListInsta();

                    }
                });
            }
        };

        new Thread(r).start();
    }

    /**
     * Sets up the horizontal preview strip and adds a touch listener that applies a filter on tap.
     * Each call creates a new layout manager and adapter and registers another listener.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = (RecyclerView) findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);

        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {


            // onSingleTapUp returns true, so the detector reports true only on the lift of a tap,
            // not while the finger drags or scrolls.
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                    });


            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                ChildViewINSTA = rv.findChildViewUnder(e.getX(), e.getY());

                // On a tap over an item, the item's filter runs on a mutable ARGB_8888 copy of
                // original_img, and the result replaces the view's bitmap. Working on a copy keeps
                // original_img unfiltered for the next tap. Any adjustment colour filter still set
                // on the view stays in place on top of the new bitmap.
                if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(e)) {
                    rvimPositionInsta = rv.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);
                    // Filter taps count toward the interstitial threshold checked in LoadContent.
                    AHome.adcount++;
                    ThumbnailItem tI = thumbnailItemList.get(rvimPositionInsta);
                    final Bitmap bitmap = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filter = tI.filter;
                    Bitmap bmtemp = filter.processFilter(bitmap);
                    img_main_background.setImageBitmap(bmtemp);

                }
                // Returning false lets the RecyclerView keep handling scrolls and flings itself.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    /**
     * Scales both sides by the same factor and truncates to int, with bilinear filtering. For
     * example, 1000x800 at 0.5 gives 500x400.
     */
    public Bitmap ScaleBitmap(Bitmap bitmap, float scal) {
        int height = (int) (bitmap.getHeight() * scal);
        int width = (int) (bitmap.getWidth() * scal);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Grabs the rendered image view as a bitmap and logs its size and its scaled size for
     * diagnostics; it returns nothing.
     */
    private void getFactor() {
        new AsyncTask<Void, Void, Bitmap>() {
            Bitmap temp;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        temp = Utils.getCacheBitMap(img_main_background);
                    }
                });

                return temp;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                int o_width = bitmap.getWidth();
                Debug.e(TAG, "temp Width---" + o_width);

                int o_height = bitmap.getHeight();
                Debug.e(TAG, "temp Height--" + o_height);

                int scal_width = bitmap.getScaledWidth((int) getBitmapScalingFactor(bitmap));
                Debug.e(TAG, "temp Scal Width---" + scal_width);

                int scal_height = bitmap.getScaledHeight((int) getBitmapScalingFactor(bitmap));
                Debug.e(TAG, "temp Scal Height--" + scal_height);

            }
        }.execute();
    }

    /**
     * Divides the width available to img_main_background by the bitmap width. The available width
     * is the display width minus the view's left and right margins. For example, a 1080 px display
     * with 16 px margins on each side and a 2096 px bitmap gives 1048 / 2096 = 0.5. The cast
     * requires the view's parent to give it FrameLayout.LayoutParams.
     */
    private float getBitmapScalingFactor(Bitmap bm) {
        int widthMax = ((getWindowManager().getDefaultDisplay().getWidth()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img_main_background.getLayoutParams();

        int width = (widthMax - (params.leftMargin + params.rightMargin));
        return (float) width / (float) bm.getWidth();
    }

    /**
     * Every tap first collapses all tool panels and leaves sticker edit mode, then opens only what
     * the tapped control needs. Request codes route results in onActivityResult: 222 for a frame,
     * 333 for stickers of any kind, 444 for text and 666 for a blend overlay.
     */
    @Override
    public void onClick(View view) {

        // Leaving edit mode before the switch also means a save from ll_next captures stickers
        // outside edit mode.
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_bursh.setVisibility(View.GONE);
        // Any tool tap switches this static flag back to true; only choosing a brush thumbnail
        // sets it to false.
        OverlayBrushView.ontouchoverlayWhenBrushView = true;
        ll_bursh.setVisibility(View.GONE);
        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);
        ll_opacity_light.setVisibility(View.GONE);
        AHome.adcount++;

        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_next:
                // Renders and saves layout_main_frame in the background; on success the task opens
                // SavePhoto with the saved location.
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;

            case R.id.ll_adjestment:
            case R.id.img_adj:
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_frame:
            case R.id.img_framings:
                // The EMOJI_TYPE preference is written before Sticker starts. Frames, stickers and
                // blend overlays all go through Sticker and are told apart only by this value and
                // the request code.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 222);
                break;

            case R.id.ll_text:
            case R.id.img_textplus:
                startActivityForResult(new Intent(getActivity(), TextCreater.class), 444);
                break;

            case R.id.ll_overly:
            case R.id.img_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 666);
                break;

            case R.id.ll_insta:
            case R.id.img_insta:
                effects_hor.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_men:
            case R.id.img_men:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;

            case R.id.ll_sticker:
            case R.id.img_sticker:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;

            case R.id.ll_women:
            case R.id.img_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;

            case R.id.ll_tattoo:
            case R.id.img_tattoo:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;

            // Cancelling drops the colour filter, closes the panel and returns every bar to its
            // neutral position. Any bar that was moved fires mOnSeekBarChangeListener during the
            // reset, which sets a zero-amount filter of its own kind.
            case R.id.ll_cancel_adj:
                img_main_background.setColorFilter(Color.TRANSPARENT);
                ll_adjustSeekbar.setVisibility(View.GONE);
                img_main_background.setColorFilter(null);
                seek_adj_brightness.setProgress(100);
                seek_adj_contrast.setProgress(100);
                seek_adj_saturation.setProgress(100);
                seek_adj_exposure.setProgress(100);
                seek_adj_hue.setProgress(100);
                seekbar_adjustTemp.setColorBarPosition(50);
                break;

            // Bakes the current adjustment into a new bitmap taken from the view, then clears the
            // filter so it is not applied twice. original_img keeps the unadjusted image, so a
            // later filter tap starts again from the image as it was before any adjustment.
            case R.id.ll_save_adj:
                Bitmap cacheBitMap = Utils.getCacheBitMap(img_main_background);
                img_main_background.setColorFilter(null);
                img_main_background.setImageBitmap(cacheBitMap);
                ll_adjustSeekbar.setVisibility(View.GONE);
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                ll_bursh.setVisibility(View.VISIBLE);
                // The thumbnail list and adapter are built only on the first brush tap.
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                break;
            // Shows the gradient controls and the shared opacity bar, and hides the trianglify
            // layer. ll_Grad itself appears only once a colour bar moves.
            case R.id.ll_gradiant:
                ll_opacity_light.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_tragnigyview_control.setVisibility(View.GONE);
                trianglifyView.setVisibility(View.GONE);
                break;
            // Shows the trianglify controls, the pattern layer and the shared opacity bar, and
            // hides the gradient controls.
            case R.id.ll_trianglify:
                ll_opacity_light.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_tragnigyview_control.setVisibility(View.VISIBLE);
                trianglifyView.setVisibility(View.VISIBLE);
                break;
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                overlayBrushView.ClearAllBrushes();
                break;
            // Ends brush mode by restoring the flag and hiding the brush panel; existing strokes
            // stay in place.
            case R.id.layMagicBrushDone:
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
                break;
            case R.id.layMagicBrushUndo:
                overlayBrushView.UndoBrush();
                break;
        }
    }

    /**
     * Handles the child activities' results by request code. 333 loads an image path into a new
     * sticker, 222 loads a frame image into frame, 444 decodes a text image into a sticker, and
     * 666 loads a blend image into img_belanding. A cancelled result, missing extras or an empty
     * path leaves the editor unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counts every return from a child activity toward the interstitial threshold, cancelled
        // ones included.
        AHome.adcount++;
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null) {
                if (data.getExtras().containsKey("emoji_path")) {

                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path == null || emojis_path.length() == 0) {
                        return;
                    } else {
                        Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                        loadBitmapofStickerPhoto(emojis_path);
                        // The opacity bar appears as soon as loading starts, while the sticker
                        // itself is added later, when Glide finishes.
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null) {
                if (data.getExtras().containsKey("emoji_path")) {
                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path == null || emojis_path.length() == 0) {
                        return;
                    } else {
                        Glide.with(getActivity())
                                .load(emojis_path)
                                .into(frame);

                    }
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null) {
                if (data.getExtras().containsKey("text_path")) {
                    String path = data.getStringExtra("text_path");
                    try {
                        if (path != null && path.length() != 0) {
                            // decodeFile returns null when the file cannot be decoded, and that
                            // case adds nothing; the image is decoded at full size.
                            Bitmap bitmap_file = BitmapFactory.decodeFile(path);
                            if (bitmap_file != null) {
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap_file.getHeight());
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap_file.getWidth());
                                initBitmapofStiker(bitmap_file);
                            }
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        } else if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.getExtras() != null) {
                if (data.getExtras().containsKey("emoji_path")) {
                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path == null || emojis_path.length() == 0) {
                        return;
                    }
                    Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                    Glide.with(getActivity())
                            .load(emojis_path)
                            .into(img_belanding);

                    // Shows the overlay bar at 255, which gives img_belanding an alpha of 255 /
                    // 255f = 1.0, as long as the bar's maximum allows that value.
                    ll_overlay.setVisibility(View.VISIBLE);
                    seek_overlay.setProgress(255);
                }
            }
        }
    }

    /**
     * Loads a sticker image through Glide and turns it into a sticker when ready. The log line
     * runs right away, before the image arrives.
     */
    private void loadBitmapofStickerPhoto(String path) {
        Glide.with(getActivity())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        initBitmapofStiker(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        Debug.e(TAG, "emojis_path::" + path);
    }

    /**
     * Adds a sticker only for a non-null bitmap; any exception while building it is logged and
     * leaves mViews unchanged.
     */
    public void initBitmapofStiker(Bitmap bitmap) {
        if (null != bitmap) {
            try {
                // Every new sticker fills the canvas, centred, and is tracked in mViews. mViews
                // drives the opacity and hue bars, so a sticker removed through onDeleteClick is
                // also dropped from that list; if it was current, the last one left becomes current.
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        if (mCurrentView == stickerView && !mViews.isEmpty())
                            setCurrentEdit((StickerView) mViews.get(mViews.size() - 1));
                    }

                    // mCurrentView was set by setCurrentEdit when this sticker was added, so it is
                    // non-null here. The previous sticker leaves edit mode before the tapped one
                    // takes over.
                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);

                    }

                });
                // The sticker view fills the whole canvas.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, layoutParams);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * Binds every view and wires every listener. Order matters: each bar must be bound before its
     * listener or setup call uses it. adjustSeekbarMaxAndProgress may fire the adjustment
     * listener, which is why LoadImage clears the colour filter once the image arrives.
     */
    private void InitViews() {

        layout_main_frame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        mContentRootView = (RelativeLayout) findViewById(R.id.canvasView);
        img_main_background = (ImageView) findViewById(R.id.img_main_background);
        frame = (ImageView) findViewById(R.id.frame);
        img_belanding = (ImageView) findViewById(R.id.img_belanding);
        img_sticker = (ImageView) findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = (ImageView) findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = (ImageView) findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = (ImageView) findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = (ImageView) findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = (ImageView) findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = (ImageView) findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = (ImageView) findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);
        ll_opacity_sticker = (LinearLayout) findViewById(R.id.ll_opacity_sticker);
        ll_overlay = (LinearLayout) findViewById(R.id.ll_overlay);

        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        seek_hue = (SeekBar) findViewById(R.id.seek_hue);
        seek_overlay = (SeekBar) findViewById(R.id.seek_overlay);

        ll_opacity_light = (LinearLayout) findViewById(R.id.ll_opacity_light);
        seek_opacity_light = (SeekBar) findViewById(R.id.seek_opacity_light);
        // The listeners set here read ll_Grad and trianglifyView, which are bound further down.
        // They only run when a bar changes after InitViews returns.
        seekChange();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_adjestment = (LinearLayout) findViewById(R.id.ll_adjestment);
        ll_overly = (LinearLayout) findViewById(R.id.ll_overly);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_tattoo = (LinearLayout) findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);

        ll_insta = (LinearLayout) findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);

        img_insta = (ImageView) findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);

        effects_hor = (LinearLayout) findViewById(R.id.effects_hor);

        /*Adjust Seekbar start*/
        seek_adj_brightness = (SeekBar) findViewById(R.id.seek_adj_brightness);
        seek_adj_contrast = (SeekBar) findViewById(R.id.seek_adj_contrast);
        seek_adj_saturation = (SeekBar) findViewById(R.id.seek_adj_saturation);
        seek_adj_exposure = (SeekBar) findViewById(R.id.seek_adj_exposure);
        seek_adj_hue = (SeekBar) findViewById(R.id.seek_adj_hue);

        seek_adj_brightness.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_contrast.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_saturation.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_exposure.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_hue.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        /*Adjust Seekbar end*/

        seekbar_adjustTemp = (ColorSeekBar) findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_adjustSeekbar = (LinearLayout) findViewById(R.id.ll_adjustSeekbar);
        ll_cancel_adj = (LinearLayout) findViewById(R.id.ll_cancel_adj);
        ll_save_adj = (LinearLayout) findViewById(R.id.ll_save_adj);


        ll_cancel_adj.setOnClickListener(this);
        ll_save_adj.setOnClickListener(this);

        ll_adj = (LinearLayout) findViewById(R.id.ll_adj);
        /*Reset All Adjust Controller*/
        adjustSeekbarMaxAndProgress();

        ll_bursh = (LinearLayout) findViewById(R.id.ll_bursh);
        ll_bursh.setVisibility(View.GONE);

        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);

        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(this);


        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(this);

        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(this);

        brush_effects_layout = (RecyclerView) findViewById(R.id.brush_effects_layout);
        // Brush thumbnails scroll horizontally; the adapter is set on the first brush tap.
        LinearLayoutManager HorizontalLayout1 = new LinearLayoutManager(getActivity());
        HorizontalLayout1.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(HorizontalLayout1);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        ll_magic_brush = (LinearLayout) findViewById(R.id.ll_magic_brush);
        img_magic_brush = (ImageView) findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);

        ll_Grad = (LinearLayout) findViewById(R.id.ll_Grad);
        ll_gradiant = (LinearLayout) findViewById(R.id.ll_gradiant);
        ll_trianglify= (LinearLayout) findViewById(R.id.ll_trianglify);
        ll_gradiant.setOnClickListener(this);
        ll_trianglify.setOnClickListener(this);
        ll_gradiant_controller = (LinearLayout) findViewById(R.id.ll_gradiant_controller);
        ll_tragnigyview_control = (LinearLayout) findViewById(R.id.ll_tragnigyview_control);

        seekr = (SeekBar) findViewById(R.id.seekr);
        seekg = (SeekBar) findViewById(R.id.seekg);
        seekb = (SeekBar) findViewById(R.id.seekb);
        seekr.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);

        seek_er = (SeekBar) findViewById(R.id.seek_er);
        seek_eg = (SeekBar) findViewById(R.id.seek_eg);
        seek_eb = (SeekBar) findViewById(R.id.seek_eb);
        seek_er.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);

        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);

        trianglifyView = (TrianglifyView) findViewById(R.id.trianglifyView);
        // Every trianglify control turns the drawing cache off and on around its change. Turning
        // the cache off discards the old one, so the next capture shows the updated pattern.
        trianglifyView.setDrawingCacheEnabled(true);

        cellSizeControl = findViewById(R.id.cellSizeControl);
        varianceControl = findViewById(R.id.varianceControl);
        colorControl = findViewById(R.id.colorControl);
        pointsControl = findViewById(R.id.pointsControl);
        initCellSizeControl();
        initVarianceControl();
        initColorControl();
        initPointsControl();

        // Both light layers start at an alpha of 100 / 255, about 0.39.
        ll_Grad.setAlpha(100f/255f);
        trianglifyView.setAlpha(100f/255f);
    }

    /**
     * Attaches the listeners for sticker opacity, light opacity, blend overlay opacity and sticker
     * hue.
     */
    private void seekChange() {

        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity applies only to the current sticker, at progress / 255; for example, 128
                // gives 0.502. With no stickers the bar's panel hides itself instead.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    mCurrentView.setAlpha(progress / 255f);
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_opacity_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only progress below 175 is applied, so the gradient and the pattern never go
                // above 174 / 255, about 0.68 alpha. Values from 175 up leave the last applied
                // alpha in place.
                if(progress<175)
                {
                    ll_Grad.setAlpha(progress / 255f);
                    trianglifyView.setAlpha(progress / 255f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The blend overlay alpha follows the bar directly; for example, 64 gives about
                // 0.25.
                img_belanding.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The hue bar uses the same mapping as the adjustment bars: progress minus 100, with 100
        // as no shift. For example, 40 gives minus 60. The result goes to the current sticker's
        // colour filter, and with no stickers the panel hides itself.
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int hue;
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    if (progress == 100) {
                        hue = 0;

                    } else {
                        hue = progress - 100;

                    }
                    Debug.v(TAG, "Hue Adjust Seekbar size" + hue);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(hue));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Moves edit mode from the previous sticker to the given one. Any exception, for example from
     * a null argument, is logged and leaves mCurrentView holding whatever was assigned before the
     * failure.
     */
    private void setCurrentEdit(StickerView stickerView) {

        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Takes the current sticker out of edit mode without changing which sticker is current.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Renders a layout to a bitmap and saves it in the background; the saved location or null is
     * passed to onPostExecute. isFinish chooses between closing the editor and opening SavePhoto.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {

        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up for the whole save; onPostExecute dismisses it on every branch
            // except the one that finishes the activity.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... layout) {
            String result = null;
            try {
                // Only the first layout passed to execute is rendered.
                Bitmap bitmap = Utils.getCacheBitMap(layout[0]);

                if (bitmap != null) {

                    // The save uses the fixed file_name, image_quality and photo_type fields; any
                    // exception is logged and leaves the result null.
                    result = Utils.savePicture(getActivity(), bitmap, file_name,
                            image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty result dismisses the dialog and shows failed_to_save instead of
            // changing the screen.
            if (result != null && result.length() != 0) {
                try {
                    isEditChange = false;
                    if (isFinish) {
                        getActivity().finish();
                    } else {
                        Utils.progressDialogDismiss();
                        // The saved location goes to SavePhoto under the same "image_uri" key this
                        // activity reads.
                        Intent share = new Intent(getApplicationContext(), SavePhoto.class);
                        share.putExtra("image_uri", result);
                        startActivity(share);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The value is stored during the drag and applied only when the finger lifts, so the pattern
     * is rebuilt once per gesture. The cell size is progress * 10, so 8 gives 80; 0 is ignored.
     */
    private void initCellSizeControl() {
        cellSizeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progress > 0) {
                    trianglifyView.setDrawingCacheEnabled(false);
                    trianglifyView.getDrawable().setCellSize(progress * 10);
                    trianglifyView.setDrawingCacheEnabled(true);
                }
            }
        });
    }

    /**
     * Applied on release, like cell size, with progress + 2 as the variance; 0 gives 2 and 5 gives
     * 7.
     */
    private void initVarianceControl() {
        varianceControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setVariance(progress + 2);
                trianglifyView.setDrawingCacheEnabled(true);
            }
        });
    }

    /**
     * Fills the palette spinner with the ColorBrewer constant names in declaration order, and maps
     * a selection back through valueOf. name() and valueOf match exactly, so every listed entry
     * resolves. A Spinner usually reports its initial selection once after layout, so the first
     * palette is applied without a tap.
     */
    private void initColorControl() {
        final List<String> list = new ArrayList<>(ColorBrewer.values().length);
        for (final ColorBrewer colorBrewer : ColorBrewer.values()) {
            list.add(colorBrewer.name());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                EditImage.this, android.R.layout.simple_list_item_1, list);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        colorControl.setAdapter(spinnerArrayAdapter);
        colorControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setColorGenerator(new BrewerColorGenerator(ColorBrewer.valueOf(list.get(position))));

                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the point spinner with each Type's toString and passes the chosen string to
     * PointGeneratorFactory.from. from must accept the same strings toString produces for each
     * entry to resolve.
     */
    private void initPointsControl() {
        final List<String> list = new ArrayList<>(PointGeneratorFactory.Type.values().length);
        for (final PointGeneratorFactory.Type pointGeneratorType : PointGeneratorFactory.Type.values()) {
            list.add(pointGeneratorType.toString());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, list);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        pointsControl.setAdapter(spinnerArrayAdapter);
        pointsControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setPointGenerator(PointGeneratorFactory.from(list.get(position)));
                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Gives each adjustment bar a range of 0 to 200, with 100 as the neutral midpoint that the
     * listeners map to 0, and centres the temperature bar at 50.
     */
    public void adjustSeekbarMaxAndProgress() {
        seek_adj_brightness.setMax(200);
        seek_adj_brightness.setProgress(100);

        seek_adj_contrast.setMax(200);
        seek_adj_contrast.setProgress(100);

        seek_adj_saturation.setMax(200);
        seek_adj_saturation.setProgress(100);

        seek_adj_exposure.setMax(200);
        seek_adj_exposure.setProgress(100);

        seek_adj_hue.setMax(200);
        seek_adj_hue.setProgress(100);

        seekbar_adjustTemp.setColorBarPosition(50);

    }

    /**
     * Fills the ten thumbnail URIs off the UI thread, then builds the adapter on the UI thread.
     * The list is cleared first, so it holds exactly ten entries. Position n in the strip matches
     * the b(n+1) thumbnail and the brush chosen by position.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                NewBrushAdapter newBrushAdapter = new NewBrushAdapter(EditImage.this, brush_effects_res);
                brush_effects_layout.setAdapter(newBrushAdapter);
                newBrushAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(final View view, final int position) {
                        // After a 500 ms delay on the main thread, the brush for the tapped
                        // position goes to overlayBrushView, and the flag is set to false. The
                        // flag stays false until a tool tap or Done sets it back to true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(position));
                                OverlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);


                    }
                });
            }
        }.execute();
    }

    /**
     * With typesADS 0, a com.facebook.ads AdView is added and loaded. With loader "0" the editor
     * loads at once; with loader "1" it waits for the ad to load or fail. On failure the StartApp
     * banner is added as well. Any other loader value never calls LoadContent from here. Any
     * non-zero typesADS adds the StartApp banner and loads the editor at once.
     */
    private void LoadBanner(int typesADS, final String loader) {

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (typesADS == 0) {
            if (loader.equals("0")) {
                LoadContent();
            }
            final AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            // The view is attached before loadAd, so a loaded banner appears in place without
            // further layout work.
            adContainer.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Debug.e(TAG, "Fb Banner Error " + error.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }

                    LoadPubBanner(adContainer);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            adView.setAdListener(adListener);

            adView.loadAd();
        } else {
            LoadPubBanner(adContainer);
            LoadContent();
        }
    }

    /**
     * Appends a StartApp Banner to the container, after any view already in it.
     */
    private void LoadPubBanner(LinearLayout adContainer) {
        adContainer.addView(new Banner(getActivity()));

    }


}
