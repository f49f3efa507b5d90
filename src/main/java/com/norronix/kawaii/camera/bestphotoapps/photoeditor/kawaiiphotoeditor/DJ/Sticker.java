/*
 * Lists the files of one category folder under Dir_commn_path + "frames/" in a three-column grid
 * and turns a single tap into that file's path. The same stickerList feeds the adapter and is
 * indexed by the tapped adapter position, so both must keep one order. Each pick increments
 * AHome.adcount. The pick then either starts ErasePhoto or finishes with a result, depending on
 * whether a caller waits for one.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP.ADPFrames;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the images SP unzipped for the category in the EMOJI_TYPE pref. Started for a result
 * (EditImage), a tap returns the image's path as "emoji_path". Opened from Home with STICKER_TYPE
 * "STICKER", a tap opens ErasePhoto with the path as "image_uri".
 */
public class Sticker extends Localbase {
    ArrayList<String> stickerList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * The row under the latest intercepted touch; it is replaced on every event, not just on taps.
     */
    View ChildView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker);

        // The category is both the header text and the folder name, with "emojis" when the pref is
        // unset.
        String category = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");
        ((TextView) findViewById(R.id.header_name)).setText(category);
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The files come from the folder SP unzipped, sorted so the grid order is stable.
        File[] files = new File(ChangeConstants.Dir_commn_path + "frames/" + category).listFiles();
        // listFiles gives null when the folder is missing or is not a directory; the grid then
        // stays empty.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, so only plain files become grid cells.
                if (file.isFile()) {
                    stickerList.add(file.getAbsolutePath());
                }
            }
        }
        Debug.e(TAG, "stickerList:" + stickerList);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ADPFrames adpFrames = new ADPFrames(getActivity(), ".data");
        recyclerView.setAdapter(adpFrames);
        // The tap handler maps an adapter position back into stickerList, so this must be the same
        // list in the same order.
        adpFrames.addAll(stickerList);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Only onSingleTapUp answers true, so the detector reports true just for the up event
            // of a tap, not for scrolls, flings or long presses.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildView != null && gestureDetector.onTouchEvent(e)) {
                    onStickerPicked(stickerList.get(rv.getChildAdapterPosition(ChildView)));
                }
                // Never intercepting leaves scrolling to the RecyclerView; the pick runs as a side
                // effect.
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

    private void onStickerPicked(String path) {
        AHome.adcount++;
        // getCallingActivity is null only when this was started without a result request. Started
        // for a result, it returns the path even if STICKER_TYPE is "STICKER".
        if (getCallingActivity() == null && Utils.getPref(getActivity(), "STICKER_TYPE", "").equals("STICKER")) {
            Intent intent = new Intent(getApplicationContext(), ErasePhoto.class);
            intent.putExtra("image_uri", path);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("emoji_path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
