/*
 * Shows notes as item_note rows with author avatar, nickname, signature, formatted time, optional
 * text, an optional image grid and four counters. Each call sets every field again, since rows are
 * recycled. It then attaches a listener that starts NoteActivity with this note under objkey.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.NoteActivity;
import com.selranor.tea.model.Note;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncRoundImageView;

import java.util.List;

/**
 * 
 * 笔记列表
 *
 */
public class NoteAdapter extends Adapter<Note>{
	
	public NoteAdapter(Context context,List<Note> list){
		super(context,list);
	}
	
	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = inflater.inflate(R.layout.item_note, null);
		
		NoScrollGridView gridview = ViewHolder.get(convertView, R.id.note_image);
		TextView name = ViewHolder.get(convertView,R.id.note_nickname);
		TextView signal = ViewHolder.get(convertView, R.id.note_signal);
		TextView date = ViewHolder.get(convertView, R.id.note_date);
		TextView content = ViewHolder.get(convertView, R.id.note_content);
		TextView browse = ViewHolder.get(convertView, R.id.note_browse);
		TextView zan = ViewHolder.get(convertView, R.id.note_zan);
		TextView share = ViewHolder.get(convertView, R.id.note_share);
		TextView comment = ViewHolder.get(convertView, R.id.note_comment);
		SyncRoundImageView icon = ViewHolder.get(convertView,R.id.note_user_icon);
		
		Note model = list.get(position);
		
		// The avatar uses the IMAGE prefix, as comment rows do.
		icon.setImageUrl(HttpUrl.IMAGE + model.getAvatar());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText(model.getNick_name());
		signal.setText(model.getSignature());
		date.setText(DateTimeUtil.getTimeFormatText(model.getCreatetime(),"yyyy-MM-dd HH:mm:ss"));
		
		// A null or empty content hides the text view. Both branches set visibility so a reused
		// row from a note with text does not keep showing it.
		if(StringUtil.isNullOrEmpty(model.getContent()))
			content.setVisibility(View.GONE);
		else {
			content.setVisibility(View.VISIBLE);
			content.setText(model.getContent());
		}
		
		// The grid shows only when the list holds at least one image, and both null and empty
		// lists hide it.
		if(model.getImages() != null && model.getImages().size() > 0){
			gridview.setVisibility(View.VISIBLE);
			gridview.setAdapter(new NoteImageAdapter(context, model.getImages()));
		}else{
			gridview.setVisibility(View.GONE);
		}
		
		// Counters are appended to "" so setText receives a String rather than a resource id.
		zan.setText(model.getZan() + "");
		comment.setText(model.getComment() + "");
		share.setText(model.getShare() + "");
		browse.setText(model.getBrowse() + "");
		
		onClick(convertView,model);
		
		return convertView;
	}
	
	/**
	 * Sets a click listener bound to this row's note. It is called on every bind, so a recycled
	 * row opens the note it now shows, not the one it held before.
	 */
	void onClick(View v, final Note note){
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NoteActivity.class);
				intent.putExtra(objkey, note);
				context.startActivity(intent);
			}
		});
	}

}
