/*
 * Lists tea gardens in a pull-to-refresh list. init finds the list view and calls initData.
 * initData posts one request for the first page, parses the response into TeaGarden rows and binds
 * them through a TeaGardenAdapter.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.TeaGardenAdapter;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

/**
 * 所有茶农茶园集合
 */
public class TeaGardenListActivity extends TopActivity{
	
	PullToRefreshListView listview;
	
	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		setTitleText("沃农茶园");
		
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		
		initData();
	}

	void initData(){
 
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("pageIndex", 1);
		params.put("pageSize", 10);
		// user_id is sent as 0 here, whereas the plot screen filters by teagarden_id.
		params.put("user_id", 0);
		
		TeaHttpSyncClient.post(TeaGardenListActivity.this, HttpUrl.TeaGarden.LIST, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取所有茶园,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				
				dismissDialog();
				
				Results<TeaGarden> res = parseJsonToList(response, TeaGarden.class);
				// Unlike the plot screen, there is no empty check: contents go to the adapter
				// exactly as parsed.
				listview.setAdapter(new TeaGardenAdapter(TeaGardenListActivity.this, res.getContents()));
				
			}

			@Override
			public void onFailure(Exception error) {
				Toast("网络错误,请稍候重试!");
				dismissDialog();
			}
		}, String.class);
	}

}
