/*
 * Shows the current user's College records in a pull-to-refresh list, loading on start and again
 * on each pull. Each reply either installs a new CollegeAdapter over the returned contents or
 * toasts the server message.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.CollegeAdapter;
import com.selranor.tea.model.College;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class MyCollegeActivity extends TopActivity {
	PullToRefreshListView listview;
	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText(R.string.my_college);
		 
		listview=(PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});
		initData();
	}
	
	/**
	 * Always fetches page 1 with 20 rows for the user id held by CookieUtil, so a refresh reloads
	 * the same first page.
	 */
	void initData(){
		HashMap<String, Object> par=new HashMap<>();
		par.put("user_id", CookieUtil.getValue(this, User.class).getId());
		par.put("pageIndex", 1);
		par.put("pageSize", 20);
		TeaHttpSyncClient.post(this, HttpUrl.User.College, par, new HttpCallBack<String>() {
			@Override
			public void onStartRequest() {
				showDialog("正在查询您的收藏信息,请稍候...");
			}
			@Override
			public void onSuccess(String body) {
				dismissDialog();
				Results<College> res=parseJsonToList(body, College.class);
				if(res.getState()==0){
					listview.setAdapter(new CollegeAdapter(MyCollegeActivity.this, res.getContents()));
				}else{
					Toast(res.getMsg());
				}
				// Runs after the result is handled on both the success and the error-state path.
				// onFailure stops the indicator as well.
				listview.onRefreshComplete();
			}
			@Override
			public void onFailure(Exception exception) {
				dismissDialog();
				listview.onRefreshComplete();
				Toast("网络错误,请稍候重试!");
			}
		}, String.class);
	}
}
