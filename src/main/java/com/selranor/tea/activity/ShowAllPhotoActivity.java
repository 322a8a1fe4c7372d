/*
 * Photo grid for one album folder; the folder name and the image paths arrive as intent extras.
 * Ticking an image's checkbox adds its path to the shared Bimp.tempSelectBitmap, up to
 * PublicWay.num paths, and unticking removes it. The finish button goes back to the screen kept in
 * TeaApplication.context, then finishes every picker screen registered in PublicWay.activityList.
 */
package com.selranor.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.Bimp;
import com.selranor.tea.util.PublicWay;
import com.valvivia.adapter.Adapter;

/**
 * 文件夹中的图片,勾选后完成
 */
public class ShowAllPhotoActivity extends TopActivity {
	Button ok;

	@Override
	protected int contentView() {
		return R.layout.plugin_camera_show_all_photo;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Registering here lets the finish button close this screen together with the other picker
		// screens.
		PublicWay.activityList.add(this);
		setTitleText(getIntent().getStringExtra("folderName"));
		ok = (Button) findViewById(R.id.showallphoto_ok_button);
		ok.setOnClickListener(this);
		GridView gridview = (GridView) findViewById(R.id.showallphoto_myGrid);
		gridview.setAdapter(new PhotoAdapter());
		count();
	}

	void count() {
		// Shows how many are picked against the limit; with three picked and num of 9, the label
		// ends in (3/9).
		ok.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showallphoto_ok_button:
			Intent intent = new Intent(this, ((TeaApplication) getApplication()).context.getClass());
			// CLEAR_TOP together with SINGLE_TOP returns to the existing instance of the caller's
			// class and drops the screens above it, instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			for (Activity activity : PublicWay.activityList) {
				activity.finish();
			}
			// Clearing the list keeps finished screens from being finished again on the next pick.
			PublicWay.activityList.clear();
			break;
		default:
			super.onClick(v);
		}
	}

	class PhotoAdapter extends Adapter<String> {
		PhotoAdapter() {
			super(ShowAllPhotoActivity.this, getIntent().getStringArrayListExtra("paths"));
		}

		@Override
		protected View customView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, null);
			ImageView image = ViewHolder.get(convertView, R.id.image_view);
			final CheckBox toggle = ViewHolder.get(convertView, R.id.toggle_button);
			final String path = list.get(position);
			image.setImageBitmap(Bimp.getBitmap(path, 200));
			// The checkbox is set from the shared selection every time, because a recycled row may
			// still show another image's state.
			toggle.setChecked(Bimp.tempSelectBitmap.contains(path));
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!toggle.isChecked()) {
						Bimp.tempSelectBitmap.remove(path);
					} else if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
						toggle.setChecked(false);
						Toast(R.string.only_choose_num);
					} else {
						Bimp.tempSelectBitmap.add(path);
					}
					count();
				}
			});
			return convertView;
		}
	}
}
