/*
 * Shows brush thumbnails in a RecyclerView and reports taps through an optional listener. The list
 * passed to the constructor is stored as it is, not copied, so changes the caller makes to it show
 * up after a notify call. Each holder sends clicks on its row and on its image to the same
 * handler, which passes on the tapped position.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.EditImage;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class NewBrushAdapter extends
        RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {

    private Context mContext;
    private EffectItemClickListener clickListener;
    private List<String> brushThumbs = new ArrayList<>();



    public void setClickListener(EffectItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Stores the caller's list by reference; the list must not be null because getItemCount reads
     * its size.
     */
    public NewBrushAdapter(EditImage mContext, ArrayList<String> brushThumbs) {

        this.mContext = mContext;
        this.brushThumbs = brushThumbs;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_brush, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        String emoji_path = brushThumbs.get(position);
        System.out.println("emoji_path......................" + emoji_path.toString());
        try {

            // Clears the recycled image before the load starts, so the previous row's brush does
            // not flash while Glide loads the new one.
            holder.iv_main_gallery.setImageResource(0);
            holder.iv_main_gallery.setImageBitmap(null);

            Debug.e("Brush ADP", ":::" + brushThumbs.get(position));
            Glide.with(mContext).load(Uri.parse(brushThumbs.get(position))).placeholder(R.mipmap.ic_launcher).into(holder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        public ImageView iv_main_gallery;

        public MyViewHolder(View v) {
            super(v);

            iv_main_gallery = (ImageView) v.findViewById(R.id.iv_main_gallery);
            // The view stores itself as its tag, so code that reads the tag gets the row view
            // back.
            v.setTag(v);
            // Both the row and the image get the same handler, so a tap on either one reports the
            // same position.
            v.setOnClickListener(this);
            iv_main_gallery.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener is set. getAdapterPosition can return
            // RecyclerView.NO_POSITION, which is -1, while the list is being laid out again, so
            // the listener should check for it.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return brushThumbs.size();
    }

    /**
     * Gets the view that was tapped, either the row or its image, and the item's adapter position.
     */
    public interface EffectItemClickListener {
        void onItemClick(View v, int position);
    }
}
