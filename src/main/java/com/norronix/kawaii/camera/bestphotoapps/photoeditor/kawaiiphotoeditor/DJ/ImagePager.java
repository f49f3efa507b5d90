/*
 * Shows a swipeable full-screen gallery of the image paths or URLs handed over in the launching
 * intent, with buttons to save, share, post to one messaging app or delete the entry on screen.
 * onCreate reads two stored preferences to decide whether and which banner to load, and
 * LoadContent, reached directly or from an ad callback, may show an interstitial and then calls
 * Init to build the pager and wire the buttons. The page listener keeps Imagepath and
 * positionPager on the shown entry, and every button handler acts on those two fields. Downloads
 * run in DownloadImage and finish in storeImage, deletion passes through a confirm dialog into
 * Deleting, and onBackPressed records in a preference whether anything was deleted.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.PinchZoom.ImageMatrixTouchHandler;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Full-screen pager over a list of image paths passed in the intent. With tabtype 1 the current
 * entry is downloaded by URL before it is saved, shared or posted. With tabtype 2 save is hidden,
 * delete is shown, and the file is shared from its path.
 */
public class ImagePager extends Localbase implements View.OnClickListener {


    /**
     * Path or URL of the entry on screen, set in Init, onPageSelected and Deleting, and read by
     * the download, share and post actions.
     */
    String Imagepath;
    /**
     * Index of the entry on screen; it names the downloaded PNG and picks the entry to delete.
     */
    int positionPager;
    ArrayList<String> imglist;
    int tabtype;
    ImgPagerAdp mImgPagerAdp;
    LinearLayout ll_delete, ll_share, ll_save, ll_status;
    /**
     * Set by onClick just before DownlaondImage, and read only after the download ends, when
     * storeImage picks its follow-up action.
     */
    int DownloandType;
    File pictureFile;
    TextView header_name;
    /**
     * Holds the one open delete dialog; dismissAlertDialog clears it before a new one is built.
     */
    private AlertDialog materialDialog;
    /**
     * Stays "NO" until a file delete succeeds; onBackPressed writes it to the FLAG_REFRESH_PAGER
     * preference.
     */
    String flagdelete = "NO";
    public static int flagad = 1;
    int pagecounter = 1;
    /**
     * Start index from the intent, 0 when missing; it must be a valid index into imglist or the
     * get in Init throws.
     */
    int Currentpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        mcontext = getActivity();

