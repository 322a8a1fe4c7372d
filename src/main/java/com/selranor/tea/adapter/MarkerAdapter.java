/*
 * Lists tea makers as item_maker rows with a photo, name, a fixed level label and signal text.
 * Tapping the photo or the row returns the chosen TeaMarker to MakerActivity's caller as an OK
 * result and closes the activity. For that reason the adapter only works inside a MakerActivity.
 */
package com.selranor.tea.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.MakerActivity;
import com.selranor.tea.model.TeaMarker;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

/**
 * 
 * 名师列表
 * 
 */
public class MarkerAdapter  extends Adapter<TeaMarker>{
	public MarkerAdapter(Context context,List<TeaMarker> list){
		super(context,list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = inflater.inflate(R.layout.item_maker, null);
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.maker_icon);
		TextView name = ViewHolder.get(convertView, R.id.maker_name);
		TextView level = ViewHolder.get(convertView, R.id.maker_levvel);
		TextView signalmax = ViewHolder.get(convertView, R.id.maker_signalmax);
		
		TeaMarker model = list.get(position);
		icon.setDefaultImage(R.drawable.empty_photo);
		icon.setImageUrl(HttpUrl.URL + model.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The name is shown after a leading "|" character.
		name.setText("|" + model.getName());
		level.setText("名师");
		signalmax.setText(model.getSignal());
		
		// The photo and the whole row each get their own listener, and both deliver the same
		// model.
		onClick(icon,model);
		onClick(convertView,model);
		
		return convertView;
	}
	
	/**
	 * Puts model under objkey in a result Intent, sets RESULT_OK and finishes the activity.
	 * context is cast to MakerActivity at tap time and throws if it is anything else.
	 */
	void onClick(View view,final TeaMarker model){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakerActivity activity = (MakerActivity)context;
				Intent intent = new Intent();
				intent.putExtra(objkey, model);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
	
}
