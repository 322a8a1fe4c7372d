/*
 * Shows news items in item_news rows with like, share, comment and view counts, plus a title,
 * summary, time and icon. A tap puts the News under "objkey" and "news" under "from" in a Bundle.
 * It then opens NewsActivity through TopActivity.jump, so the context must be a TopActivity.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.NewsActivity;
import com.selranor.tea.model.News;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

/**
 * 
 * 新闻列表
 * 
 */
public class NewsAdapter extends Adapter<News> {

	public NewsAdapter(Context context, List<News> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_news, null);

		TextView zan = ViewHolder.get(convertView, R.id.news_zan);
		TextView share = ViewHolder.get(convertView, R.id.news_share);
		TextView comment = ViewHolder.get(convertView, R.id.news_comment);
		TextView browse = ViewHolder.get(convertView, R.id.news_browse);
		TextView title = ViewHolder.get(convertView, R.id.news_title);
		TextView summary = ViewHolder.get(convertView, R.id.news_summary);
		TextView time = ViewHolder.get(convertView, R.id.news_time);
		SyncImageView icon = ViewHolder.get(convertView, R.id.news_icon);

		final News news = list.get(position);

		// The counters are turned into Strings because setText(int) reads an int as a string
		// resource id.
		zan.setText(news.getZan() + "");
		share.setText(news.getShare() + "");
		comment.setText(news.getComment() + "");
		browse.setText(news.getBrowse() + "");
		title.setText(news.getName());
		time.setText(news.getName());
		summary.setText(news.getSummary());
		// This later call decides the text the time view finally shows.
		time.setText(news.getCreatetime());
		// The icon uses the HttpUrl.URL prefix, not the IMAGE prefix used for avatars.
		icon.setImageUrl(HttpUrl.URL + news.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A Bundle carries both entries so jump can hand them to NewsActivity together.
				Bundle bundle = new Bundle();
				bundle.putSerializable("objkey", news);
				bundle.putString("from", "news");
				((TopActivity) context).jump(NewsActivity.class, bundle, false);
			}
		});
		return convertView;
	}

}
