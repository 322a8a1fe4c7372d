/*
 * Shows a tea garden's news feed. The garden passed in the intent supplies the header icon and
 * name, and its id drives one request for the first 20 entries. A non-empty result fills the list
 * through DynamicAdapter; an empty result or a failed request only shows a toast.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.DynamicAdapter;
import com.selranor.tea.model.Dynamic;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.view.SyncImageView;

import java.util.HashMap;

/**
 * 茶园动态
 */
public class DynamicActivity extends TopActivity {

	ListView listview;

	@Override
	protected int contentView() {
		return R.layout.activity_dynamic;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("茶园动态");
		listview = (ListView) findViewById(R.id.listview);
		TeaGarden tea = (TeaGarden) getIntent().getSerializableExtra(objkey);
		// When no garden is passed, nothing is requested and the toast reuses the no-news message.
		if (tea == null) {
			Toast("该茶园暂无动态");
			return;
		}
		SyncImageView icon = (SyncImageView) findViewById(R.id.dynamic_icon);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The server's icon path is appended to the API base URL; CENTER_CROP fills the view
		// without distorting the image.
		icon.setImageUrl(HttpUrl.URL + tea.getIconurl());
		((TextView) findViewById(R.id.dynamic_name)).setText(tea.getName());
		initData(tea.getId());
	}

	void initData(int id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("teagarden_id", id);
		// Only page 1, with 20 entries, is loaded; no further pages are requested.
		params.put("pageIndex", 1);
		params.put("pageSize", 20);
		TeaHttpSyncClient.post(this, HttpUrl.TeaGarden.DYNAMIC, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取茶园动态,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Results<Dynamic> res = parseJsonToList(response, Dynamic.class);
				if (res.getContents() != null && res.getContents().size() > 0) {
					listview.setAdapter(new DynamicAdapter(DynamicActivity.this, res.getContents()));
				} else {
					Toast("该茶园暂无动态");
				}
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试!");
			}
		}, String.class);
	}
}
