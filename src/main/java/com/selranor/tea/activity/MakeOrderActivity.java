/*
 * Shows the details and progress of one tea-making order. The order passed in under "objkey" is
 * used only for its number, which refreshes the full record from the server with the logged-in
 * user's id. The fields are then filled from that response, a seven-step state bar is drawn, and
 * the tea specs are listed in a two-column grid.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.LandAdapter;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.MakerOrder;
import com.selranor.tea.model.Tea;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.selranor.tea.view.stateprogress.StateProgressView;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：制茶订单详情
 * @file MakeOrderActivity.java
 */
public class MakeOrderActivity extends TopActivity {

	/**
	 * These views are looked up only when an order was passed in, so initData never runs with them
	 * unset.
	 */
	TextView time,address,maker,pack,tea,weight,season,number,name;
	EditText remark;
	NoScrollGridView gridview;
	StateProgressView state;
	
	@Override
	protected int contentView() {
		return R.layout.activity_makeorder;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("制茶订单详情");
		// A missing extra just shows a message, and the screen stays without data.
		MakerOrder order = (MakerOrder)getIntent().getSerializableExtra("objkey");
		if(order != null){
			
			name = (TextView)findViewById(R.id.maker_order_name);
			// This activity doesn't override onClick, so this click goes to the inherited handler.
			findViewById(R.id.maker_order_now).setOnClickListener(this);
			number = (TextView)findViewById(R.id.maker_order_number);
			time = (TextView)findViewById(R.id.maker_order_time);
			address = (TextView)findViewById(R.id.maker_order_address);
			maker = (TextView)findViewById(R.id.maker_order_maker);
			pack = (TextView)findViewById(R.id.maker_order_package);
			tea = (TextView)findViewById(R.id.maker_order_tea);
			weight = (TextView)findViewById(R.id.maker_order_weight);
			season = (TextView)findViewById(R.id.maker_order_season);
			remark = (EditText)findViewById(R.id.maker_order_remark);
			gridview = (NoScrollGridView)findViewById(R.id.maker_order_spec);
			state = (StateProgressView)findViewById(R.id.maker_order_state);
			
			initData(order.getNumber());
		}else{
			Toast("该订单不存在");
		}
	}
	
	void initData(String order_no){
		
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("order_no", order_no);
		// Requires a User already saved locally, as the login flow does on success.
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		
		TeaHttpSyncClient.post(this, HttpUrl.Order.MakerOrder , params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在查询订单的最新状态,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				final Result<MakerOrder> res = parseJsonToContent(response, MakerOrder.class);
				if(res.getState()==0){
					
					MakerOrder order = res.getContent();
					// The seven step names are fixed here, in order from confirmation to
					// completion.
					List<String> stateNames = new ArrayList<String>();
					stateNames.add("确认"); stateNames.add("茶园管理"); stateNames.add("采摘");
					stateNames.add("制作"); stateNames.add("包装"); stateNames.add("发货");
					stateNames.add("完成");
					
					// The server's state is 1-based, so state 1 marks the first step (index 0) and
					// state 7 the last (index 6).
					state.setItems(stateNames, order.getState()-1, 500);
					
					number.setText(order.getNumber());
					time.setText(order.getConfigtime());
					name.setText(order.getAcceptname() + "        " + order.getMobile());
					address.setText(order.getArea() + order.getAddress());
					maker.setText(order.getMakername());
					pack.setText(order.getGoodsname());
					tea.setText(order.getSeason());
					season.setText(order.getSeasontime());
					remark.setText(order.getRemark());
					// The maximum weight is shown with the jin unit appended, e.g. 5 becomes
					// "5市斤".
					weight.setText(order.getMax() + "市斤");
					
					List<Land> list = new ArrayList<Land>();
					// Each spec becomes one label of shape and weight, e.g. shape "A" with weight
					// 2 becomes "A(2市斤)".
					for(Tea temp : order.getSpec()){
						list.add(new Land(temp.getShape() + "(" + temp.getWeight() + "市斤)"));
					}
					gridview.setNumColumns(2);
					gridview.setAdapter(new LandAdapter(MakeOrderActivity.this, list,false));
				}else{
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception exception) {
				dismissDialog();
				Toast("网络错误,请稍候重试");									
			}
		}, String.class);
	}
}
