// Stand-in for the nabinbhandari Android-Permissions library's entry point
// (com.nabinbhandari.android.permissions.Permissions): checks the permissions and, when some are
// missing, asks for them through PermissionsActivity. It shows no rationale or settings dialogs.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission check with a callback.
 */
public class Permissions {

    /**
     * Calls handler.onGranted() at once when every permission is already held. Otherwise starts
     * {@link PermissionsActivity}, which requests them and reports to the handler. The rationale
     * and the options' dialog titles are accepted but not shown.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.permissionHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Dialog titles of the real library. The stand-in shows no dialogs, so they are not kept.
     */
    public static class Options {

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            return this;
        }

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            return this;
        }
    }
}
