/*
 * Lists the tea makers available for selection in a pull-to-refresh list, loading on start and on
 * each pull. MakeOrderEditActivity opens this screen for a result with request code 1002 and reads
 * the chosen TeaMarker from the "objkey" extra.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.MarkerAdapter;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class MakerActivity extends TopActivity {
	PullToRefreshListView listview;

	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		initData();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});
	}

	/**
	 * Sends the same first page of 20 every time, so a refresh swaps in a fresh adapter instead of
	 * appending.
	 */
	void initData() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("pageIndex", 1);
		params.put("pageSize", 20);

		TeaHttpSyncClient.post(this, HttpUrl.TeaMarker.LIST, params,
				new HttpCallBack<String>() {
					@Override
					public void onStartRequest() {
						showDialog("正在查询可选择的制茶师,请稍候...");
					}

					@Override
					public void onSuccess(String body) {
						dismissDialog();
						listview.onRefreshComplete();
						// State 0 shows the makers; anything else toasts the server message.
						Results<TeaMarker> res = parseJsonToList(body,
								TeaMarker.class);
						if (res.getState() == 0) {
							listview.setAdapter(new MarkerAdapter(
									MakerActivity.this, res.getContents()));
						} else {
							Toast(res.getMsg());
						}
					}

					@Override
					public void onFailure(Exception exception) {
						dismissDialog();
						Toast("网络错误,请稍候重试");
						listview.onRefreshComplete();
					}
				}, String.class);
	}

}
