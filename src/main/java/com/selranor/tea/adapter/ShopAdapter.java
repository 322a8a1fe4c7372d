/*
 * Binds Goods to shop rows showing image, title, sell price and stock. Tapping a row starts
 * GoodsActivity with the tapped Goods placed in the extras under the "objkey" key.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.GoodsActivity;
import com.selranor.tea.model.Goods;
import com.valvivia.adapter.Adapter;
import com.valvivia.view.SyncImageView;

import java.util.List;

public class ShopAdapter extends Adapter<Goods>{

	public ShopAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_shop, null);
		}
		SyncImageView image = ViewHolder.get(convertView, R.id.shop_item_image);
		image.setImageUrl("");
		TextView name = ViewHolder.get(convertView, R.id.shop_item_name);
		TextView price = ViewHolder.get(convertView, R.id.shop_item_price);
		TextView num = ViewHolder.get(convertView, R.id.shop_item_num);
		// Captured as final so the click listener opens the goods bound to this row at bind time.
		final Goods goods = list.get(position);
		image.setImageUrl(HttpUrl.URL+goods.getIcon());
		name.setText(goods.getTitle());
		price.setText("¥"+goods.getSell_price());
		// Stock is shown after a fixed label, with no check for zero or negative values.
		num.setText("库存:"+goods.getStock());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the context directly with an explicit Intent, so unlike the
				// TopActivity-based adapters any Context type works here.
				Intent intent = new Intent(context, GoodsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("objkey", goods);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
