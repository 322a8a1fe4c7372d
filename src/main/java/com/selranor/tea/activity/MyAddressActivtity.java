/*
 * Lists the user's delivery addresses in a pull-to-refresh list, with a header button that opens
 * EditAddressActivity to add one. The "objkey" extra is kept in from and handed to AddressAdapter.
 * MakeOrderEditActivity passes "maker" there, opens this screen for a result with code 1001, and
 * reads the chosen Address back from "objkey".
 */
package com.selranor.tea.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.AddressAdapter;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class MyAddressActivtity extends TopActivity {
	PullToRefreshListView listview;
	/**
	 * getStringExtra overwrites the empty initial value, so from is null when the activity is
	 * opened without the "objkey" extra.
	 */
	private String from = "";

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("收货地址");
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("新增");
		// setCompoundDrawables draws the drawable within its own bounds, so the bounds are set to
		// a 24dp square first.
		Drawable icon = getResources().getDrawable(R.drawable.icon_address);
		icon.setBounds(0, 0, ScreenSizeUtil.dip2px(this, 24),
				ScreenSizeUtil.dip2px(this, 24));
		from = getIntent().getStringExtra("objkey");
		right_btn.setCompoundDrawables(icon, null, null, null);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getAddress();
			}
		});
		getAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			jump(EditAddressActivity.class, false);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	/**
	 * Requests page 1 of up to 20 addresses for the stored user. Each reply builds a new adapter,
	 * so a refresh replaces the list.
	 */
	void getAddress() {
		HashMap<String, Object> par = new HashMap<>();
		par.put("user_id", CookieUtil.getValue(this, User.class).getId());
		par.put("pageIndex", 1);
		par.put("pageSize", 20);
		TeaHttpSyncClient.post(this, HttpUrl.Address.List, par,
				new HttpCallBack<String>() {
					@Override
					public void onStartRequest() {
						showDialog("正在获取最新收货地址,请稍候...");
					}

					@Override
					public void onSuccess(String body) {
						dismissDialog();
						Results<Address> res = parseJsonToList(body,
								Address.class);
						listview.onRefreshComplete();
						if (res.getState() == 0) {
							listview.setAdapter(new AddressAdapter(
									MyAddressActivtity.this, res.getContents(), from));
						} else {
							Toast(res.getMsg());
						}
					}

					@Override
					public void onFailure(Exception exception) {
						dismissDialog();
						listview.onRefreshComplete();
						Toast("网络错误,请稍候重试...");
					}
				}, String.class);
	}
}
