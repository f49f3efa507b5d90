// Stand-in for the nabinbhandari Android-Permissions library's callback
// (com.nabinbhandari.android.permissions.PermissionHandler).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Result of {@link Permissions#check}: onGranted() when every permission is held, else
 * onDenied() with the ones refused.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    /**
     * Logs the refused permissions; override to react.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Log.w("Permissions", "Denied: " + deniedPermissions);
    }
}
