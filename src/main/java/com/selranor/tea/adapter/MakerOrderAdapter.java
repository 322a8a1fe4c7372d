/*
 * Shows maker orders in item_maker_order rows with number, delivery time, season, a state label,
 * tea weight and creation time. getState turns the numeric state into the label shown. A row tap
 * passes the order through TopActivity.jump: to MakeOrderEditActivity when the state is 0, and to
 * MakeOrderActivity otherwise. This means the adapter needs a TopActivity context.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.activity.MakeOrderActivity;
import com.selranor.tea.activity.MakeOrderEditActivity;
import com.selranor.tea.model.MakerOrder;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;

import java.util.List;

public class MakerOrderAdapter extends Adapter<MakerOrder> {
	public MakerOrderAdapter(Context context, List<MakerOrder> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_maker_order, null);
		
		TextView number = ViewHolder.get(convertView, R.id.makerorder_number);
		TextView seasontime = ViewHolder.get(convertView, R.id.makerorder_seasontime);
		TextView season = ViewHolder.get(convertView, R.id.makerorder_season);
		TextView state = ViewHolder.get(convertView, R.id.makerorder_state);
		TextView max = ViewHolder.get(convertView, R.id.makerorder_max);
		TextView createtime = ViewHolder.get(convertView, R.id.makerorder_createtime);
		
		final MakerOrder order = list.get(position);
		
		number.setText("订单号:" + order.getNumber());
		seasontime.setText("交付时间:" + order.getSeasontime());
		season.setText(order.getSeason());
		// The numeric state is never shown directly; getState supplies the text.
		state.setText(getState(order.getState()));
		max.setText("茶叶重量:" + order.getMax() + "市斤");
		createtime.setText(order.getCreatetime());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only state 0 opens the editor, and every other state opens the plain order
				// screen. A context that is not a TopActivity makes the cast throw at tap time.
				if(order.getState() == 0)
					((TopActivity)context).jump(MakeOrderEditActivity.class,order, false);
				else
					((TopActivity)context).jump(MakeOrderActivity.class,order, false);
			}
		});
		return convertView;
	}

	/**
	 * Maps states 0 through 7 to fixed labels. Any other value, negative or above 7, falls to the
	 * default and gets the same label as 0. For example, 6 returns "已发货", and 9 returns "订单生成"
	 * just like 0.
	 */
	private String getState(int state) {
		String res = "";
		switch (state) {
		case 0:
			res = "订单生成";
			break;
		case 1:
			res = "确认订单";
			break;
		case 2:
			res = "土地管理";
			break;
		case 3:
			res = "茶园采摘";
			break;
		case 4:
			res = "茶叶制作";
			break;
		case 5:
			res = "茶叶包装";
			break;
		case 6:
			res = "已发货";
			break;
		case 7:
			res = "交易完成";
			break;
		default:
			res = "订单生成";
			break;
		}
		return res;
	}
}
