/*
 * Builds one pager page for each Banner, with the image at HttpUrl.URL plus its icon path
 * stretched to fit, and the banner name. A tap on a banner with no link URL opens NewsActivity for
 * type 5 or TeaGardenActivity for type 2, passing the banner under "objkey" with "from" set to
 * "banner". A banner with a link URL opens WebViewActivity with its name as title.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.NewsActivity;
import com.selranor.tea.activity.TeaGardenActivity;
import com.selranor.tea.activity.WebViewActivity;
import com.selranor.tea.model.Banner;
import com.valvivia.adapter.ViewPagerAdapter;
import com.valvivia.util.StringUtil;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class BannerAdapter extends ViewPagerAdapter<Banner> {

	public BannerAdapter(Context context, List<Banner> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position) {
		// Every page is inflated anew with no parent; nothing is recycled here.
		View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
		SyncImageView image = ViewHolder.get(view, R.id.banner_image);
		final Banner banner = list.get(position);
		image.setImageUrl(HttpUrl.URL + banner.getIconurl());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView name = ViewHolder.get(view, R.id.banner_name);
		name.setText(banner.getName());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// A link URL takes precedence over the type: a null or empty one routes by type,
				// anything else goes to the web view.
				if (StringUtil.isNullOrEmpty(banner.getLinkurl())) {
					bundle.putSerializable("objkey", banner);
					bundle.putString("from", "banner");
					if (banner.getType() == 5) {
						intent.setClass(context, NewsActivity.class);
					} else if (banner.getType() == 2) {
						intent.setClass(context, TeaGardenActivity.class);
					} else {
						// Any type other than 5 or 2 returns before starting an activity, so the
						// tap does nothing.
						return;
					}
				} else {
					bundle.putString("title", banner.getName());
					bundle.putString("url", banner.getLinkurl());
					intent.setClass(context, WebViewActivity.class);
				}
				// Extras are attached only after a branch has set the target class.
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return view;
	}

}
