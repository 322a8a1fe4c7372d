/*
 * Binds each Comment to an item_comment row: avatar, nickname, signature, formatted creation time,
 * optional text and an optional image grid. A row is inflated only when no recycled view is passed
 * in. Every field is then set again on each call, so a reused row never keeps data from the
 * position it showed before.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.model.Comment;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncRoundImageView;

import java.util.List;

public class CommentAdapter extends Adapter<Comment> {
	public CommentAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied at this point.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_comment, null);
		
		NoScrollGridView gridview = ViewHolder.get(convertView, R.id.comment_image);
		TextView name = ViewHolder.get(convertView, R.id.comment_nickname);
		TextView signal = ViewHolder.get(convertView, R.id.comment_signal);
		TextView date = ViewHolder.get(convertView, R.id.comment_date);
		TextView content = ViewHolder.get(convertView, R.id.comment_content);
		SyncRoundImageView icon = ViewHolder.get(convertView,R.id.comment_user_icon);
		
		Comment model = list.get(position);
		
		// Avatars take the HttpUrl.IMAGE prefix, while the other images in these adapters use
		// HttpUrl.URL.
		icon.setImageUrl(HttpUrl.IMAGE + model.getAvatar());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText(model.getNick_name());
		signal.setText(model.getSignature());
		date.setText(DateTimeUtil.getTimeFormatText(model.getCreatetime(),"yyyy-MM-dd HH:mm:ss"));
		
		// Visibility is set in both branches because a recycled row may still be hidden or shown
		// from an earlier comment.
		if(StringUtil.isNullOrEmpty(model.getContent()))
			content.setVisibility(View.GONE);
		else {
			content.setVisibility(View.VISIBLE);
			content.setText(model.getContent());
		}
		
		// The grid appears only when there is at least one image, and both a null list and an
		// empty list hide it.
		if(model.getImages() != null && model.getImages().size() > 0){
			gridview.setVisibility(View.VISIBLE);
			// A new NoteImageAdapter is built on every bind over this comment's own image list.
			gridview.setAdapter(new NoteImageAdapter(context, model.getImages()));
		}else{
			gridview.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
}
