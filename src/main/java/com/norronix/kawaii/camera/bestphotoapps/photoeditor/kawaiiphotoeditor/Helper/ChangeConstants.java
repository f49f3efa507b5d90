package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Storage paths, request codes and share helpers used across the app.
 * The paths are read once, when the class is first used; each Dir_ path ends with a separator so
 * callers append names straight to it.
 */
public class ChangeConstants {

    /** The external storage root. */
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** The public Pictures folder; Utils.savePicture writes the editor's PNGs into its DJ folder. */
    public static String Dir_saved_path = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";

    /** The app's working folder; SP copies assets/frames/* here and unzips frames.zip into it. */
    public static String Dir_commn_path = storagePath + "/PhotoEditor/";

    /** Request code of the SD card scan started from Utils.CreateDir. */
    public static final int SD_SCANNER_PERMISSION = 1001;

    /** Shares the app's Play Store link as plain text through a chooser. */
    public static void shareAppUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The content uri that the app's FileProvider serves for a file under external storage. Sent
     * as the EXTRA_STREAM of an ACTION_SEND, it gives the receiving app read access to the file.
     */
    public static Uri shareUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /** Shares the image at path with any app, through a chooser. */
    public static void shareImageDialog(Activity activity, String path, String title) {
        shareImageDialog(activity, path, title, null);
    }

    /**
     * Shares the image at path. With a package name, the intent goes straight to the first
     * installed app whose package starts with it; with none, or when nothing matched, a chooser
     * is shown.
     */
    public static void shareImageDialog(Activity activity, String path, String title, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareUri(activity, path));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        if (packageName != null) {
            Utils.filterByPackageName(activity, intent, packageName);
        }
        if (intent.getPackage() != null) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }
}
