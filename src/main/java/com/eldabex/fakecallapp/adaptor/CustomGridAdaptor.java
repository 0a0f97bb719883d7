/*
 * Feeds a grid from two parallel arrays, giving one name and one image resource per position; the
 * cell count comes from the names array. Each cell shows its name and image, and a tap on the
 * image goes to the registered OnitemClickListner together with that position. setItemHeight swaps
 * in layout params with the new height and redraws the grid. Until it is called, images use
 * match-parent params. The column count is only stored and handed back.
 */
package com.eldabex.fakecallapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldabex.fakecallapp.R;
import com.eldabex.fakecallapp.helper.OnitemClickListner;

public class CustomGridAdaptor extends BaseAdapter {
	Context ctx;
	/**
	 * Because the inflater is static, the first adapter's context supplies it for every later
	 * instance.
	 */
	private static LayoutInflater inflater = null;
	int[] Titles;
	public class Holder {
		TextView tv;
		ImageView avatar;
	}

	/**
	 * 0 means no height has been set, so images keep the match-parent params built in the
	 * constructor.
	 */
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	private FrameLayout.LayoutParams mImageViewLayoutParams;
	private OnitemClickListner listner;

	/**
	 * Returns the adapter so the call can be chained; the click handler calls the listener
	 * directly, so it must be set before any image is tapped.
	 */
	public CustomGridAdaptor setOnClickListner(OnitemClickListner listner) {
		this.listner = listner;
		return this;
	}

	private String[] names;
	private int[] images;

	/**
	 * name and profile_pic are read at the same index, so profile_pic needs at least as many
	 * entries as name.
	 */
	public CustomGridAdaptor(Context context, String[] name, int[] profile_pic) {
		names = name;
		images = profile_pic;
		this.ctx = context;
		if (inflater == null)
			inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageViewLayoutParams = new FrameLayout.LayoutParams(
				// Width of ImageView
				FrameLayout.LayoutParams.MATCH_PARENT,
				// Height of ImageView
				FrameLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	public void setItemHeight(int height) {
		// Returning early on an unchanged height avoids a needless notifyDataSetChanged and
		// redraw.
		if (height == mItemHeight) {
			return;
		}
		mItemHeight = height;
		mImageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused, but its child views are looked up again on every call.
		Holder holder = new Holder();
		if (convertView == null)
			convertView = inflater.inflate(R.layout.grid_item, null);
		holder.tv = convertView.findViewById(R.id.title);
		holder.avatar = convertView.findViewById(R.id.thumbnail);
		holder.tv.setText(this.names[position]);
		holder.avatar.setLayoutParams(mImageViewLayoutParams);
		if (holder.avatar.getLayoutParams().height != mItemHeight)
			holder.avatar.setLayoutParams(mImageViewLayoutParams);
		holder.avatar.setImageResource(this.images[position]);
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured per cell, so each image reports its own index.
				listner.onImageClick(v, position);

			}
		});

		return convertView;
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

}
