/*
 * Lists photo folders in a grid backed by FolderAdapter and adds itself to PublicWay.activityList
 * on init. The back button starts the activity class held in TeaApplication's context field and
 * then finishes this one, while every other click goes to the inherited handler.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.adapter.FolderAdapter;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.PublicWay;
import com.selranor.tea.util.Res;

public class ImageFileActivity extends TopActivity {
	private FolderAdapter folderAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of that activity in the task
			// and closes the activities above it, rather than stacking a new copy.
			intent.setClass(ImageFileActivity.this, ((TeaApplication) getApplication()).context.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		PublicWay.activityList.add(this);
		back.setText("发布新帖");
		// The grid's id is looked up by name through Res rather than through R.
		GridView gridView = (GridView) findViewById(Res.getWidgetID("fileGridView"));
		title.setText(R.string.photo);

		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);

	}

	@Override
	protected int contentView() {
		return R.layout.plugin_camera_image_file;
	}
}
