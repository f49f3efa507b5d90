/*
 * Fragment showing a grid of 107 wallpaper URLs built from a base URL kept in preferences. Taps
 * reach the static CliclItems through ADPimage. Type 1 opens ImagePager over the full URL list.
 * Any other type downloads the image in an AsyncTask, saves it as a PNG in a DJ folder under the
 * saved path, then shows a toast and shares the file or passes it to StatusW. All of this runs
 * through static fields (context, ImageUrls, positionImgpath, DownloandType). onCreateView must
 * therefore run before any click, and CliclItems must set the fields before the download finishes
 * and storeImage reads them.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ImagePager;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageList extends BaseFragment {
    /**
     * Set to the activity in onCreateView. Every static method here uses it for toasts and
     * intents, and DownloadImage casts it to Activity to show its progress dialog.
     */
    public static Context context;
    View ChildView1;
    int rvimPosition1;
    ADPimage aDPimage;
    public static File pictureFile;
    public static String TAG;
    /**
     * Static, so CliclItems can index it by parsed position without a fragment instance. The whole
     * list is also handed to ImagePager.
     */
    public static ArrayList<String> ImageUrls = new ArrayList<>();
    static String singleimgpath;
    /**
     * Click type from the last CliclItems call. storeImage reads it after the download finishes to
     * choose its toast and follow-up action.
     */
    static int DownloandType;
    /**
     * Position string from the last click. It forms the saved file name and is used again to
     * rebuild that path for sharing.
     */
    static String positionImgpath;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view1 = inflater.inflate(R.layout.image_list, container, false);
        TAG = this.getClass().getName();
        context = getActivity();

        // The list is static and outlives the view, so without this clear every recreation of the
        // view would add another 107 entries.
        ImageUrls.clear();
        // The bounds are inclusive, so i runs 0 to 106 and gives 107 URLs. For example, i = 5
        // appends "1%20(5).jpg", which is the name "1 (5).jpg" with the space URL-encoded.
        for (int i = 0; i <= 106; i++) {
            // The WALLPAPER_URL preference is the base. The literal is used only when that
            // preference is unset.
            ImageUrls.add(Utils.getPref(getActivity(), "WALLPAPER_URL", "http://wallpapers.example/KGF/GanpatiWallpaper/") + "1%20(" + i + ").jpg");
        }
        final RecyclerView recyclerView = (RecyclerView) view1.findViewById(R.id.recycler_view);
        // Two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        aDPimage = new ADPimage(getActivity());
        recyclerView.setAdapter(aDPimage);
        // The adapter copies ImageUrls into its own list, so its positions match indexes here.
        aDPimage.addAll(ImageUrls);


        // Remembers the tapped item's URL, which CliclItems logs; the buttons pass their own position
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Null when the touch lands between cells, and then nothing is recorded.
                ChildView1 = rv.findChildViewUnder(e.getX(), e.getY());

                // onSingleTapUp returns true, so the detector reports true only on the up event of
                // a single tap. Scrolls and long presses do not overwrite singleimgpath.
                if (ChildView1 != null && gestureDetector.onTouchEvent(e)) {
                    rvimPosition1 = rv.getChildAdapterPosition(ChildView1);
                    singleimgpath = ImageUrls.get(rvimPosition1);
                }

                // Never intercepts, so the item's own click listeners still get the events and
                // call CliclItems.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        return view1;
    }


    /**
     * position is the adapter position as a decimal string. It is parsed for the pager and becomes
     * part of the saved file name. Type 1 opens ImagePager. Any other type downloads the URL at
     * position, and only when online.
     */
    public static void CliclItems(String position,int type) {
        Debug.e(TAG, "CLICK singleimgpath-------->"+singleimgpath);
        Debug.e(TAG, "CLICK position-------->"+position);
        Debug.e(TAG, "CLICK type-------->"+type);

        // Stored before branching because storeImage runs later, once the background download
        // ends, and reads both values then.
        positionImgpath = position;
        DownloandType = type;

        if (type == 1) {

            // The pager gets the whole URL list and a start index. Tab type 1 marks the online
            // list, while SavedImageList sends 2.
            Intent intent = new Intent(context, ImagePager.class);
            intent.putExtra("imagepager",ImageUrls);
            // Integer.parseInt throws NumberFormatException on a non-decimal string. The adapter
            // always passes an int converted to a string.
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype",1);
            context.startActivity(intent);

        }
        else {
            // Reached for every type except 1, which means 2 and 3 from ADPimage. When offline,
            // nothing is downloaded and only a toast is shown.
            if (Utils.isInternetConnected(context)) {
                // Only the first argument is used by doInBackground.
                new DownloadImage().execute(ImageUrls.get(Integer.parseInt(position)));
            } else {
                Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Runs on the main thread from onPostExecute. A null bitmap means the download or decode
     * failed; it is logged and no toast is shown.
     */
    public static void storeImage(Bitmap image) {
        if (image == null) {
            Log.d(TAG, "No image to store");
            return;
        }
        // Null only when the DJ folder cannot be created, which is reported as a failed save.
        pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // The follow-up depends on the click type recorded by CliclItems: 2 opens a share
            // chooser, and 3 passes the file to StatusW.
            if (DownloandType == 1) {
                Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
            } else if (DownloandType == 2) {
                Toast.makeText(context, "Successfully Saved.", Toast.LENGTH_SHORT).show();
                // Rebuilds the same path that getOutputMediaFile produced. On Android
                // File.separator is "/", so both strings name the same file.
                ShareImage(ChangeConstants.Dir_saved_path + "DJ/DJ" + positionImgpath + ".png");
            } else if (DownloandType == 3) {
                Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
                StatusW(ChangeConstants.Dir_saved_path + "DJ/DJ" + positionImgpath + ".png");
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
            Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
            Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null only when the DJ folder is missing and mkdirs fails. The name depends only on
     * positionImgpath, so saving the same position again overwrites the file.
     */
    public static File getOutputMediaFile() {
        // Folder DJ under the configured saved path. Saved files land here and SavedImageList
        // scans here.
        File mediaStorageDir = new File(ChangeConstants.Dir_saved_path + "DJ");

        if (!mediaStorageDir.exists()) {
            //if you cannot make this folder return
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // For example, positionImgpath "12" gives <saved path>DJ/DJ12.png.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "DJ" + positionImgpath + ".png");
        return mediaFile;
    }

    /**
     * Builds an ACTION_SEND with a fixed target package. The second setType replaces the first, so
     * the intent carries image/jpeg. Any exception, such as the target app not being installed, is
     * logged and swallowed.
     */
    public static void StatusW(String imgpath) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setType("image/jpeg");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, ChangeConstants.shareUri(context, imgpath));
            context.startActivity(shareIntent);
        } catch (Exception ECX) {
            Debug.e(TAG, "ErrorMSG" + ECX.getMessage());
        }
    }

    /**
     * Opens a system chooser with the file as EXTRA_STREAM. There is no try block here, so an
     * exception from shareUri or startActivity reaches the caller.
     */
    public static void ShareImage(String imgpath) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_STREAM, ChangeConstants.shareUri(context, imgpath));
        share.setType("image/*");
        context.startActivity(Intent.createChooser(share, "Share image via..."));
    }

    /**
     * Static nested task, so it holds no reference to the fragment. onPreExecute shows the
     * progress dialog on the main thread, doInBackground fetches and decodes the image, and
     * onPostExecute saves it and then dismisses the dialog.
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Throws ClassCastException if context is not an Activity. Here it is always set from
            // getActivity().
            Utils.progressDialog((Activity) context);
        }

        /**
         * Returns null on any exception, such as a network failure or a bad URL. decodeStream also
         * returns null when the bytes are not a decodable image.
         */
        private Bitmap downloadImageBitmap(String imageURL) {
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadImageBitmap(urls[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Saves before dismissing, so the dialog stays up while the save toast and any share
            // intent are started.
            storeImage(result);

            Utils.progressDialogDismiss();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Detaching and re-attaching in one transaction destroys and recreates the view, so
     * onCreateView runs again and rebuilds the URL list and grid.
     */
    private void refresh() {

        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }
}
