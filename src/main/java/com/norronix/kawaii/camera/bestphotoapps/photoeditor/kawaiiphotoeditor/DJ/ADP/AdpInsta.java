/*
 * Lists filter previews from the photo filters library, each showing a thumbnail bitmap and the
 * filter's name. The caller builds the ThumbnailItem objects, with bitmaps already rendered, and
 * passes them to addAll, which replaces the list and redraws it. Binding only displays the stored
 * bitmap and does no image work itself.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class AdpInsta extends
		RecyclerView.Adapter<AdpInsta.MyView> {

	private List<ThumbnailItem> list = new ArrayList<>();
	private Context mContext;

	public AdpInsta(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public MyView onCreateViewHolder(final ViewGroup parent,
			final int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.photo_item, parent, false);
		return new MyView(v);
	}

	@Override
	public void onBindViewHolder(final MyView holder, final int position) {

		holder.f_name.setText(list.get(position).filterName);

		// The bitmap is shown as stored, so the caller must have rendered it before calling
		// addAll.
		holder.img.setImageBitmap(list.get(position).image);


	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list are
	 * ignored.
	 */
	public void addAll(List<ThumbnailItem> items) {
		list.clear();
		list.addAll(items);
		notifyDataSetChanged();
	}

	public class MyView extends RecyclerView.ViewHolder {
		public ImageView img;
		public TextView f_name;

		public MyView(View v) {
			super(v);

			img = v.findViewById(R.id.img);

			f_name = v.findViewById(R.id.f_name);
		}

	}
}
