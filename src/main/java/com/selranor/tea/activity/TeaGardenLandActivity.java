/*
 * Shows the plots of one tea garden, which the caller passes as a TeaGarden under the "objkey"
 * extra. init reads that extra, titles the screen with the garden's name and calls initData with
 * its id. initData posts a single first-page request, then fills the list with a
 * TeaGardenLandAdapter when the response holds plots.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.TeaGardenLandAdapter;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.model.TeaGardenLand;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

/**
 * 茶地之间的地块分布
 */
public class TeaGardenLandActivity extends TopActivity{
	
	PullToRefreshListView listview;
	
	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		setTitleText("茶园地块分布");
		listview = (PullToRefreshListView)findViewById(R.id.listview);
		
		// A missing extra skips the request, so the list stays empty and only the toast appears.
		TeaGarden teagarden = (TeaGarden) getIntent().getSerializableExtra("objkey");
		
		if(teagarden != null){
			setTitleText(teagarden.getName());
			initData(teagarden.getId());
		}else{
			Toast("该茶园暂时没有可用地块");
		}
	}

	void initData(int tid){
 
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// Only page 1 with 10 rows is ever requested, so a garden with 25 plots shows just its
		// first 10.
		params.put("pageIndex", 1);
		params.put("pageSize", 10);
		params.put("teagarden_id", tid);
		
		TeaHttpSyncClient.post(TeaGardenLandActivity.this, HttpUrl.TeaGarden.LANDLIST, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取所有茶园,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				
				dismissDialog();
				
				Results<TeaGardenLand> res = parseJsonToList(response, TeaGardenLand.class);
				
				// A null or empty contents list gets a toast instead of an adapter, so the list
				// keeps whatever it showed before.
				if(res.getContents() != null && res.getContents().size() > 0){
					listview.setAdapter(new TeaGardenLandAdapter(TeaGardenLandActivity.this, res.getContents()));
				}else{
					Toast("暂无可售地块");
				}
			}

			@Override
			public void onFailure(Exception error) {
				Toast("网络错误,请稍候重试!");
				dismissDialog();
			}
		}, String.class);
	}

}
