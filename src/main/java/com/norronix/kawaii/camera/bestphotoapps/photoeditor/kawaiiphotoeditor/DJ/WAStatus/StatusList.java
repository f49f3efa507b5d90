/*
 * Pages through MySatus.statusList six entries at a time into shownList, which a StatusAdapter
 * shows in a two-column grid. On a load-more callback the fragment appends a null loading row.
 * After 500 ms it drops that row, adds the next page and calls setLoaded to re-arm the adapter.
 * The static context is set on each view creation, and the static CliclItemsStatus uses it to
 * start ImagePager, so it only works after onCreateView has run.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments.BaseFragment;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ImagePager;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MySatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;

/**
 * The "Status" tab of MySatus: a grid of MySatus.statusList in pages of 6. Pages 0 to
 * MySatus.TotalPage (TotalLength / 6) cover every entry; the first page shows at once and each
 * onLoadMore shows the loading row, then the next page.
 */
public class StatusList extends BaseFragment {
    /**
     * Static, so it holds the activity from the most recent onCreateView.
     */
    public static Context context;
    public static String TAG = "StatusList";
    static final int PAGE_SIZE = 6;
    /**
     * Entries on screen; a trailing null is the loading row.
     */
    ArrayList<String> shownList = new ArrayList<>();
    StatusAdapter statusAdapter;
    RecyclerView recyclerView;
    /**
     * Index of the last page added; page p covers statusList indices p*6 to p*6+5.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.image_list, container, false);
        context = getActivity();
        recyclerView = (RecyclerView) view1.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Reset here because the fragment keeps its fields when its view is rebuilt; without it
        // entries would repeat.
        shownList.clear();
        page = 0;
        addPage();
        statusAdapter = new StatusAdapter(recyclerView, shownList, getActivity());
        recyclerView.setAdapter(statusAdapter);
        statusAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With 14 entries the pages fill 6, 12 and 14 rows; after page 2 the size 14
                // reaches 14 and further calls return.
                if (page + 1 > MySatus.TotalPage || shownList.size() >= MySatus.statusList.size()) {
                    return;
                }
                // Adapter changes are not allowed inside the scroll callback, so they are posted.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        shownList.add(null);
                        statusAdapter.notifyItemInserted(shownList.size() - 1);
                        // The Handler binds to the main looper, because the posted runnable runs
                        // on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The placeholder is removed by position, which relies on it still
                                // being the last row.
                                shownList.remove(shownList.size() - 1);
                                page++;
                                addPage();
                                statusAdapter.notifyDataSetChanged();
                                // Without setLoaded the adapter would not call onLoadMore again
                                // and paging would stop.
                                statusAdapter.setLoaded();
                            }
                        }, 500);
                    }
                });
            }
        });
        return view1;
    }

    private void addPage() {
        // Math.min cuts the last partial page: with 14 entries, page 2 gives end 14 and copies
        // indices 12 and 13.
        int end = Math.min((page + 1) * PAGE_SIZE, MySatus.statusList.size());
        for (int i = page * PAGE_SIZE; i < end; i++) {
            shownList.add(MySatus.statusList.get(i));
        }
    }

    /**
     * Type 1 opens the pager over the whole list; 2 (share) and 3 (save) download the entry
     * through MySatus.StartDownloand.
     */
    public static void CliclItemsStatus(String position, int type) {
        Debug.e(TAG, "CLICK position-------->" + position + " type-------->" + type);
        if (type == 1) {
            Intent intent = new Intent(context, ImagePager.class);
            intent.putExtra("imagepager", MySatus.statusList);
            // A position that is not a number makes Integer.parseInt throw NumberFormatException.
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 1);
            context.startActivity(intent);
        } else {
            // The type reaches MySatus as a string, such as "2" for share.
            MySatus.StartDownloand(position, type + "", MySatus.statusList.get(Integer.parseInt(position)));
        }
    }
}
