/*
 * Shows a screen with a single "My Work" tab holding a SavedImageList fragment, under an ad banner
 * whose provider is chosen from the stored DEFAULT_ADS setting, and also hosts a static video
 * downloader. onCreate picks a banner path, and every path that finishes reaches LoadContent.
 * LoadContent may show a StartApp interstitial and then calls Init, which builds the pager and
 * registers the download-complete receiver. StartDownloand depends on the static context and
 * downloadManager that Init sets. It records the download id, type and index that the onComplete
 * receiver reads when the download ends.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments.SavedImageList;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class MWAlbum extends Localbase implements ViewPager.OnPageChangeListener {
    /**
     * Static so that the static StartDownloand and ShareImage can reach them; Init overwrites
     * them, so they hold the latest initialised instance and stay null until Init first runs.
     */
    public static String TAG;
    public static Context context;
    /**
     * Ids of downloads still awaited; StartDownloand clears it before adding, so it holds at most
     * the newest id, and onComplete treats it becoming empty as the end of the download.
     */
    public static ArrayList<Long> list = new ArrayList<Long>();
    public static long refid;
    /**
     * Type and index from the latest StartDownloand call: Dtype "2" makes onComplete share the
     * finished file, and IndexI rebuilds its file name.
     */
    public static String Dtype;
    public static String IndexI;
    public static DownloadManager downloadManager;
    public static Uri Download_Uri;
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album);
        mcontext = this.getActivity();
        // Without a connection the ad area is hidden and content loads at once; with one, a
        // progress dialog stays up until LoadContent dismisses it.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            // With "0" the Facebook path loads content before requesting the banner, and with "1"
            // it waits for that banner to load or fail; any other value leaves that path without
            // content.
            String loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            // "1" adds a StartApp banner, "2" and "4" a Facebook banner, "3" alternates between
            // them and "5" shows none; a value outside 1 to 5 matches no branch, so neither a
            // banner nor content loads.
            String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            if (DEFAULT_ADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + DEFAULT_ADS);
                LoadBanner(1, loader);
            } else if (DEFAULT_ADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);

                LoadBanner(0, loader);
            } else if (DEFAULT_ADS.equals("3")) {
                Debug.e(TAG, "------ALTER---" + DEFAULT_ADS);

                // The shared counter goes up on each visit with "3", so for example a count of 1
                // picks Facebook and the next visit, at 2, picks StartApp.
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
            LinearLayout layout_ad_unit = (LinearLayout) findViewById(R.id.ll_ad);
            layout_ad_unit.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadContent() {
        Utils.progressDialogDismiss();
        // onPageSelected is one place that raises adcount; once it reaches adcountRepate while
        // online, an interstitial shows and the count restarts at 1, so with adcountRepate 3 two
        // further page selections bring it back to the threshold.
        if (AHome.adcount >= AHome.adcountRepate && Utils.isInternetConnected(getActivity())) {
            StartAppAd.showAd(mcontext);
            AHome.adcount = 1;
        }
        Init();
    }

    private void Init() {
        // These statics are replaced on every Init, so StartDownloand always uses the newest
        // instance's context and download manager.
        TAG = this.getClass().getName();
        context = getActivity();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Paired with unregisterReceiver in onDestroy, which skips the receiver when the activity
        // is destroyed before Init has run.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager reads getCount when the adapter is set, so the fragment is added first; with
        // this one fragment there is a single tab.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SavedImageList(), "My Work");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("My Work");
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        // INVISIBLE hides the next button but keeps its space in the header, unlike GONE.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MWAlbum.this.onBackPressed();
            }
        });
    }

    /**
     * Receives DownloadManager completion broadcasts while it is registered, from Init until
     * onDestroy.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is missing; remove is given a boxed Long here, so it
            // deletes the matching id rather than an element at an index.
            long refid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + refid);
            list.remove(refid);
            // The list is empty once the awaited id is removed, but also when no download was
            // started, so any completion broadcast then reaches this branch.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + refid);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                        .setSmallIcon((R.mipmap.ic_launcher)).setContentTitle("Video")
                        .setContentText("Download completed");
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(NOTIFICATION_SERVICE);
                // The fixed id 455 makes a later completion replace this notification instead of
                // adding a second one.
                notificationManager.notify(455, mBuilder.build());
                if ("2".equals(Dtype)) {
                    String fileName = Utils.getPref(getActivity(), "VIDEO_CAEGOURY_NAME", "");
                    // Builds the same path StartDownloand gave setDestinationInExternalPublicDir,
                    // reading the preference again; for example a name "Dance" and index "3" give
                    // Saved/Dance3.mp4 under external storage.
                    ShareImage(Environment.getExternalStorageDirectory() + "/Saved/" + fileName + IndexI + ".mp4");
                } else
                    Toast.makeText(getActivity(), "Download completed.", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Must run after Init, since it uses the static context and downloadManager; offline it only
     * shows a toast and enqueues nothing.
     */
    public static void StartDownloand(String index, String type, String url) {
        if (Utils.isInternetConnected(context)) {
            Toast.makeText(context, "Download Started See In Notification Bar", Toast.LENGTH_SHORT).show();
            String fileName = Utils.getPref(context, "VIDEO_CAEGOURY_NAME", "");
            Download_Uri = Uri.parse(url);
            // Clearing first means only the new download is awaited; an earlier one that completes
            // later leaves the list non-empty and triggers no notification.
            list.clear();
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            // Allows Wi-Fi or mobile data, but not while roaming.
            request.setAllowedOverRoaming(false);
            request.setTitle(context.getResources().getString(R.string.app_name));
            request.setDescription("Downloading Video");
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir("/Saved", fileName + index + ".mp4");
            // enqueue returns the id that the completion broadcast later carries in
            // EXTRA_DOWNLOAD_ID.
            refid = downloadManager.enqueue(request);
            Log.e("OUT", "" + refid);
            list.add(refid);
            // Saved for onComplete, which reads them when the download finishes.
            Dtype = type;
            IndexI = index;
        } else {
            Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(onComplete);
        } catch (IllegalArgumentException e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----" + position);
        // Counts page selections toward the interstitial threshold that LoadContent checks.
        AHome.adcount++;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of running the default back handling.
        finish();
    }

    private static void ShareImage(String path) {
        // Sends the file through a chooser, with ChangeConstants.shareUri turning the file path
        // into the stream Uri.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, ChangeConstants.shareUri(context, path));
        intent.setType("image/*");
        context.startActivity(Intent.createChooser(intent, "Share image via..."));
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position i in one matches position i in
     * the other; addFragment is the only method here that appends to them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * When i is 0 a Facebook banner is requested; any other value adds a StartApp banner and loads
     * content at once. loader decides whether content loads before the Facebook request ("0") or
     * after it settles ("1").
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
                    // On failure a StartApp banner is appended after the Facebook view, which
                    // stays in the container.
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    LoadPubBanner(adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only loader "1" loads content here; with "0" it has already run before
                    // loadAd.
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
     * Appends a StartApp banner; it serves both as the direct choice and as the fallback when the
     * Facebook banner fails.
     */
    private void LoadPubBanner(LinearLayout adContainer) {
        Banner startAppBanner = new Banner(this.getActivity());
        adContainer.addView(startAppBanner);

    }

}
