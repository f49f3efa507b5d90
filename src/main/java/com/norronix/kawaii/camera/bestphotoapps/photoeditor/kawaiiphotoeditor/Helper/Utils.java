/*
 * Static helpers for a photo editor, with no instance state except one shared progress dialog. The
 * preference overloads all read and write one private SharedPreferences file named after the app's
 * package. The storage helpers find or create a "DJ" folder for images. savePicture compresses a
 * bitmap into that folder and then hands the file to the application object through
 * refreshGallery. The other helpers capture views as bitmaps, flip bitmaps, check network, package
 * and camera state, and show or hide the single SpotsDialog held in progressDialog.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.myapp;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("EmptyCatchBlock")
public class Utils {
    /**
     * Log tag used by CreateDir's debug messages.
     */
    private static final String TAG = "Utils";
    /**
     * The one progress dialog tracked at a time; progressDialog() replaces it and
     * progressDialogDismiss() hides it, so a dialog shown by other code is never touched here.
     */
    static SpotsDialog progressDialog;

    /**
     * Stores a String in the package-named private preferences file; apply() updates the in-memory
     * copy at once, so a following getPref sees the value before it reaches disk, and any
     * exception (for example a null context) is printed instead of thrown.
     */
    public static void setPref(final Context mContext,
                               final String mKey, final String mValue) {

        try {

            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.putString(mKey, mValue);
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the same file setPref writes; a missing key yields mDefaultValue, but there is no
     * try here, so a null context or a key stored with another type (ClassCastException) reaches
     * the caller.
     */
    public static String getPref(final Context mContext,
                                 final String mKey,
                                 final String mDefaultValue) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return mPreferences.getString(mKey, mDefaultValue);
    }

    /**
     * The int overload is chosen by the argument type, so setPref(ctx, "n", 5) stores an int and a
     * later getPref(ctx, "n", 0L) throws ClassCastException; read it back with an int default.
     */
    public static void setPref(final Context mContext,
                               final String mKey, final int mValue) {

        try {

            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.putInt(mKey, mValue);
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the int stored under mKey, or mDefaultValue when the key is absent.
     */
    public static int getPref(final Context mContext,
                              final String mKey,
                              final int mDefaultValue) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return mPreferences.getInt(mKey, mDefaultValue);
    }

    /**
     * Stores a long; a literal needs an L suffix (5L) to reach this overload instead of the int
     * one.
     */
    public static void setPref(final Context mContext,
                               final String mKey, final long mValue) {

        try {

            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.putLong(mKey, mValue);
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the long stored under mKey, or mDefaultValue when the key is absent.
     */
    public static long getPref(final Context mContext,
                               final String mKey,
                               final long mDefaultValue) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return mPreferences.getLong(mKey, mDefaultValue);
    }

    /**
     * mValue is a boxed Boolean, so null is unboxed inside putBoolean, throws
     * NullPointerException, is caught and printed, and nothing is stored.
     */
    public static void setPref(final Context mContext,
                               final String mKey, final Boolean mValue) {

        try {
            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.putBoolean(mKey, mValue);
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boxed default is unboxed outside any try, so a null default throws when the key is
     * missing.
     */
    public static boolean getPref(final Context mContext,
                                  final String mKey,
                                  final Boolean mDefaultValue) {
        SharedPreferences mPreferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        return mPreferences.getBoolean(mKey, mDefaultValue);
    }


    /**
     * Removes one key whatever its type; a key that is not present leaves the file unchanged.
     */
    public static void delPref(final Context mContext, final String key) {
        try {
            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.remove(key);
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in the package-named file, including values written by all the setPref
     * overloads above.
     */
    public static void ClearAllPreference(final Context mContext) {
        try {
            SharedPreferences mPreferences = mContext.getSharedPreferences(
                    mContext.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor mEditor;
            mEditor = mPreferences.edit();
            mEditor.clear();
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only a path and never creates the file; the name is the current time in milliseconds
     * plus ".jpg", so two calls in the same millisecond give the same path, and null comes back
     * when the folder cannot be made or anything throws.
     */
    @SuppressWarnings("ConstantConditions")
    public static File getOutputMediaFile() {

        try {
            File mediaFile;
            if (isSDcardMounted()) {
                File mediaStorageDir =
                        new File(Environment.getExternalStorageDirectory(),
                                "DJ");
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        return null;
                    }
                }

                mediaFile = new File(mediaStorageDir.getPath() +
                        File.separator + new Date().getTime() + ".jpg");
            } else {
                // When external storage is not mounted, the folder is placed under the system root
                // directory instead; if mkdirs fails there, null is returned.
                File mediaStorageDir = new File(Environment.getRootDirectory(),
                        "DJ");

                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        return null;
                    }
                }

                mediaFile = new File(mediaStorageDir.getPath() +
                        File.separator + new Date().getTime() + ".jpg");
            }
            return mediaFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
     */
    public static boolean isSDcardMounted() {
        String SDcardState = Environment.getExternalStorageState();

        boolean status = false;
        if (SDcardState.equals(Environment.MEDIA_MOUNTED)) {
            status = true;
        }

        return status;
    }

    /**
     * Checks the mobile network first and then Wi-Fi; "connecting" already counts as connected,
     * and other transports are not checked, so they fall through to false.
     */
    public static boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                //initialize net info for mobile network
                NetworkInfo netInfo = cm.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null) {
                    if (netInfo.isConnectedOrConnecting()) {
                        return true;
                    }
                }

                //initialize net info for wifi network
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null) {
                    return netInfo.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        return false;
    }

    /**
     * Loads the font from assets on every call; a missing asset is logged and null is returned.
     */
    public static Typeface getHINDIFont(Context context) {

        try {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/font1.ttf");
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        return null;
    }

    /**
     * Picks a Holo light dialog theme from API 11 on and an older light theme before that;
     * CreateDir builds its AlertDialog on this wrapper.
     */
    public static ContextThemeWrapper GetDialogContext(Activity activity) {
        ContextThemeWrapper dialogcontext;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogcontext = new ContextThemeWrapper(activity,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            dialogcontext = new ContextThemeWrapper(activity,
                    android.R.style.Theme_Light_NoTitleBar);
        }

        return dialogcontext;
    }

    /**
     * Builds the view's drawing cache, copies it with createBitmap so the copy survives
     * destroyDrawingCache, then disables the cache again; if no cache can be built,
     * getDrawingCache gives null, createBitmap throws, and null is returned.
     */
    public static Bitmap getCacheBitMap(RelativeLayout mRelativeLayout) {
        try {
            mRelativeLayout.setDrawingCacheEnabled(true);
            mRelativeLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mRelativeLayout
                    .getDrawingCache());
            mRelativeLayout.destroyDrawingCache();
            mRelativeLayout.setDrawingCacheEnabled(false);

            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }

    }

    /**
     * Same capture steps as the RelativeLayout overload, for a FrameLayout.
     */
    public static Bitmap getCacheBitMap(FrameLayout mFrameLayout) {
        try {
            mFrameLayout.setDrawingCacheEnabled(true);
            mFrameLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mFrameLayout.getDrawingCache());
            mFrameLayout.destroyDrawingCache();
            mFrameLayout.setDrawingCacheEnabled(false);

            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }

    }


    /**
     * Writes bmp to fileName + "." + ext and returns the path, or null on any failure; for example
     * ("img1", 90, "jpg") gives Pictures/DJ/img1.jpg as JPEG at quality 90, and an existing file
     * of that name is overwritten because FileOutputStream truncates it.
     */
    public static String savePicture(Context mContext, Bitmap bmp,
                                     String fileName, int quality, String ext) {
        String extStorageDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Here "available" means the target folder exists or could be created.
        boolean isSDAvailalbe = false;
        File path = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "DJ");

        // Prefers the public Pictures/DJ folder; only if it is missing and mkdirs fails does it
        // fall back to DJ at the root of external storage.
        if (path.exists()) {
            isSDAvailalbe = true;
        } else {
            isSDAvailalbe = path.mkdirs();
            if (!isSDAvailalbe) {
                Debug.e("savePicture", path + " not success");
                path = new File(extStorageDir, "DJ");
                if (path.exists()) {
                    isSDAvailalbe = true;
                } else {
                    isSDAvailalbe = path.mkdirs();
                }
            }
        }

        if (isSDAvailalbe) {
            Debug.e("savePicture", path + " is success");

            // The name joins fileName and ext as given, with no check on either.
            File file = new File(path, fileName + "." + ext);


            // if file do not exist it will create
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // ext is compared ignoring case; any value other than png or jpg, such as
                    // "jpeg", still writes PNG data under that extension, and PNG output ignores
                    // quality.
                    if (ext.equalsIgnoreCase("png")) {
                        bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
                    } else if (ext.equalsIgnoreCase("jpg")) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    } else {
                        bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
                    }
                    // The stream is closed before refreshGallery so the file is fully written when
                    // it is handed on.
                    out.close();
                    refreshGallery(mContext, file);

                    return file.toString();

                } catch (Exception e) {
                    Debug.e("savePicture", "cannot save picture");
                    Debug.printStackTrace(mContext, "savePicture", e);

                    return null;
                }
            } catch (IOException e) {
                Debug.e("savePicture", "cannot save picture");
                Debug.printStackTrace(mContext, "savePicture", e);
                return null;
            }
        } else {
            Debug.e("savePicture", path + " not success");
            return null;
        }

    }

    /**
     * Casts the application context to myapp; if the application is another class, the
     * ClassCastException is logged and nothing happens.
     */
    public static void refreshGallery(Context context, File file) {
        try {
            ((myapp) context.getApplicationContext())
                    .refreshGallery(file);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Same cast and logging as refreshGallery, but calls myapp's refreshdeleteGallery for the
     * file.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        try {
            ((myapp) context.getApplicationContext())
                    .refreshdeleteGallery(file);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Pins the intent to the first resolving activity whose lowercased package starts with
     * PackageName, in the order PackageManager returns them; only the candidate is lowercased, so
     * "com.foo" matches "com.Foo.app" but "com.Foo" matches nothing, and with no match the intent
     * is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String PackageName) {

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            Debug.e("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            if (info.activityInfo.packageName.toLowerCase().startsWith(PackageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * Installed means getPackageInfo succeeds; only NameNotFoundException is turned into false,
     * and any other exception reaches the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    public static Bitmap getCacheBitMap(ImageView mimgView) {
        try {
            mimgView.setDrawingCacheEnabled(true);
            mimgView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mimgView
                    .getDrawingCache());
            mimgView.destroyDrawingCache();
            mimgView.setDrawingCacheEnabled(false);

            return bitmap;
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for the calling process or this app.
     */
    public static boolean hasExternalStoragePermission(Context ctx) {
        int perm = ctx
                .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the absolute path of ChangeConstants.storagePath/DJ if that folder exists after up
     * to two mkdirs attempts, otherwise ""; the dialog below is shown without waiting for a reply,
     * so an empty result comes back before the user chooses.
     */
    public static String CreateDir(final Activity activity, boolean IsShowDialog) {
        String dirPath = "";

        Debug.e(TAG, "canReadWritePermission");

        // Nothing is created and "" is returned unless storage is mounted and the write permission
        // is held.
        if (Utils.isSDcardMounted() && Utils.hasExternalStoragePermission(activity)) {

            Debug.e(TAG, "isSDcardMounted && hasExternalStoragePermission");
            File file1 = new File(ChangeConstants.storagePath, "DJ");
            Debug.e(TAG, "External Storage: " + file1.getAbsolutePath());
            if (!file1.exists()) {
                Debug.e(TAG, "!file.exists() try 1");
                if (!file1.mkdirs()) {
                    Debug.e(TAG, "Problem creating wallpaper folder");
                }
            }

            // Second attempt with a new File on the same path, run only if the first mkdirs left
            // it missing.
            File file2 = new File(ChangeConstants.storagePath, "DJ");
            if (!file2.exists()) {
                Debug.e(TAG, "!file.exists() try 2");
                if (!file2.mkdirs()) {
                    Debug.e(TAG, "Problem creating wallpaper folder");
                }
            }

            File file = new File(ChangeConstants.storagePath, "DJ");
            if (file.exists()) {
                dirPath = file.getAbsolutePath();
                Debug.e(TAG, "External Storage dirPath: " + dirPath);
            }

            // Checks the parent storagePath itself, not the DJ folder inside it.
            boolean isSDAvailalbe = new File(ChangeConstants.storagePath).exists();

            if (isSDAvailalbe) {

                // The dialog appears only when the parent exists but DJ still could not be made,
                // and the caller asked for it.
                if (!file.exists() && IsShowDialog) {

                    try {

                        AlertDialog.Builder adb = new AlertDialog.Builder(GetDialogContext(activity));

                        adb.setMessage(R.string.sdcard_scan_message);
                        adb.setCancelable(true);
                        adb.setPositiveButton(R.string.btn_sdcard_scan, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }


                                    // The positive button dismisses the dialog, then starts the
                                    // intent built here.
                                    Intent sdcard_scanner = new Intent(
                                            "android.intent.action.ACTION_REQUEST_SHUTDOWN");
                                    sdcard_scanner.putExtra(
                                            "android.intent.extra.KEY_CONFIRM",
                                            true);
                                    sdcard_scanner
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    // The request code ChangeConstants.SD_SCANNER_PERMISSION lets
                                    // the activity tell this result apart in onActivityResult; a
                                    // failure to start is logged.
                                    activity.startActivityForResult(
                                            sdcard_scanner,
                                            ChangeConstants.SD_SCANNER_PERMISSION);

                                } catch (Exception e) {
                                    Debug.printStackTrace(activity, "CreateDir", e);
                                }
                            }
                        });

                        // Cancel only dismisses the dialog; dirPath is still returned as computed.
                        adb.setNegativeButton(R.string.btn_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int record) {
                                        try {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            Debug.PrintException(e);
                                        }
                                    }
                                });
                        // show() must come before getButton, because an AlertDialog's buttons are
                        // not available until the dialog has been created and shown.
                        AlertDialog dialogExiting = adb.create();
                        dialogExiting.show();

                        // change Button Text Color
                        int c = activity.getResources().getColor(R.color.colorPrimary);
                        dialogExiting.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(c);
                        dialogExiting.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(c);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }

        }
        return dirPath;
    }

    /**
     * FlipAction 1 mirrors top to bottom, 2 left to right, 3 both (the same as a 180° turn); for
     * example a 100x50 bitmap with 2 becomes a new mirrored 100x50 bitmap, while any other value
     * returns the same instance, not a copy.
     */
    public static Bitmap FlipBitmap(Bitmap mBitmap, int FlipAction) {
        /*1-Vertical,2-Horizontal,3-Both Flip */
        Matrix matrix = new Matrix();
        if (FlipAction == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (FlipAction == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (FlipAction == 3) {
            matrix.preScale(-1.0f, -1.0f);
        } else {
            return mBitmap;
        }
        // createBitmap applies the negative scale and shifts the result back to the origin;
        // filtering is enabled.
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }


    // Check if feature is exists
    public static boolean isDeviceSupportCamera(Context context) {
        // FEATURE_CAMERA reports a rear-facing camera, so a device with only a front camera
        // returns false.
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static String format(long time, String format) {
        // An invalid pattern throws IllegalArgumentException here, before the try, so the ""
        // fallback only covers errors raised while formatting.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale
                .getDefault());
        try {
            return sdf.format(new Date(time));
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        return "";
    }

    /**
     * Dismisses the tracked dialog if it is showing, then creates and shows a new SpotsDialog with
     * the fixed text "Please Wait" on the given activity.
     */
    public static void progressDialog(Activity activity) {
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        progressDialog = new SpotsDialog(activity,
                "Please Wait");
        progressDialog.show();
    }

    /**
     * Hides the tracked dialog but keeps the reference; repeated calls do nothing because
     * isShowing is then false.
     */
    public static void progressDialogDismiss() {
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }
}
