/*
 * Fragment listing the PNG files that ImageList saves under the DJ folder, shown in a two-column
 * grid through ADPimageF. A background AsyncTask scans the folder into fileList. Then, on the main
 * thread, setRecycleView copies the result into gridList, installs a new adapter and swaps the tap
 * listener. Clicks come back through the static CliclItems: 1 opens ImagePager at that position, 2
 * shares the last tapped path, and 4 deletes it. A successful delete starts a rescan. All state is
 * static, so onCreateView must run first to set context and recyclerViewIF.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.ArrayList;

public class SavedImageList extends BaseFragment {

    /**
     * Activity from the latest onCreateView. Used by every static method for toasts, intents and
     * the adapter.
     */
    public static Context context;
    /**
     * The grid from the latest onCreateView. Each rescan rebuilds this view in place.
     */
    public static RecyclerView recyclerViewIF;
    static View ChildView1IF;
    static int rvimPositionIF;
    static int DownloandType;
    static String positionImgpath;
    static ADPimageF aDPimageF;
    public static String TAG;
    /**
     * Filled by getfile on the background thread. It is read on the main thread only in
     * onPostExecute, after the scan ends.
     */
    public static ArrayList<String> fileList = new ArrayList<>();
    /** The paths the grid shows, copied from fileList when the grid is built. */
    static ArrayList<String> gridList = new ArrayList<>();
    static String singleimgpathIF;
    /** The grid's tap listener, replaced rather than added to on each rebuild. */
    static RecyclerView.OnItemTouchListener tapListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view1 = inflater.inflate(R.layout.image_list, container, false);
        TAG = this.getClass().getName();
        context = getActivity();
        recyclerViewIF = (RecyclerView) view1.findViewById(R.id.recycler_view);

        // A scan starts every time the view is created, including after refresh.
        GetingFile();

        return view1;
    }

    private static void GetingFile() {

        // fileList is cleared on the main thread before the background scan refills it. The grid,
        // and gridList that taps read, are rebuilt only in onPostExecute, after the scan ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                fileList.clear();
            }
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Any exception during the scan is logged, and the grid is still built from
                    // whatever was collected before it.
                    getfile(new File(ChangeConstants.Dir_saved_path + "DJ/"));
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Debug.e(TAG, "fileList@@@@" + fileList);
                setRecycleView();
            }
        }.execute();
    }

    private static void setRecycleView() {

        // Every rebuild installs a new layout manager and a new adapter.
        recyclerViewIF.setLayoutManager(new GridLayoutManager(context, 2));
        aDPimageF = new ADPimageF(context);
        // Copied because the next scan clears fileList in onPreExecute while this grid is still on
        // screen and still being tapped.
        gridList = new ArrayList<>(fileList);
        aDPimageF.addAll(gridList);
        recyclerViewIF.setAdapter(aDPimageF);

        // Remembers the tapped item's path so the share and delete buttons know which file to use
        recyclerViewIF.removeOnItemTouchListener(tapListener);
        // Assigning inside the call keeps the reference, so the next rebuild can remove this
        // listener. On the first build tapListener is null.
        recyclerViewIF.addOnItemTouchListener(tapListener = new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                ChildView1IF = rv.findChildViewUnder(e.getX(), e.getY());

                // True only on the up event of a single tap, because onSingleTapUp returns true.
                if (ChildView1IF != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionIF = rv.getChildAdapterPosition(ChildView1IF);
                    // The adapter was filled from this same gridList, so adapter positions index
                    // it directly.
                    singleimgpathIF = gridList.get(rvimPositionIF);
                }

                // Never intercepts, so the cell buttons still get their clicks after the path is
                // recorded.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    /**
     * Recursive, and it appends to the shared static fileList and returns that list. A missing or
     * empty folder makes listFiles return null or nothing, and the list is left unchanged. Files
     * are kept only if the name ends in ".png" and contains "DJ", so DJ5.png is kept and notes.txt
     * is skipped.
     */
    public static ArrayList<String> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    // A subfolder's own path is added as an entry, then its contents follow it.
                    fileList.add(listFile[i].getAbsolutePath());
                    getfile(listFile[i]);

                } else {
                    if (listFile[i].getName().endsWith(".png") && listFile[i].getName().contains("DJ")) {
                        fileList.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
        return fileList;
    }


    public static void CliclItems(String position, int type) {
        Debug.e(TAG, "CLICK singleimgpathIF-------->" + singleimgpathIF);
        Debug.e(TAG, "CLICK position-------->" + position);
        Debug.e(TAG, "CLICK type-------->" + type);

        positionImgpath = position;
        DownloandType = type;

        if (type == 1) {
            Intent intent = new Intent(context, ImagePager.class);
            // The pager gets the grid's snapshot, so its indexes match the tapped position. Tab
            // type 2 marks the saved list.
            intent.putExtra("imagepager", gridList);
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 2);
            context.startActivity(intent);

        } else if (type == 2) {
            // Shares the path recorded by the touch listener; the position argument is not used
            // here.
            ShareImage(singleimgpathIF);

        } else if (type == 4) {
            DeleteImage(singleimgpathIF);
        }
    }

    public static void DeleteImage(String imgpath) {
        File file = new File(imgpath);
        // File.delete returns false instead of throwing when the file is missing or cannot be
        // removed.
        if (file.delete()) {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            // Rescans the folder, which installs a new adapter without the deleted file.
            GetingFile();
        } else {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the file with ACTION_SEND to a fixed package. The second setType leaves image/jpeg.
     * Any exception is logged and swallowed.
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
     * Opens a system chooser with the file as EXTRA_STREAM. Exceptions are not caught here.
     */
    public static void ShareImage(String imgpath) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_STREAM, ChangeConstants.shareUri(context, imgpath));
        share.setType("image/*");
        context.startActivity(Intent.createChooser(share, "Share image via..."));
    }

    /**
     * ImagePager leaves FLAG_REFRESH_PAGER at "YES" after a delete, so the grid is rebuilt on the
     * way back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.getPref(getActivity(), "FLAG_REFRESH_PAGER", "NO").equals("YES")) {
            // Reset before refreshing, so later resumes do not rebuild again until the flag is set
            // to "YES" once more.
            Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", "NO");
            refresh();
        }
    }

    /**
     * Detaching and re-attaching recreates the view, so onCreateView runs GetingFile and rescans
     * the folder.
     */
    private void refresh() {

        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }
}
