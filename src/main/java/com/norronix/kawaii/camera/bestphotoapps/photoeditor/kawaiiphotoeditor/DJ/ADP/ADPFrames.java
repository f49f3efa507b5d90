/*
 * Feeds a RecyclerView with previews of frame or font files, chosen by the type string fixed at
 * construction. A type of ".ttf" shows each path as sample text in its own typeface, and any other
 * type loads the path as an image through Glide. The list stays empty until addAll replaces it
 * wholesale and triggers a full redraw.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ADPFrames extends RecyclerView.Adapter<ADPFrames.MyView> {

    /**
     * Owned by the adapter: addAll copies the caller's paths in, so later changes to that list do
     * not show until addAll is called again.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Compared against ".ttf" on every bind, so it must not be null or binding throws.
     */
    private String type;

    public ADPFrames(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public MyView onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frames_item, parent, false);
        return new MyView(v);
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {

        // Font files are previewed as text; everything else as an image.
        if (type.equals(".ttf")) {
            String fontPath = list.get(position).replace("file://", "");
            // Both visibilities are set on each bind because holders are recycled and may still
            // show the other mode.
            holder.cardview.setVisibility(View.GONE);
            holder.txt_text.setVisibility(View.VISIBLE);
            try {

                Typeface typeFaceFrame = Typeface.createFromFile(fontPath);
                holder.txt_text.setTypeface(typeFaceFrame);
            } catch (Exception ex) {
                // A bad or missing font file is logged and skipped, leaving the text with whatever
                // typeface it already had.
                Log.e("@@@", ex.getMessage() + "");
                ex.printStackTrace();
            }
        } else {
            holder.cardview.setVisibility(View.VISIBLE);
            holder.txt_text.setVisibility(View.GONE);
            // Glide shows the border drawable until the image at this path finishes loading.
            Glide.with(mContext)
                    .load(list.get(position))
                    .placeholder(R.drawable.bg_frame_broder)
                    .into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears before adding, so the call is a full replacement; passing an empty list empties the
     * grid.
     */
    public void addAll(ArrayList<String> paths) {
        list.clear();
        list.addAll(paths);
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;

        public TextView txt_text;
        public CardView cardview;

        public MyView(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            txt_text = (TextView) v.findViewById(R.id.txt_text);
            cardview = (CardView) v.findViewById(R.id.cardview);


        }
    }
}
