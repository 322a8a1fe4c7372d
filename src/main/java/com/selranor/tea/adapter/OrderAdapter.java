/*
 * Binds Order records to rows showing garden and land names, cell count, amount, time, order
 * number, years and a status label. One listener class serves both the row and its action label,
 * branching on the clicked view's id. Paid orders can go to per-land selection or straight to
 * MakeOrderListActivity, and other taps open OrderActivity. Navigation casts the context to
 * TopActivity, so the adapter must be created with one.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.MakeOrderListActivity;
import com.selranor.tea.activity.OrderActivity;
import com.selranor.tea.activity.OrderLandActivity;
import com.selranor.tea.model.Order;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class OrderAdapter extends Adapter<Order>{

	public OrderAdapter(Context context, List<Order> list) {
		super(context, list);
	}

	@Override
	protected View customView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_order, null);
		}
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.order_icon);
		TextView garden_name = ViewHolder.get(convertView, R.id.order_garden_name);
		TextView land_num = ViewHolder.get(convertView, R.id.order_num);
		TextView land_amount = ViewHolder.get(convertView, R.id.order_amount);
		TextView land_time = ViewHolder.get(convertView, R.id.order_time);
		TextView land_number = ViewHolder.get(convertView, R.id.order_number);
		TextView land_year = ViewHolder.get(convertView, R.id.order_year);
		TextView land_state = ViewHolder.get(convertView, R.id.order_state);
		TextView land_meal = ViewHolder.get(convertView, R.id.order_meal);
		
		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		Order order = list.get(position);
		garden_name.setText(order.getGardenname()+"--"+order.getLandname());
		land_num.setText("单元格数"+order.getCount());
		land_amount.setText("¥"+order.getAmount());
		land_time.setText(order.getCreatetime());
		land_number.setText("订单号:"+order.getNumber());
		land_year.setText("购买年限:"+order.getYear()+"年");
		icon.setImageUrl(HttpUrl.URL+order.getIconurl());
		// The text comes from getState, while the action label below depends only on whether state
		// is 0.
		land_state.setText(getState(order.getState()));
		// Unpaid orders (state 0) get a pay-now label; every other state gets the tea-making
		// package label.
		if(order.getState() == 0){
			land_meal.setText("立即支付");
		} else {
			land_meal.setText("制茶套餐");
		}
		// The action label and the whole row get the same kind of listener, and the switch on view
		// id decides which path runs.
		onClick(land_meal,order);
		onClick(convertView,order);
		return convertView;
	}
	/**
	 * Installs a listener that routes by the clicked view's id. order_meal takes the
	 * state-dependent path, and any other id, in practice the row itself, opens OrderActivity with
	 * the order.
	 */
	void onClick(View view,final Order order){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.order_meal:
					// Only paid orders (state 1) use the package path; unpaid or closed orders
					// reach OrderActivity even from the action label.
					if(order.getState() == 1){
						// An order covering more than one cell goes to OrderLandActivity so the
						// user can pick a cell first.
						if(order.getCount() > 1){
							((TopActivity)(context)).jump(OrderLandActivity.class, order, false);
							return;
						}
						Bundle bundle = new Bundle();
						// Stays 0 when the order has no lands list, so MakeOrderListActivity still
						// receives an id key.
						int id = 0;
						if(order.getLands() != null){
							id = order.getLands().get(0).getId();
						}
						// These keys, "id" and "order_id", match the ones OrderLandAdapter sends
						// to MakeOrderListActivity.
						bundle.putInt("id", id);
						bundle.putInt("order_id", order.getId());
						((TopActivity)(context)).jump(MakeOrderListActivity.class, bundle, false);
					} else {
						((TopActivity)(context)).jump(OrderActivity.class, order, false);
					}
					break;
				default:
					((TopActivity)(context)).jump(OrderActivity.class, order, false);
					break;
				}
			}
		});
	}

	/**
	 * Maps 0 to pending payment, 1 to paid, and 2 or any other value to closed, so unknown states
	 * always show as closed.
	 */
	private String getState(int state){
		switch (state) {
		case 0:
			return "待支付";
		case 1:
			return "已支付";
		case 2:
			return "已关闭";
		default:
			return "已关闭";
		}
	}
}
