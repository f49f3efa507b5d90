/*
 * Shows one sample word per font in a RecyclerView, with a marker on the selected fonts. Each
 * FontModel holds an asset-relative font path and a selection flag. addAll replaces the whole
 * list, and the caller must call it again after changing a flag so the marker updates.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.R;

import java.util.ArrayList;

public class AdpFont extends RecyclerView.Adapter<AdpFont.MyView> {

	private ArrayList<FontModel> list = new ArrayList<>();
	private Context mContext;

	public AdpFont(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public MyView onCreateViewHolder(final ViewGroup parent,
			final int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_item_text, parent, false);
		return new MyView(v);
	}

	@Override
	public void onBindViewHolder(final MyView holder, final int position) {
		try {
			// The sample text is the same for every row, so only the typeface tells the fonts
			// apart.
			holder.txt_font_style.setText("Abcd");
			// The font path is read relative to the app's assets folder, for example
			// "fonts/a.ttf".
			holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(), list.get(position).font));
			
			// Set in both branches because recycled rows keep the previous row's marker state.
			if (list.get(position).isSelected) {
				holder.iv_selected.setVisibility(View.VISIBLE);
			}else {
				holder.iv_selected.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			// If the font fails to load, the exception is logged and the marker update below is
			// skipped for this row.
			Debug.PrintException(ex);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public void addAll(ArrayList<FontModel> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public class MyView extends RecyclerView.ViewHolder {
		public TextView txt_font_style;

		public ImageView iv_selected;

		public MyView(View v) {
			super(v);


			txt_font_style= (TextView) v.findViewById(R.id.txt_font_style);
			iv_selected= (ImageView) v.findViewById(R.id.iv_selected);
		}

	}
}
