/*
 * Lists the individual land cells of one order, each showing garden and land names, cell number,
 * price, years and an icon. Tapping a row opens MakeOrderListActivity with that cell's id and its
 * order id. This is the same destination OrderAdapter uses directly for single-cell orders.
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
import com.selranor.tea.model.OrderLand;
import com.selranor.tea.template.TopActivity;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class OrderLandAdapter extends Adapter<OrderLand>{

	public OrderLandAdapter(Context context, List<OrderLand> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_order_land, null);
		}
		
		SyncImageView icon = ViewHolder.get(convertView, R.id.order_land_icon);
		TextView garden_name = ViewHolder.get(convertView, R.id.order_land_name);
		TextView name = ViewHolder.get(convertView, R.id.order_name);
		TextView amount = ViewHolder.get(convertView, R.id.order_land_amount);
		TextView land_year = ViewHolder.get(convertView, R.id.order_land_year);
		TextView land_state = ViewHolder.get(convertView, R.id.order_land_state);
		
		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		final OrderLand land = list.get(position);
		garden_name.setText(land.getGardenname()+"--"+land.getLandname());
		// Appends the cell label suffix to the name; for example, a name of 5 shows as "5号单元格".
		name.setText(land.getName()+"号单元格");
		amount.setText("¥"+land.getPrice());
		land_year.setText("购买年限:"+land.getYear()+"年");
		icon.setImageUrl(HttpUrl.URL+land.getIconurl());
		// The land is final so this listener reads the row bound at this moment; rebinding a
		// recycled view installs a new listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", land.getId());
				bundle.putInt("order_id", land.getOrderid());
				((TopActivity)(context)).jump(MakeOrderListActivity.class, bundle, false);
				
			}
		});
		return convertView;
	}
}
