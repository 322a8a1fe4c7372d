/*
 * Carousel pages for goods: each page is a new image view that loads the API base URL plus the
 * goods' icon path, stretched to fill the view with FIT_XY.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.model.Goods;
import com.valvivia.adapter.ViewPagerAdapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

/**
 * 商城轮播图
 */
public class ShopGalleryAdapter extends ViewPagerAdapter<Goods> {

	public ShopGalleryAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position) {
		SyncImageView image = new SyncImageView(context);
		image.setImageUrl(HttpUrl.URL + list.get(position).getIcon());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		return image;
	}
}
