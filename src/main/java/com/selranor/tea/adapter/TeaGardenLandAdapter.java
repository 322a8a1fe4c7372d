/*
 * Lists the plots of a tea garden with icon, name, sold count and remaining count. Tapping a row
 * passes that plot to BuyLandActivity through TopActivity.jump, so the context must be a
 * TopActivity.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.BuyLandActivity;
import com.selranor.tea.model.TeaGardenLand;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class TeaGardenLandAdapter extends Adapter<TeaGardenLand>{

	public TeaGardenLandAdapter(Context context, List<TeaGardenLand> list) {
		super(context, list);
	}

	@Override
	protected View customView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_teagarden_land, null);
		}
		
		// Final so the row's click listener refers to this bind's plot.
		final TeaGardenLand land = list.get(position);
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.teagardenland_icon);
		TextView name = ViewHolder.get(convertView, R.id.teagardenland_title);
		TextView count = ViewHolder.get(convertView, R.id.teagardenland_count);
		TextView num = ViewHolder.get(convertView, R.id.teagardenland_num);
		icon.setImageUrl(HttpUrl.URL+land.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		name.setText(land.getName());
		// getNum is the sold quantity; it is also subtracted below to get the remaining quantity.
		count.setText("已售:"+land.getNum());
		// Remaining is the total minus the sold count; for example, a count of 100 with 30 sold
		// shows "剩余:70". The result is not clamped, so a sold count above the total shows a
		// negative number.
		num.setText("剩余:"+(land.getCount()-land.getNum()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TopActivity)context).jump(BuyLandActivity.class, land,false);
			}
		});
		return convertView;
	}
}