        if (Utils.isInternetConnected(getActivity())) {

            // The progress dialog opened here is closed at the start of LoadContent.
            Utils.progressDialog(getActivity());
            // Defaults are loader "0" and ads "5", so with no stored settings the banner area is
            // hidden and content loads at once.
            String LoaderType = (Utils.getPref(getActivity(), "DEFAULT_Loader", "0"));
            String Adstype = (Utils.getPref(getActivity(), "DEFAULT_ADS", "5"));
            if (Adstype.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + Adstype);
                LoadBanner(1, LoaderType);
            } else if (Adstype.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + Adstype);
                LoadBanner(0, LoaderType);
            } else if (Adstype.equals("3")) {
                Debug.e(TAG, "------ALTER---" + Adstype);
                AHome.adcountADSBanner++;
                // The shared counter rises on each visit, so visits alternate. If the count is 4
                // after the increment, it is even and adType 1 adds the StartApp banner; at 5 it
                // is odd and the Facebook banner is requested.
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + Adstype + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, LoaderType);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + Adstype + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, LoaderType);
                }
            } else if (Adstype.equals("4")) {
                LoadBanner(1, LoaderType);
            } else if (Adstype.equals("5")) {
                // Hiding the container keeps an empty banner strip off the screen.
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
     * Every route to a usable screen passes through here, because Init, which builds the pager and
     * sets the click listeners, is only called from this method.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        // Page swipes and button taps raise adcount; once it reaches the repeat threshold and the
        // device is online, an interstitial is shown and the count restarts at 1.
        if (AHome.adcount >= AHome.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                StartAppAd.showAd(mcontext);
                AHome.adcount = 1;
            }
        }
        Init();


    }

    private void Init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Expects a string list under "imagepager", a start index under "currentPos" and a tab
            // type under "tabtype", which defaults to 1.
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);


            tabtype = intent.getIntExtra("tabtype", 1);


        } else {
            finish();
        }

        TextView title = (TextView) findViewById(R.id.header_name);
        title.setText("Status");
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);

        // Set directly here because the page listener is attached after setCurrentItem, so it does
        // not fire for the starting page.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        TextView tv = ((TextView) findViewById(R.id.header_name));
        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mImgPagerAdp);
        mViewPager.setCurrentItem(Currentpos);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page counts toward the interstitial threshold checked in
                // LoadContent.
                ++AHome.adcount;

                // Keeps the action targets in step with the visible page, so buttons act on what
                // the user sees.
                Imagepath = imglist.get(position);
                positionPager = position;


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        if (tabtype == 2) {


            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the downloaded bitmap as PNG, then acts on DownloandType: 1 shares it, 2 only reports
     * success, 3 sends it to WhatsApp. PNG is lossless, so quality 100 changes nothing. The file
     * name comes from the page index, so page 3 always writes DJ/DJ3.png and a repeat download
     * overwrites it. A null bitmap from a failed download or decode is only logged.
     */
    private void storeImage(Bitmap image) {
        if (image == null) {
            Log.d(TAG, "No image to store");
            return;
        }
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (DownloandType == 1) {
                Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
                ShareImage(ChangeConstants.Dir_saved_path + "DJ/DJ" + positionPager + ".png");
            } else if (DownloandType == 2) {
                Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
            } else if (DownloandType == 3) {
                Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
                StatusW(ChangeConstants.Dir_saved_path + "DJ/DJ" + positionPager + ".png");
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
            Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
            Toast.makeText(getApplicationContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null only when the DJ folder under the save folder is missing and cannot be
     * created.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(ChangeConstants.Dir_saved_path + "DJ");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "DJ" + positionPager + ".png");

        return mediaFile;
    }

    @Override
    public void onClick(View v) {
        // Every button tap also counts toward the interstitial threshold.
        ++AHome.adcount;
        switch (v.getId()) {
            case R.id.ll_save:
                // Save is visible only for tabtype 1, so it always downloads from a URL.
                DownloandType = 2;
                DownlaondImage();
                break;
            case R.id.ll_share:
                // With tabtype 1 the entries are URLs and must be stored as a local PNG before
                // sharing; other tabs share the stored path as it is.
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else {
                    ShareImage(Imagepath);
                }
                break;
            case R.id.ll_delete:
                // The current index is captured when the dialog opens, so a later swipe does not
                // change which entry is deleted.
                ShoeDeleteDialog(positionPager);
                break;
            case R.id.ll_status:
                // Set before the branch; only the download path reads it, through storeImage.
                DownloandType = 3;
                if (tabtype == 1) {
                    DownlaondImage();
                } else {
                    StatusW(Imagepath);
                }
                break;
        }
    }

    private void DownlaondImage() {
        // A new task runs per tap, taking Imagepath as it stands at the moment of the tap.
        if (Utils.isInternetConnected(getActivity()))
            new DownloadImage().execute(Imagepath);
        else
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
    }

    private void StatusW(String fileName) {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The second setType replaces the first, so the intent goes out as image/jpeg.
            share.setType("image/jpeg");
            // setPackage limits the send to one app. If that app is missing, startActivity throws
            // ActivityNotFoundException, which the catch only logs.
            share.setPackage("com.whatsapp");
            Uri pictureURI = ChangeConstants.shareUri(this, fileName);
            share.putExtra(Intent.EXTRA_STREAM, pictureURI);
            startActivity(share);
        } catch (Exception ex) {
            Debug.e(TAG, "ErrorMSG" + ex.getMessage());
        }
    }

    /**
     * Copies the entry at position into the save folder on a background thread, then sets
     * FLAG_REFRESH_SAVE and shows a toast back on the UI thread.
     */
    private void CopySave(final int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                File dir = new File(ChangeConstants.Dir_saved_path);
                try {
                    // mkdirs returns false when the folder already exists, so its result is not
                    // checked; copyFile then writes into the folder.
                    dir.mkdirs();
                    copyFile(imglist.get(position), ChangeConstants.Dir_saved_path);
                } catch (Exception e) {
                    Debug.e(TAG, "Dir--" + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Utils.setPref(getActivity(), "FLAG_REFRESH_SAVE", 1);
                Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();

            }
        }.execute();

    }

    /**
     * The file goes out as the FileProvider's content uri. The chooser lets the user pick the
     * target app.
     */
    private void ShareImage(String path) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri = ChangeConstants.shareUri(this, path);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.setType("image/*");
        startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
    }

    /**
     * Builds each page from the live imglist, so the pages follow the list after Deleting removes
     * an entry.
     */
    class ImgPagerAdp extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast here and in destroyItem needs the root of pager_list_item to be a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);

            File myFile = new File(imglist.get(position));
            String filename = myFile.getName();
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // Glide takes the same string whether it is a local path or a URL, which lets one
            // adapter serve both tab types.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            // Each page gets its own touch handler for pinch zoom on its image.
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so after a delete no page shows a removed file.
            return POSITION_NONE;
        }
    }

    /**
     * Shows the progress dialog, fetches and decodes on a background thread, then hands the bitmap
     * to storeImage on the UI thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // A local path with no URL scheme makes the URL constructor throw
                // MalformedURLException, which is caught, so the result is null. decodeStream also
                // returns null for data it cannot decode.
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used; DownlaondImage passes exactly one.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // storeImage runs before the dialog is dismissed; a null bitmap ends there with only a
            // log line.
            storeImage(result);
            Utils.progressDialogDismiss();
        }
    }

    /**
     * The list and pager change only when the file is really removed. A failed delete leaves
     * everything as it was and shows nothing. Removing the last entry closes the screen; otherwise
     * the page that now shows at that place, or the new last one, becomes the current entry.
     */
    private void Deleting(int position) {

        File file = new File(imglist.get(position));
        if (file.delete()) {
            flagdelete = "YES";
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(position);
            if (imglist.size() == 0) {
                onBackPressed();
            } else {
                mImgPagerAdp.notifyDataSetChanged();
                // With 5 entries, deleting index 4 leaves 4 and min(4, 3) selects index 3, the new
                // last entry. Deleting index 1 keeps index 1, which now holds the entry that
                // followed.
                positionPager = Math.min(position, imglist.size() - 1);
                Imagepath = imglist.get(positionPager);
            }
        }


    }

    /**
     * The dialog is dismissed if showing, then cancelled and the reference cleared, so a second
     * tap cannot leave two delete dialogs open.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    private void ShoeDeleteDialog(final int pos) {

        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));

            // Set the alert dialog title
            builder.setTitle("Delete");

            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The dialog closes first, so the toast and page rebuild in Deleting
                        // happen with no dialog on screen.
                        Deleting(pos);
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
            });


            materialDialog = builder.create();
            materialDialog.show();
            // AlertDialog creates its buttons during show, so getButton returns them only after
            // the show call above.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }

    }

    /**
     * Copies the file at inputPath into the folder outputPath under the same file name, replacing
     * any file of that name there.
     */
    public static boolean copyFile(String inputPath, String outputPath) {

        try {
            // When the external storage root is not writable, nothing is copied and the method
            // still returns true.
            if (Environment.getExternalStorageDirectory().canWrite()) {
                // For "/sdcard/a/b.jpg" the split gives folder "/sdcard/a" and name "b.jpg". A
                // path with no slash gives index -1, substring throws, and the catch returns
                // false.
                int lastindex = inputPath.lastIndexOf("/");
                String fromPath = inputPath.substring(0, lastindex);
                String fileName = inputPath.substring(lastindex + 1, inputPath.length());
                File currentFile = new File(fromPath, fileName);
                File savedFile = new File(outputPath, fileName);

                FileChannel src = null;
                FileChannel dst = null;
                if (currentFile.exists()) {
                    src = new FileInputStream(currentFile).getChannel();
                    try {
                        dst = new FileOutputStream(savedFile).getChannel();
                        // One transferFrom call writes src.size() bytes from position 0 of the
                        // target.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        // The source channel is closed even when opening or writing the target
                        // fails; the target is closed only if it was opened.
                        src.close();
                        if (dst != null) dst.close();
                    }
                }
            }
            // A missing source file also reaches here, so true means no exception was thrown, not
            // that a copy was made.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        // The flag is written before finish so it is already stored when the screen closes,
        // including the close that Deleting triggers after the last entry is removed.
        Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", flagdelete);

        finish();
    }

    /**
     * adType 0 requests a Facebook banner and any other value adds a StartApp banner. Loader "0"
     * builds content at once, while "1" waits for the ad to load or fail. A Facebook error falls
     * back to a StartApp banner.
     */
    private void LoadBanner(int adType, final String LoaderType) {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        if (adType == 0) {
            // With loader "0" the content is built before the ad is even requested, so the screen
            // never waits on the network.
            if (LoaderType.equals("0")) {
                LoadContent();
            }
            AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to the activity layout
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    // With loader "1" the content waits for this error or for onAdLoaded,
                    // whichever callback comes.
                    if (LoaderType.equals("1")) {
                        LoadContent();
                    }
                    LoadPubBanner(adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (LoaderType.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Request an ad
            adView.loadAd();
        } else {
            // This branch builds the content at once, whatever the loader setting.
            LoadPubBanner(adContainer);
            LoadContent();
        }
    }

    private void LoadPubBanner(LinearLayout adContainer) {
        adContainer.addView(new Banner(getActivity()));
    }
}
