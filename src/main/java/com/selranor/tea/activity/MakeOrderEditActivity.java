/*
 * Lets the user configure the tea-making order passed in the "objkey" extra, and posts the result.
 * The user splits the order's weight between green and red tea, picks a green-tea shape from a
 * bottom popup wheel, and chooses an address and a tea maker in other screens. Those two choices
 * come back through onActivityResult and stay in addressmodel and teamodel until save reads their
 * ids.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.SelectYearAdapter;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.MakerOrder;
import com.selranor.tea.model.Tea;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.model.Year;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Return;
import com.valvivia.view.wheelview.OnWheelChangedListener;
import com.valvivia.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MakeOrderEditActivity extends TopActivity {
	TextView address, green_weight, red_weight, maker, green_shape;
	Address addressmodel;
	TeaMarker teamodel;
	EditText remark;
	/**
	 * Once an order is bound, these two always sum to order.getMax(), because every step button
	 * moves exactly 0.5 from one to the other.
	 */
	double greenWeight, redWeight;
	MakerOrder order;

	/**
	 * The bottom popup that holds the green-shape wheel; initPopYear builds it together with its
	 * animated content and its wheel.
	 */
	PopupWindow pop_year;
	LinearLayout year_layout;
	WheelView wheelview;

	@Override
	protected int contentView() {
		return R.layout.activity_makeorder_edit;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("配置制茶订单");
		// Without an order, none of the views below are looked up or given listeners, and the
		// screen only shows a toast.
		order=(MakerOrder) getIntent().getSerializableExtra("objkey");
		if(order!=null)
		{
		findViewById(R.id.makeorder_address).setOnClickListener(this);
		address = (TextView) findViewById(R.id.makeorder_address_text);
		maker = (TextView) findViewById(R.id.makeorder_maker_text);
		green_weight = (TextView) findViewById(R.id.makerorder_green_weight);
		green_shape = (TextView) findViewById(R.id.makerorder_green_shape);
		red_weight = (TextView) findViewById(R.id.makerorder_red_weight);

		TextView number = (TextView) findViewById(R.id.makeorder_number);
		TextView weight = (TextView) findViewById(R.id.makeorder_weight);
		TextView tea = (TextView) findViewById(R.id.makeorder_tea);
		TextView season_time = (TextView) findViewById(R.id.makeorder_season);
		remark = (EditText) findViewById(R.id.makeorder_remark);

		findViewById(R.id.makerorder_green_less).setOnClickListener(this);
		findViewById(R.id.makerorder_green_add).setOnClickListener(this);
		findViewById(R.id.makerorder_red_less).setOnClickListener(this);
		findViewById(R.id.makerorder_red_add).setOnClickListener(this);

		findViewById(R.id.makeorder_maker).setOnClickListener(this);
		findViewById(R.id.makeorder_submit).setOnClickListener(this);
		findViewById(R.id.makerorder_green_shape_select).setOnClickListener(
				this);

		number.setText(order.getNumber());
		tea.setText(order.getSeason());
		season_time.setText(order.getSeasontime());
		weight.setText(order.getMax() + "市斤");
		// Example: an order with max 10 starts as 10 green and 0 red.
		greenWeight = order.getMax();
		redWeight = 0;
		green_weight.setText(order.getMax()+"");
		// Matches the first wheel option, so the label is correct before the wheel is turned.
		green_shape.setText("卷曲型（碧螺春）");
		red_weight.setText("0");
		
		initPopYear();
		}else{
			Toast("该订单已删除,请重新查询");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makeorder_submit:
			save();
			break;
		// The "maker" extra tells the address list where it was opened from. Its result arrives in
		// onActivityResult under request code 1001; the maker picker below uses 1002.
		case R.id.makeorder_address:
			Intent intent = new Intent(this, MyAddressActivtity.class);
			intent.putExtra("objkey", "maker");
			startActivityForResult(intent, 1001);
			break;
		case R.id.makeorder_maker:
			Intent maker = new Intent(this, MakerActivity.class);
			startActivityForResult(maker, 1002);
			break;
		// Moves 0.5 from green to red, so 10/0 becomes 9.5/0.5. The guard stops green from going
		// below zero, and the other three cases mirror this.
		case R.id.makerorder_green_less:
			if (greenWeight > 0) {
				greenWeight -= 0.5;
				redWeight += 0.5;
				green_weight.setText(greenWeight + "");
				red_weight.setText(redWeight + "");
			}
			break;
		case R.id.makerorder_green_add:
			if (greenWeight < order.getMax()) {
				greenWeight += 0.5;
				redWeight -= 0.5;
				green_weight.setText(greenWeight + "");
				red_weight.setText(redWeight + "");
			}
			break;
		case R.id.makerorder_red_less:
			if (redWeight > 0) {
				redWeight -= 0.5;
				greenWeight += 0.5;
				green_weight.setText(greenWeight + "");
				red_weight.setText(redWeight + "");
			}
			break;
		// The slide-in animation starts on the content before the popup is shown at the bottom of
		// parentView.
		case R.id.makerorder_green_shape_select:
			year_layout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop_year.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.makerorder_red_add:
			if (redWeight < order.getMax()) {
				redWeight += 0.5;
				greenWeight -= 0.5;
				green_weight.setText(greenWeight + "");
				red_weight.setText(redWeight + "");
			}
			break;
		// The popup's cancel button reaches this listener because initPopYear registers it.
		// Clearing the animation resets the content for the next showing.
		case R.id.land_select_year_cancle:
			pop_year.dismiss();
			year_layout.clearAnimation();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * While the address or maker label still equals its prompt text, no selection has come back
	 * yet, so the method only toasts. Otherwise it posts the configuration.
	 */
	void save() {
		if (address.getText().equals("请添加收货地址")) {
			Toast("请您完善收货地址再提交保存");
		} else if (maker.getText().equals("请选择制茶师")) {
			Toast("请您选择制茶师再提交保存");
		} else {
			// Only non-zero weights become entries, red before green. For example, 7.5 green with
			// 2.5 red gives two entries, while 10 green with 0 red gives one entry labelled with
			// the chosen shape.
			List<Tea> list = new ArrayList<>();
			if (redWeight > 0) {
				list.add(new Tea(redWeight, "功夫红茶"));
			}
			if (greenWeight > 0) {
				list.add(new Tea(greenWeight, green_shape.getText().toString()));
			}
			HashMap<String, Object> par = new HashMap<>();
			par.put("order_no", order.getNumber());
			par.put("maker_id", teamodel.getId());
			par.put("book_id", addressmodel.getId());
			par.put("goods_id", 1);
			par.put("remark", remark.getText().toString());
			par.put("tea", list);

			// The reply is parsed as a Return. State 0 opens MakeOrderActivity with this order;
			// any other state toasts the server's message.
			TeaHttpSyncClient.post(this, HttpUrl.Order.Config, par,
					new HttpCallBack<Return>() {
						@Override
						public void onStartRequest() {
							showDialog("正在完成配置信息,请稍候...");
						}

						@Override
						public void onSuccess(Return res) {
							dismissDialog();
							if(res.getState()==0){
								jump(MakeOrderActivity.class, order, true);
							}else{
								Toast(res.getMsg());
							}
						}

						@Override
						public void onFailure(Exception exception) {
							dismissDialog();
							Toast("网络错误,请稍候重试");
						}
					}, Return.class);
		}
	}

	/**
	 * Builds the popup once. Being focusable and outside-touchable with a non-null background lets
	 * an outside touch or the back key dismiss it.
	 */
	void initPopYear() {
		pop_year = new PopupWindow(this);
		pop_year.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop_year.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_year.setBackgroundDrawable(new BitmapDrawable());
		pop_year.setFocusable(true);
		pop_year.setOutsideTouchable(true);
		View year_view = this.getLayoutInflater().inflate(
				R.layout.item_pop_year, null);
		year_view.findViewById(R.id.land_select_year_cancle).setOnClickListener(
				this);
		year_layout = (LinearLayout) year_view
				.findViewById(R.id.land_year_select_layout);
		pop_year.setContentView(year_view);
		initWheelView(year_view);
	}

	void initWheelView(View view) {
		wheelview = (WheelView) view.findViewById(R.id.land_year_select);
		final List<Year> yearlist = new ArrayList<Year>();
		yearlist.add(new Year(1, "卷曲型（碧螺春）"));
		yearlist.add(new Year(2, "伸直型（毛峰）"));
		yearlist.add(new Year(3, "扁平型（龙井）"));

		wheelview.setBackgroundColor(Color.WHITE);
		wheelview.setViewAdapter(new SelectYearAdapter(this, yearlist));
		wheelview.setWheelBackground(R.color.white);
		wheelview.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index into yearlist. The shown text is what save sends as
				// the green entry's label.
				Year temp = yearlist.get(newValue);
				green_shape.setText(temp.getText());
			}
		});
	}

	/**
	 * Both pickers return a Serializable under "objkey". A cancelled result leaves the previous
	 * choice and its label unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			addressmodel = (Address) data.getSerializableExtra("objkey");
			if (addressmodel != null) {
				address.setText(addressmodel.getAcceptName()
						+ "      "
						+ addressmodel.getMobile()
						+ "\n\r"
						+ addressmodel.getArea()
						+ addressmodel.getAddress());
			}

		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			teamodel = (TeaMarker) data.getSerializableExtra("objkey");
			if (teamodel != null) {
				maker.setText(teamodel.getName());
			}
		}
	}
}
