/*
 * Shows a tabbed status screen: it first picks a banner ad source from saved preferences, then
 * builds the pager. When launched with a photoset id, it posts a Flickr photosets.getPhotos
 * request, copies each photo's url_o into the static statusList, and only then adds a Status page.
 * Without extras it shows an Images page at once. Static fields hold the context, the
 * DownloadManager and the ids of awaited downloads. The static StartDownloand uses them to enqueue
 * a video, and the registered onComplete receiver uses them to notify or share when that download
 * ends. Init must have run before StartDownloand is called, since Init sets those statics.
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

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments.ImageList;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus.StatusList;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters.ImageListResponse;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to the pager, so each page selection counts toward the interstitial interval
 * checked in LoadContent.
 */
public class MySatus extends Localbase implements ViewPager.OnPageChangeListener {
    public static String TAG;
    /**
     * Ids of downloads still awaited. StartDownloand clears the list before adding its new id, so
     * right after a start it holds only the newest download.
     */
    public static ArrayList<Long> list = new ArrayList<>();
    public static Context context;
    public static Uri Download_Uri;
    public static DownloadManager downloadManager;
    public static long refid;
    /**
     * TotalLength becomes the per_page size of the photo request; both values come from the
     * launching intent's extras.
     */
    public static int TotalLength, TotalPage;
    /**
     * Photo urls from the last non-empty response; each such response replaces the whole contents.
     */
    public static ArrayList<String> statusList = new ArrayList<>();
    /**
     * Type and index of the latest download, read by onComplete: type "2" rebuilds the saved file
     * path from IndexI and shares it.
     */
    public static String Dtype, IndexI;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    String PHOTOSET_ID, url_path;

