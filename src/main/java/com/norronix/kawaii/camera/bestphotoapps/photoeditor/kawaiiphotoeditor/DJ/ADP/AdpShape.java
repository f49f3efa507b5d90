/*
 * Shows shape images bundled under the app's "shape" asset folder in a RecyclerView. addAll takes
 * bare file names, and binding prefixes each one with the asset URI before loading it through
 * Glide. Both Glide caches are turned off, so every bind reads the asset again.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class AdpShape extends RecyclerView.Adapter<AdpShape.MyView> {

	private List<String> list = new ArrayList<>();
	private Context mContext;

	public AdpShape(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public MyView onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_echo, parent, false);
		return new MyView(v);
	}

	@Override
	public void onBindViewHolder(final MyView holder, final int position) {
		Glide.with(mContext).load(Uri.parse("file:///android_asset/shape/") + list.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.mipmap.ic_launcher).into(holder.img);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Takes file names only, not full paths, since binding adds the folder prefix itself.
	 */
	public void addAll(ArrayList<String> paths) {
		list.clear();
		list.addAll(paths);
		notifyDataSetChanged();
	}

	public class MyView extends RecyclerView.ViewHolder {
		public ImageView img;

		public MyView(View v) {
			super(v);

			img = v.findViewById(R.id.img);
		}

	}
}
