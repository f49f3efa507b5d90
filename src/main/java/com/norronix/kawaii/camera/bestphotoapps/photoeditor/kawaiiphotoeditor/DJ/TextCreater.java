/*
 * Lets the user build one styled text label (its content, asset font, bold or italic style, size
 * and color) and hands it back to the calling screen as the path of a PNG file. onCreate first
 * picks an ad path from the saved DEFAULT_ADS and DEFAULT_Loader preferences. The ad paths call
 * LoadContent either at once or after the banner loads or fails. LoadContent may show an
 * interstitial and then runs Init to bind every view and listener. The font grid and textView
 * share the font_data selection flags and fontTypeFace. The Next button snapshots textviewLayout
 * to a file and finishes with its path in the "text_path" extra.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP.AdpFont;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP.FontModel;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.OnColorSelectionListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TextCreater extends Localbase {
    TextView textView;
    ImageView btn_font;
    ImageView btn_normal_bold_font;
    ImageView btn_textColor;
    ImageView btn_textStyle;
    LinearLayout font_style;
    LinearLayout fontLayout;
    LinearLayout ll_text_size;
    LinearLayout ll_text_bold;
    LinearLayout ll_text_italic;
    LinearLayout ll_text_normal;
    LinearLayout ll_next;
    LinearLayout ll_back;
    ImageView inputKet;
    RelativeLayout textviewLayout;
    /**
     * Starting size; the seek bar overwrites it with its raw progress value.
     */
    private int textSize = 30;
    private Typeface fontTypeFace;
    /**
     * Assigned only when Next is pressed, just before getTextBitmap writes to it.
     */
    File textFile;
    AdpFont fontAdapter;
    RecyclerView.LayoutManager rvm_1;
    View ChildView1;
    /**
     * Adapter position of the most recently tapped font cell.
     */
    int rvimPosition1;
    RecyclerView fontGallery;
    /**
     * One entry per name in the FontFamily string array; the isSelected flags drive the highlight
     * in the grid.
     */
    ArrayList<FontModel> font_data = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    SeekBar seekBar;
    String text_lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        mcontext=getActivity();

        // When offline, ads are skipped entirely: the ad strip is hidden and the content loads at
        // once.
        if (Utils.isInternetConnected(getActivity())) {
            // This progress dialog is dismissed in LoadContent, whichever ad path reaches it.
            Utils.progressDialog(getActivity());
            // With "0" the content loads before the banner is requested; with "1" LoadBanner waits
            // until the banner loads or fails.
            String loader= Utils.getPref(getActivity(),"DEFAULT_Loader","0");
            // Mode "5", the default, means no banner at all.
            String Ads = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            if (Ads.equals("1")) {
                Debug.e(TAG,"------LoadGoogleBanner---"+Ads);
                LoadBanner(1,loader);
            }else if (Ads.equals("2")) {
                Debug.e(TAG,"------LoadFbBanner---"+Ads);
                LoadBanner(0,loader);
            } else if (Ads.equals("3")) {
                Debug.e(TAG,"------ALTER---"+Ads);
                // The shared counter is incremented before the test. For example, a value of 4
                // becomes 5, which is odd, so the AdView path (0) runs; the next visit makes it 6,
                // which is even, so the Banner path (1) runs.
                AHome.adcountADSBanner++;
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG,"------ALTERLoadGoolgleBanner---"+Ads+"--adcountADS--"+AHome.adcountADSBanner);
                    LoadBanner(1,loader);
                }else {
                    Debug.e(TAG,"------ALTERLoadFbBanner---"+Ads+"--adcountADS--"+AHome.adcountADSBanner);
                    LoadBanner(0,loader);
                }
            } else if (Ads.equals("4")) {
                // Mode "4" takes the same path as mode "1".
                LoadBanner(1,loader);
            }else if (Ads.equals("5")) {
                LinearLayout linearLayout = findViewById(R.id.ll_ad);
                linearLayout.setVisibility(View.GONE);
                LoadContent();
            }
        } else {
            LinearLayout linearLayout = findViewById(R.id.ll_ad);
            linearLayout.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadContent() {
        Utils.progressDialogDismiss();
        // adcount is raised by taps on this screen. Once it reaches adcountRepate while online, an
        // interstitial is shown and the count restarts at 1.
        if (AHome.adcount >= AHome.adcountRepate && Utils.isInternetConnected(getActivity())) {
           StartAppAd.showAd(mcontext);
            AHome.adcount = 1;
        }
        // Init runs only after the ad decision, so the views get their listeners only once the
        // content is shown.
        Init();
    }

    private void Init() {

        TextView header_name=findViewById(R.id.header_name);
        header_name.setText("Text Editor");

        ll_next = findViewById(R.id.ll_next);
        textviewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);

        ll_back=findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickText();
            }
        });

        inputKet = findViewById(R.id.inputKet);
        btn_font = findViewById(R.id.btn_font);
        btn_textColor = findViewById(R.id.btn_textColor);
        btn_textStyle = findViewById(R.id.btn_textStyle);

        fontLayout = findViewById(R.id.fontLayout);
        ll_text_size = findViewById(R.id.ll_text_size);
        font_style = findViewById(R.id.font_style);
        ll_text_bold = findViewById(R.id.ll_text_bold);
        ll_text_italic = findViewById(R.id.ll_text_italic);
        ll_text_normal = findViewById(R.id.ll_text_normal);
        btn_normal_bold_font = findViewById(R.id.btn_normal_bold_font);

        ll_next.setOnClickListener(mOnClickListener);
        inputKet.setOnClickListener(mOnClickListener);
        btn_font.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_textStyle.setOnClickListener(mOnClickListener);
        btn_normal_bold_font.setOnClickListener(mOnClickListener);
        ll_text_bold.setOnClickListener(mOnClickListener);
        ll_text_italic.setOnClickListener(mOnClickListener);
        ll_text_normal.setOnClickListener(mOnClickListener);

        // Clearing first keeps a repeated Init from adding duplicate font entries.
        font_data.clear();
        String[] arr_font = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < arr_font.length; i++) {
            font_data.add(new FontModel(arr_font[i], false));
        }
        fontAdapter = new AdpFont(getActivity());
        rvm_1 = new GridLayoutManager(getActivity(), 2);
        fontGallery = findViewById(R.id.recyclerView_font);
        fontGallery.setLayoutManager(rvm_1);
        fontGallery.setAdapter(fontAdapter);

        // The first font is marked selected to match the typeface that is applied to textView at
        // the end of Init.
        if (font_data.size() > 0) {
            font_data.get(0).isSelected = true;
        }
        fontAdapter.addAll(font_data);
        fontGallery.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector only recognises a single tap-up, so drags and flings on the grid are
            // not treated as font choices.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The child under the finger is looked up on every intercepted event, but a font
                // is applied only when the detector reports a tap.
                ChildView1 = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildView1 != null && gestureDetector.onTouchEvent(e)) {
                    rvimPosition1 = rv.getChildAdapterPosition(ChildView1);
                    Debug.e(TAG, "rvimPosition1-------->" + rvimPosition1);
                    Debug.e(TAG, "Font PATH -------->" + font_data.get(rvimPosition1).font);
                    AHome.adcount++;
                    try {
                        // The font value is a path inside the app assets. If loading throws, the
                        // exception is logged before the typeface or the selection flags change,
                        // so the previous font stays.
                        fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(rvimPosition1).font);
                        textView.setTypeface(fontTypeFace);
                        // Every flag is cleared and then only the tapped one is set, so exactly
                        // one cell is highlighted. The whole list is then handed back to the
                        // adapter to redraw.
                        for (int j = 0; j < font_data.size(); j++) {
                            font_data.get(j).isSelected = false;
                        }
                        font_data.get(rvimPosition1).isSelected = true;
                        fontAdapter.addAll(font_data);
                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }
                }
                // Returning false keeps the RecyclerView scrolling normally and lets the item
                // views receive their events.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);

        try {
            // The default typeface comes from the first font. If the array is empty, get(0) throws
            // and the exception is only printed, leaving the system font.
            fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(0).font);
            textView.setTypeface(fontTypeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // The progress value is used directly as a size in sp, because setTextSize(float) takes
        // sp. For example, progress 45 gives 45sp; the allowed range comes from the layout.
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.seekBar:
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;

                default:
                    break;
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view) {
            // Every toolbar click counts toward the interstitial threshold checked in LoadContent.
            AHome.adcount++;
            // All three option panels are hidden first, so at most one is visible after any click.
            font_style.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            ll_text_size.setVisibility(View.GONE);

            if (view == ll_next) {
                // The file name is fixed inside the app's private files directory, so each Next
                // overwrites the previous image.
                textFile = new File(getFilesDir(), "Nature_1.png");
                Intent i = new Intent();
                // getTextBitmap writes the file synchronously, so the file exists before the
                // result is delivered and the activity finishes.
                i.putExtra("text_path", getTextBitmap());
                setResult(RESULT_OK, i);
                finish();

            } else if (view == inputKet) {
                PickText();
            } else if (view == btn_font) {
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);
            } else if (view == btn_textColor) {
                resetLayouts();
                ColorPICKER();
            } else if (view == btn_textStyle) {
                resetLayouts();
                ll_text_size.setVisibility(View.VISIBLE);
            } else if (view == btn_normal_bold_font) {
                // The style panel is shown without calling resetLayouts, because the panels were
                // already hidden above.
                font_style.setVisibility(View.VISIBLE);
            } else if (view == ll_text_bold) {
                // The style is applied to the current typeface, so the font chosen from the grid
                // is kept.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
            } else if (view == ll_text_italic) {
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
            } else if (view == ll_text_normal) {
                // Normal switches to the system serif face, dropping the asset font, while the
                // grid still highlights the last chosen font.
                textView.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                textView.invalidate();
            }


        }
    };

    /**
     * Opens a full-screen dialog with a transparent background for typing the label. The text is
     * applied only when OK is pressed with non-empty input, and the close button discards it. If
     * the dialog has no window, nothing is shown.
     */
    private void PickText() {
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.pick_text, null);
            final ImageView img_close = view.findViewById(R.id.img_close);
            final ImageView img_ok = view.findViewById(R.id.img_ok);
            final AppCompatEditText edit_textview = view.findViewById(R.id.edit_textview);

            dialogspinner.setContentView(view);
            dialogspinner.show();

            edit_textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field shows the error at once; the OK handler checks again
                    // because the user may never type anything.
                    if (s.toString().isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    }
                }
            });

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogspinner.dismiss();
                }
            });
            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit_data = edit_textview.getText().toString();
                    if (edit_data.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    } else {
                        dialogspinner.dismiss();
                        textView.setText(edit_data);
                    }
                }
            });
        }

    }

    private void ColorPICKER() {
        // A one-element array lets the anonymous listeners change a value that must be captured as
        // final. The initial value is applied if OK is pressed before any color is picked.
        final int[] color = {0xFF121212};
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.pick_color, null);
            HSLColorPicker colorPicker = view.findViewById(R.id.colorPicker);
            TextView txt_cancel = view.findViewById(R.id.txt_cancel);
            TextView txt_ok = view.findViewById(R.id.txt_ok);
            dialogspinner.setContentView(view);
            dialogspinner.show();

            colorPicker.setColorSelectionListener(new OnColorSelectionListener() {
                @Override
                public void onColorSelected(int color1) {
                    // Only the latest color from the picker is kept; it reaches textView only when
                    // OK is pressed.
                    color[0] = color1;
                }

                @Override
                public void onColorSelectionStart(int color1) {

                }

                @Override
                public void onColorSelectionEnd(int color1) {

                }
            });
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                }
            });
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    setFontColor(color[0]);
                }
            });
        }

    }

    private void setFontColor(int color) {
        textView.setTextColor(color);
        textView.invalidate();
    }


    /**
     * Forces the layout to its measured size at the origin, then takes its drawing cache as a
     * bitmap. The bitmap is written as PNG, for which the quality argument has no effect. An
     * IOException is logged and not rethrown, so the method returns the path in every case.
     */
    private String getTextBitmap() {

        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(),
                textviewLayout.getMeasuredHeight());

        Bitmap bitmap = textviewLayout.getDrawingCache(true);


        try {
            FileOutputStream out = new FileOutputStream(textFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        Utils.refreshdeleteGallery(getActivity(), textFile);
        Debug.e(TAG, "text_path:" + textFile.getAbsolutePath());
        return textFile.getAbsolutePath();
    }

    /**
     * Performs the same capture as getTextBitmap but returns the bitmap instead of writing a file.
     */
    private Bitmap getTextDrawingBitmap() {

        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(),
                textviewLayout.getMeasuredHeight());

        return textviewLayout.getDrawingCache(true);
    }


    /**
     * Hides the font and size panels; the style panel is not touched here.
     */
    private void resetLayouts() {
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
    }


    /**
     * When ADId is 0, a 50dp AdView is added and the Loader value decides whether LoadContent runs
     * before the request or from its callback. On error it falls back to a Banner view in the same
     * container. Any other ADId adds the Banner and loads the content at once.
     */
    private void LoadBanner(final int ADId, final String  Loader) {

        final LinearLayout adContainer = findViewById(R.id.banner_container);
        if (ADId==0){

            if (Loader.equals("0")) {
                LoadContent();
            }
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (Loader.equals("1")) {
                        LoadContent();
                    }
                    // The fallback banner is added after the failed AdView, which is still in the
                    // container.
                    LoadPubBanner(adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (Loader.equals("1")) {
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

        }else {
            LoadPubBanner(adContainer);
            LoadContent();
        }
    }

    /**
     * Adds a new Banner view to the given container, with no listener attached.
     */
    private void LoadPubBanner(LinearLayout adContainer) {
        Banner banner = new Banner(getActivity());
        adContainer.addView(banner);
    }


}
