/*
 * Supplies pager pages for a list of Images, each loading HttpUrl.URL plus the image's url and
 * stretched with FIT_XY.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.model.Image;
import com.valvivia.adapter.ViewPagerAdapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class ImageAdapter extends ViewPagerAdapter<Image> {

	public ImageAdapter(Context context, List<Image> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position) {
		// A fresh view is created on every call, so nothing is reused between pages.
		SyncImageView iv = new SyncImageView(context);
		iv.setImageUrl(HttpUrl.URL + list.get(position).getUrl());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
}