    /**
     * Fires for every DownloadManager completion broadcast, not only for this screen's downloads,
     * so it filters by id through list.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);

            // A long argument boxes to Long, so this removes the matching id value rather than an
            // element at an index; ids of other downloads leave the list unchanged.
            list.remove(referenceId);

            // Example: StartDownloand enqueues id 7, so list is [7]. A broadcast for id 5 leaves
            // [7] and nothing happens; the broadcast for id 7 empties it and the code below runs.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getActivity())
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Video")
                                .setContentText("Download completed");
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 455 means a later completion replaces this notification instead of
                // adding a second one.
                notificationManager.notify(455, mBuilder.build());

                if ("2".equals(Dtype)) {
                    String Videocatagoryname = Utils.getPref(getActivity(), "VIDEO_CAEGOURY_NAME", "");
                    // Rebuilds the path StartDownloand gave the DownloadManager: the Saved folder
                    // on external storage, then the category-name preference, the index and .mp4.
                    ShareImage(Environment.getExternalStorageDirectory() + "/Saved/" + Videocatagoryname + IndexI + ".mp4");
                } else
                    Toast.makeText(getActivity(), "Download completed.", Toast.LENGTH_SHORT).show();
            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album);
        mcontext = getActivity();
        // When offline, ads are skipped entirely and the content is built straight away.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());

            // DEFAULT_Loader decides whether content waits for the banner (see LoadBanner).
            // DEFAULT_ADS picks the banner source and defaults to "5", which means no banner.
            String DEFAULT_Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "0");
            String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "5");
            if (DEFAULT_ADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + DEFAULT_ADS);
                LoadBanner(1, DEFAULT_Loader);
            } else if (DEFAULT_ADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);
                LoadBanner(0, DEFAULT_Loader);
            } else if (DEFAULT_ADS.equals("3")) {
                Debug.e(TAG, "------ALTER---" + DEFAULT_ADS);
                // Alternates sources across visits using a counter kept in AHome. Starting from 0,
                // the first visit makes it 1 and loads type 0; the next makes it 2 and loads type
                // 1.
                AHome.adcountADSBanner = AHome.adcountADSBanner + 1;
                if (AHome.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + DEFAULT_ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(1, DEFAULT_Loader);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + DEFAULT_ADS + "--adcountADS--" + AHome.adcountADSBanner);
                    LoadBanner(0, DEFAULT_Loader);
                }
            }

            else if (DEFAULT_ADS.equals("4"))
                LoadBanner(1, DEFAULT_Loader);

            else if (DEFAULT_ADS.equals("5")){
                // No banner for "5": the ad area is hidden so the layout does not reserve space
                // for it.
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
     * Closes the dialog shown in onCreate, may show a full-screen StartApp ad, then builds the
     * screen through Init.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();

        // AHome.adcount grows with every page selection in onPageSelected. Once it reaches
        // adcountRepate, and only while online, the ad is shown and the count restarts at 1.
        if (AHome.adcount >= AHome.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                StartAppAd.showAd(mcontext);
                AHome.adcount = 1;
            }
        }
        Init();
    }

    private void Init() {
        // Sets the statics that StartDownloand and ShareImage read; a download started before this
        // runs would find no context or DownloadManager.
        TAG = this.getClass().getName();
        context = getActivity();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Registered only here and unregistered in onDestroy, which skips it when Init never ran.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        viewPager = (ViewPager) findViewById(R.id.pager);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // With extras, the adapter is attached only after the request succeeds (in addAdp);
        // without them, the local Images page is attached now.
        if (getIntent() != null && getIntent().getExtras() != null) {
            PHOTOSET_ID = getIntent().getExtras().getString("PHOTOSET_ID");
            url_path = getIntent().getExtras().getString("url_path");
            // url_path is stored as the prefix that StartDownloand and onComplete place in front
            // of the index in saved video file names.
            Utils.setPref(getActivity(), "VIDEO_CAEGOURY_NAME", url_path);
            TotalLength = getIntent().getExtras().getInt("TotalLength");
            TotalPage = getIntent().getExtras().getInt("TotalPage");
            // When offline only a toast is shown, and the pager stays without an adapter.
            if (Utils.isInternetConnected(getActivity()))
                GetImagesList();
            else
                Toast.makeText(getActivity(), "" + getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();

        } else {
            adapter.addFragment(new ImageList(), "Images");
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(this);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // In the request case the pager has no adapter yet; TabLayout follows adapter changes, so
        // the tabs appear once addAdp sets one.
        tabLayout.setupWithViewPager(viewPager);
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("Status");

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Asks the photo service for one page of the photoset, TotalLength photos long, with each
     * photo's original-size url (url_o) as plain JSON.
     */
    public void GetImagesList() {
        if (Utils.isInternetConnected(getActivity())) {
            try {

                RequestParams params = new RequestParams();
                params.put("photoset_id", PHOTOSET_ID);
                params.put("user_id", "YOUR_FLICKR_USER_ID");
                params.put("extras", "url_o");
                params.put("per_page", TotalLength);
                // Only page 1 is requested, so photos beyond the first TotalLength are not fetched
                // here.
                params.put("page", 1);
                params.put("api_key", "YOUR_FLICKR_API_KEY");
                params.put("nojsoncallback", "1");
                params.put("format", "json");

                AsyncHttpClient client = new AsyncHttpClient();
                // Sets a 60 s timeout (60 × 1000 ms) for the request.
                client.setTimeout(60 * 1000);
                client.setEnableRedirects(true);

                // The base URL can be replaced through the FLICKR_API_URL preference. The method
                // name goes in the query string while the other parameters travel in the POST
                // body.
                String Url = Utils.getPref(getActivity(), "FLICKR_API_URL", "https://api.flickr.com/services/rest/") + "?method=flickr.photosets.getPhotos";

                client.post(this, Url, params, new ImageListResponseHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the Status page after statusList is filled and attaches the adapter; each call
     * appends another page to the same adapter.
     */
    private void addAdp() {
        adapter.addFragment(new StatusList(), "Status");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Static and driven by the statics set in Init. Enqueues one video download and records what
     * onComplete needs to finish it.
     */
    public static void StartDownloand(String index, String dtype, String url_path) {
        if (Utils.isInternetConnected(context)) {
            Toast.makeText(context, "Download Started See In Notification Bar", Toast.LENGTH_SHORT).show();

            String Videocatagoryname = Utils.getPref(context, "VIDEO_CAEGOURY_NAME", "");
            Download_Uri = Uri.parse(url_path);

            // Forgetting earlier ids means only this download's completion can empty the list and
            // trigger the notification.
            list.clear();

            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            // Allows Wi-Fi and mobile data, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(context.getResources().getString(R.string.app_name));
            request.setDescription("Downloading Video");
            request.setVisibleInDownloadsUi(true);
            // Saves to Saved/<category><index>.mp4 in public external storage, the same path
            // onComplete rebuilds for sharing.
            request.setDestinationInExternalPublicDir("/Saved", Videocatagoryname + index + ".mp4");

            refid = downloadManager.enqueue(request);
            Log.e("OUT", "" + refid);

            list.add(refid);

            // Type and index are recorded after enqueueing, so onComplete knows which file and
            // which action belong to the tracked id.
            Dtype = dtype;
            IndexI = index;

        } else
            Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the file through a chooser, turning the path into a Uri with ChangeConstants.shareUri;
     * it relies on the static context.
     */
    private static void ShareImage(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, ChangeConstants.shareUri(context, path));
        shareIntent.setType("image/*");
        context.startActivity(Intent.createChooser(shareIntent, "Share image via..."));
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
        // Each page change counts toward the full-screen ad shown in LoadContent.
        AHome.adcount++;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Frees Glide's in-memory image cache before closing. onSuccess also calls this to leave
        // when the photoset has no photos.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    /**
     * Keeps two lists aligned by index through addFragment, so getItem and getPageTitle return
     * matching entries for a position; pages are only ever appended.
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
     * Call order: onStart shows the progress dialog, then onSuccess or onFailure runs, then
     * onFinish dismisses the dialog.
     */
    private class ImageListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            Debug.e("Start:", "Start");
            Utils.progressDialog(getActivity());
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // UTF-8 is a charset every Java runtime must support, so the matching catch below
                // does not trigger in practice.
                String response = new String(responseBody, "UTF-8");

                Debug.e("response:", "OUT 0" + response);

                Utils.progressDialogDismiss();

                // An empty body is only logged: no page is added and the screen stays open.
                if (response.length() > 0) {
                    Debug.e("responseBody:", "INSIDE");

                    Gson gson = new Gson();
                    // Gson maps the JSON onto ImageListResponse; the photoset, its photo list and
                    // each url_o come from fields of that class.
                    ImageListResponse webResponse = gson.fromJson(response, ImageListResponse.class);

                    if (webResponse != null) {
                        if (webResponse.photoset != null) {

                            // A non-empty list replaces statusList. An empty or missing list
                            // closes the activity, and addAdp below still runs in that case.
                            if (webResponse.photoset.photoList != null && webResponse.photoset.photoList.size() > 0) {
                                statusList.clear();
                                for (int i = 0; i < webResponse.photoset.photoList.size(); i++)
                                    statusList.add(webResponse.photoset.photoList.get(i).url_o);

                                Debug.e("res", "statusList-->" + statusList);

                            } else
                                onBackPressed();

                            // A null photoset skips this call, so no page is shown.
                            addAdp();
                        }
                    }

                } else
                    Debug.e("responseBody:", "OUT SIDE" + response);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Debug.e("responseBody:", "error" + error);
            Utils.progressDialogDismiss();
            // Any network error or error status closes the screen.
            finish();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after either outcome, so the dialog is closed even on paths that never reached
            // a dismiss call.
            Utils.progressDialogDismiss();
        }
    }

    /**
     * Type 0 loads a com.facebook.ads banner and falls back to a StartApp banner on error; any
     * other type shows a StartApp banner and builds content at once. With type 0, DEFAULT_Loader
     * "0" builds content before the banner, while "1" waits until the banner loads or fails.
     */
    private void LoadBanner(int type, String DEFAULT_Loader) {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (type == 0) {

            if (DEFAULT_Loader.equals("0"))
                LoadContent();

            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getActivity(), getResources().getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (DEFAULT_Loader.equals("1"))
                        LoadContent();

                    // On error, a StartApp banner is added to the same container as a fallback.
                    LoadPubBanner(adContainer);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (DEFAULT_Loader.equals("1"))
                        LoadContent();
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

    private void LoadPubBanner(final LinearLayout adContainer) {
        // The banner is added with no listener, so content loading never waits on it.
        Banner startAppBanner = new Banner(getActivity());
        adContainer.addView(startAppBanner);
    }
}
