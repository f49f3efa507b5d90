package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper;

import android.content.Context;
import android.util.Log;

/**
 * Thin wrappers over android.util.Log used throughout the app.
 */
public class Debug {
    private static final String TAG = "Debug";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Logs the exception with its stack trace under the generic "Debug" tag. */
    public static void PrintException(Exception e) {
        Log.e(TAG, "Exception", e);
    }

    /** Logs the exception with its stack trace under the caller's tag. The context is not used. */
    public static void printStackTrace(Context context, String tag, Exception e) {
        Log.e(tag, "Exception", e);
    }
}
