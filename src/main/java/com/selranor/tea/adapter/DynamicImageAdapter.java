/*
 * Feeds a grid of square thumbnails for one list of Images. The constructor fixes each cell's side
 * from the screen width. Tapping a cell starts MaxImageActivity with the whole list, the tapped
 * position and the URL prefix used for the thumbnails.
 */
package com.selranor.tea.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.MaxImageActivity;
import com.selranor.tea.model.Image;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.SyncImageView;

import java.io.Serializable;
import java.util.List;

public class DynamicImageAdapter extends Adapter<Image> {
	/**
	 * Side length in pixels of every square cell, computed once and shared by all cells.
	 */
	int width = 0;
	public DynamicImageAdapter(Context context, List<Image> list) {
		super(context, list);
		// Takes the screen width minus dip2px(110) and splits it three ways with integer division.
		// If getWidth returns 1080 and dip2px returns 330, each cell is 250 px. context must be an
		// Activity, or the cast throws.
		this.width = (ScreenSizeUtil.getWidth((Activity) context) - ScreenSizeUtil.dip2px(context, 110))/3;
	}
	
	@Override
	protected View customView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_note_image, null);
		SyncImageView icon = ViewHolder.get(convertView,R.id.note_item_image);
		icon.setImageUrl(HttpUrl.URL + list.get(position).getUrl());
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Applied on every bind so recycled cells keep the square size.
		icon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The list is cast to Serializable, so its runtime type must implement that
				// interface. position is final so the listener keeps the tapped index.
				intent.putExtra(objkey, (Serializable) list);
				intent.putExtra("pos", position);
				intent.putExtra("url", HttpUrl.URL);
				intent.setClass(context, MaxImageActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
