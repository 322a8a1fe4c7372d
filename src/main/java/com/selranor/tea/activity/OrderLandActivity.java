/*
 * Lists the plots bought under one order. The order's number from the intent and the stored user
 * id are posted to the order-lands endpoint, and the returned rows fill the pull-to-refresh list
 * through OrderLandAdapter.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.OrderLandAdapter;
import com.selranor.tea.model.Order;
import com.selranor.tea.model.OrderLand;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

/**
 * 已支付订单的地块,各自进入制茶订单
 */
public class OrderLandActivity extends TopActivity {

	PullToRefreshListView listview;

	@Override
	protected int contentView() {
		return R.layout.activity_pulltorefresh_listview;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("订单地块");
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		Order order = (Order) getIntent().getSerializableExtra(objkey);
		// Without an order nothing is requested, so the list stays empty.
		if (order == null) {
			Toast("订单信息错误,请稍候重试");
		} else {
			initData(order.getNumber());
		}
	}

	void initData(String number) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A stored User must exist, because getId() is read from it without a check.
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("order_no", number);
		TeaHttpSyncClient.post(this, HttpUrl.Order.LANDS, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取订单地块,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Results<OrderLand> res = parseJsonToList(response, OrderLand.class);
				// Only state 0 sets the adapter; any other state shows the server's message and
				// leaves the list empty.
				if (res.getState() == 0) {
					listview.setAdapter(new OrderLandAdapter(OrderLandActivity.this, res.getContents()));
				} else {
					Toast(res.getMsg());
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
