/*
 * Binds TeaGarden entries to cards with an icon, a name and four action areas. Each clickable
 * child gets the same style of listener, which picks a destination screen from the clicked view's
 * id. All navigation goes through TopActivity.jump, so the context must be a TopActivity.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.CameraListActivity;
import com.selranor.tea.activity.DynamicActivity;
import com.selranor.tea.activity.TeaGardenActivity;
import com.selranor.tea.activity.TeaGardenLandActivity;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class TeaGardenAdapter  extends Adapter<TeaGarden>{

	public TeaGardenAdapter(Context context, List<TeaGarden> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_teagarden, null);
		}
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.teagarden_icon);
		TextView title = ViewHolder.get(convertView, R.id.teagarden_title);
		final TeaGarden model = list.get(position);
		// Image URLs are built as HttpUrl.URL plus the relative icon path from the model.
		icon.setImageUrl(HttpUrl.URL+model.getIconurl());
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		title.setText(model.getName());
		
		// The icon is looked up again by id rather than reusing the icon variable, but both refer
		// to the same child view.
		onClick(ViewHolder.get(convertView, R.id.teagarden_icon),model);
		onClick(ViewHolder.get(convertView, R.id.teagarden_buy),model);
		onClick(ViewHolder.get(convertView, R.id.teagarden_video),model);
		onClick(ViewHolder.get(convertView, R.id.teagarden_camera),model);
		onClick(ViewHolder.get(convertView, R.id.teagarden_describe),model);
		return convertView;
	}
	/**
	 * Installs a listener whose switch maps the view id to a screen. Icon and describe open
	 * TeaGardenActivity with the garden. Video opens CameraListActivity with no garden passed.
	 * Camera opens DynamicActivity with the garden, and buy opens TeaGardenLandActivity with the
	 * garden. Any other id does nothing.
	 */
	private void onClick(View view, final TeaGarden model){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Two ids fall through to the same case, so tapping the picture or the description
				// opens the garden detail.
				case R.id.teagarden_icon:
				case R.id.teagarden_describe:
					((TopActivity)context).jump(TeaGardenActivity.class,model, false);
					break;
				case R.id.teagarden_video:
					((TopActivity)context).jump(CameraListActivity.class, false);
					break;
				case R.id.teagarden_camera:
					((TopActivity)context).jump(DynamicActivity.class,model, false);
					break;
				case R.id.teagarden_buy:
					((TopActivity)context).jump(TeaGardenLandActivity.class, model,false);
					break;
				}
			}
		});
	}
}
