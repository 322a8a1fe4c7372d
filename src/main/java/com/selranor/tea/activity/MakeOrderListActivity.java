/*
 * Shows the tea-making orders for one order and one land plot, both taken from intent extras, in a
 * pull-to-refresh list. init loads the list once and hooks the same request to the pull gesture.
 * Each reply replaces the adapter.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.MakerOrderAdapter;
import com.selranor.tea.model.MakerOrder;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class MakeOrderListActivity extends TopActivity {
	PullToRefreshListView listview;

	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		setTitleText("茶叶制作订单");
		// Missing extras default to 0, which fails the check below. In that case no request is
		// made and no refresh listener is set.
		final int order_id = getIntent().getIntExtra("order_id", 0);
		final int id = getIntent().getIntExtra("id", 0);
		if (order_id > 0 && id > 0) {
			initData(order_id, id);
			listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					initData(order_id, id);
				}
			});
		} else {
			Toast("该地块暂无制作订单");
		}
	}

	/**
	 * Always asks for page 1 with up to 40 rows, so a refresh reloads the list rather than
	 * appending to it. The user id is read from the stored User.
	 */
	void initData(int order_id, int land_id) {
		HashMap<String, Object> par = new HashMap<>();
		par.put("pageIndex", 1);
		par.put("pageSize", 40);
		par.put("user_id", CookieUtil.getValue(this, User.class).getId());
		par.put("order_id", order_id);
		par.put("land_id", land_id);
		TeaHttpSyncClient.post(this, HttpUrl.Order.MakerOrderList, par,
				new HttpCallBack<String>() {
					@Override
					public void onStartRequest() {
						showDialog("正在查询最新制茶订单,请稍候...");
					}

					@Override
					public void onSuccess(String body) {
						dismissDialog();
						// The refresh indicator is stopped in both callbacks, so a pull never
						// leaves it spinning.
						listview.onRefreshComplete();
						// State 0 shows the returned contents; any other state toasts the server
						// message.
						Results<MakerOrder> res = parseJsonToList(body,
								MakerOrder.class);
						if (res.getState() == 0) {
							listview.setAdapter(new MakerOrderAdapter(
									MakeOrderListActivity.this, res
											.getContents()));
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
