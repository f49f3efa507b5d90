/*
 * RecyclerView adapter for the online wallpaper grid. Glide loads each URL into a shared cell
 * layout. Taps on the picture, share button and download button are sent to ImageList.CliclItems,
 * which gets the bound position as a string and a type code of 1, 2 or 3. addAll swaps in a whole
 * new URL list and redraws every cell.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ADPimage extends RecyclerView.Adapter<ADPimage.MyView> {

    private Context mContext;
    private List<String> list = new ArrayList<>();
    private String TAG = ADPimage.class.getSimpleName();

    public ADPimage(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyView holder, final int position) {

        // The shared cell layout also has a delete button. It is hidden in this grid and gets no
        // listener.
        holder.ll_delete.setVisibility(View.GONE);

        // Glide loads asynchronously and center-crops to fill the cell, so a recycled holder
        // simply gets the next URL loaded into the same ImageView.
        Glide
                .with(mContext)
                .load(list.get(position))
                .centerCrop()
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 makes ImageList open its pager at this index. The index travels as a
                // decimal string and is parsed back there.
                ImageList.CliclItems(position+"",1);
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageList handles type 2 by downloading the image, saving it as a PNG and then
                // opening a share chooser.
                ImageList.CliclItems(position+"",2);
            }
        });

        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageList handles type 3 by downloading and saving the image, then passing the
                // file to StatusW.
                ImageList.CliclItems(position+"",3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;
        public LinearLayout ll_main,ll_share,ll_download,ll_delete;

        public MyView(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);
        }
    }

    /**
     * Replaces the list instead of appending to it, so calling it twice with the same URLs gives
     * one copy. An empty list leaves an empty grid.
     */
    public void addAll(ArrayList<String> urls) {
        list.clear();
        list.addAll(urls);
        notifyDataSetChanged();
    }
}
