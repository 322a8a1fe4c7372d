/*
 * Binds TeaMarker profiles to rows with icon, name, a fixed title label and the signal text shown
 * in two places. Taps on the icon, description, share button and the row itself all go through one
 * listener style. The share id triggers the application's share dialog, and every other view opens
 * TeaMarkerActivity with the model. The application object must be a TeaApplication for sharing to
 * work.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.activity.TeaMarkerActivity;
import com.selranor.tea.model.TeaMarker;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class TeaMarkerAdapter  extends Adapter<TeaMarker>{

	public TeaMarkerAdapter(Context context, List<TeaMarker> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_teamaker, null);
		}
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.teamarker_icon);
		TextView name = ViewHolder.get(convertView, R.id.teamarker_name);
		TextView level = ViewHolder.get(convertView, R.id.teamarker_levvel);
		TextView signal = ViewHolder.get(convertView, R.id.teamarker_signal);
		TextView describe = ViewHolder.get(convertView, R.id.teamarker_describe);
		TextView signalmax = ViewHolder.get(convertView, R.id.teamarker_signalmax);
		final TeaMarker model = list.get(position);
		
		// The default image is set before the URL, so a placeholder is in place while the remote
		// icon loads.
		icon.setDefaultImage(R.drawable.empty_photo);
		icon.setImageUrl(HttpUrl.URL+model.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText("|"+model.getName());
		// The label is a fixed string, whereas the share title below uses the model's own level.
		level.setText("名师");
		signal.setText(model.getSignal());
		// Both views show the same signal text.
		signalmax.setText(model.getSignal());
		
		onClick(icon, model);
		onClick(describe, model);
		onClick(ViewHolder.get(convertView, R.id.teamarker_share), model);
		onClick(convertView, model);
		return convertView;
	}
	/**
	 * Routes by view id: teamarker_share shares the profile, and every other id, meaning icon,
	 * description or row, opens the detail screen.
	 */
	void onClick(View view, final TeaMarker model){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.teamarker_share:
					((TeaApplication)context.getApplicationContext()).showShare(
							model.getLevel()+"|"+model.getName(),
							HttpUrl.webview(6,model.getId()),
							model.getSignal(), "",CookieUtil.getCachedir()
							+FileUtil.modifiedFileName(HttpUrl.URL+model.getIconurl()));
					break;
				default:
					// Packs the model under "objkey", the key the shop row also uses for
					// GoodsActivity.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("objkey", model);
					intent.putExtras(bundle);
					intent.setClass(context, TeaMarkerActivity.class);
					context.startActivity(intent);
					break;
				}
			}
		});
	}
}
