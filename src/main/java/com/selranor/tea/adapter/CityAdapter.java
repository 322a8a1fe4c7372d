/*
 * Feeds City names to a wheel view: one centred, dark grey text row per item. The passed view is
 * reused when there is one.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selranor.tea.model.City;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.wheelview.WheelViewAdapter;

import java.util.List;

/**
 * 省市区滚轮
 */
public class CityAdapter implements WheelViewAdapter {
	Context context;
	List<City> list;
	int height;

	public CityAdapter(Context context, List<City> list) {
		this.context = context;
		this.list = list;
		// 40dp is converted to pixels once, so every row has the same height at this screen
		// density.
		height = ScreenSizeUtil.dip2px(context, 40);
	}

	@Override
	public int getItemsCount() {
		// A null list counts as empty, giving zero items.
		return list != null ? list.size() : 0;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(context);
		}
		TextView text = (TextView) convertView;
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		text.setText(list.get(index).getName());
		text.setTextColor(Color.parseColor("#333333"));
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Data-set observers are ignored, so the wheel is not told about changes to list.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}
}
