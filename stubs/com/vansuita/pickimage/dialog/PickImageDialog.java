// Stand-in for the PickImage library's picker (com.vansuita.pickimage.dialog.PickImageDialog): instead
// of its camera/gallery dialog, a headless fragment opens the system image picker and hands the
// picked file's path to the activity.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

/**
 * Headless fragment that starts ACTION_GET_CONTENT for "image/*" when first created, and in
 * onActivityResult reports a {@link PickResult} to its activity, which must implement
 * {@link IPickResult}, then removes itself. The request goes through Fragment.startActivityForResult,
 * so FragmentActivity.onActivityResult routes the answer back here.
 */
public class PickImageDialog extends Fragment {

    private static final String TAG = "PickImageDialog";
    private static final int REQUEST_PICK = 4321;

    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    /**
     * Adds this fragment to the activity's support FragmentManager; the picker opens once the
     * transaction runs (on a later pass of the main looper).
     */
    public PickImageDialog show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commit();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is already waiting for its answer.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        PickResult result;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            result = new PickResult(null, new Exception("Cancelled"));
        } else {
            String path = toPath(data.getData());
            result = path == null
                    ? new PickResult(null, new Exception("Could not read the picked image"))
                    : new PickResult(path, null);
        }
        ((IPickResult) requireActivity()).onPickResult(result);
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * File path of the picked uri: a "file" uri's path, a "content" uri's MediaStore DATA column,
     * and a uri without a scheme (a plain path) as it is. Null when none can be had.
     */
    private String toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uri.toString();
        }
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = requireContext().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                // Providers that have no DATA column may refuse the query instead of omitting it.
                Log.w(TAG, "No path for " + uri, e);
            }
        }
        return null;
    }
}
