/*
 * An Application subclass that enables multidex, starts the ad SDKs at launch, and holds two
 * static lists of EraserView.PaintPath that are shared across the process. It also has two helpers
 * that pass a file to the media scanner. After the scan, refreshdeleteGallery deletes the
 * resulting content entry, while refreshGallery only logs the result.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.AudienceNetworkInitializeHelper;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.EraserView;
import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

public class myapp extends MultiDexApplication {
    /**
     * Being static, these lists outlive any single activity and persist for as long as the process
     * runs.
     */
    public static ArrayList<EraserView.PaintPath> paths = new ArrayList<>();
    public static ArrayList<EraserView.PaintPath> undonePaths = new ArrayList<>();
    Toast toast;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each SDK call sits inside one try, so a failure is printed and the app still starts;
        // calls after the failing one are skipped.
        try {
            // An empty short toast is created here but never shown in this method.
            toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            AudienceNetworkAds.initialize(this);
            AudienceNetworkInitializeHelper.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshdeleteGallery(final File filePath) {
        try {
            // The scan runs asynchronously, and the callback runs later with the path and content
            // URI it produced; either may be null.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{filePath.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                    // Only a non-null URI is acted on: that entry is deleted
                                    // through the content resolver, and then a media-mounted
                                    // broadcast is sent for it. Any exception is logged.
                                    getApplicationContext().getContentResolver().delete(uri, null, null);
                                    getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Performs the same scan as refreshdeleteGallery but only logs the result, leaving the indexed
     * entry in place.
     */
    public void refreshGallery(final File filePath) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{filePath.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                }
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
