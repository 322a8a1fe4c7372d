/*
 * Pages through Images as zoomable views, each loading the prefix given at construction plus the
 * image's url, so the caller chooses the server prefix.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;

import com.selranor.tea.model.Image;
import com.valvivia.adapter.ViewPagerAdapter;
import com.valvivia.view.ZoomSyncImageView;

import java.util.List;

public class MaxImageAdapter extends ViewPagerAdapter<Image> {
	/**
	 * Read on every customView call, so changing it affects only pages created afterwards.
	 */
	public String url;
	
	public MaxImageAdapter(Context context, List<Image> list,String url) {
		super(context, list);
		this.url = url;
	}

	@Override
	protected View customView(int position) {
		ZoomSyncImageView image = new ZoomSyncImageView(context);
		image.setImageUrl(url + list.get(position).getUrl());
		return image;
	}

}
