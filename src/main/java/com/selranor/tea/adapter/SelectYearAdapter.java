/*
 * Feeds a wheel picker with one centered TextView per Year entry, each as wide as the screen and a
 * fixed height. It reads the list directly on every call and registers no data-set observers.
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

import com.selranor.tea.model.Year;
import com.selranor.tea.template.TopActivity;
import com.valvivia.util.ScreenSizeUtil;
import com.valvivia.view.wheelview.WheelViewAdapter;

import java.util.List;

public class SelectYearAdapter implements WheelViewAdapter{
	Context context;
	List<Year>	list;
	/**
	 * Both values are computed once: width is the full screen width and height is dip2px(context,
	 * 40).
	 */
	int width,height;
	public SelectYearAdapter(Context context,List<Year> list){
		this.list = list;
		this.context = context;
		// The cast requires the context to be a TopActivity.
		width = ScreenSizeUtil.getWidth((TopActivity)context);
		height = ScreenSizeUtil.dip2px(context, 40);
	}
	@Override
	public int getItemsCount() {
		// A null list reports zero items, so the wheel requests no views.
		return list!=null?list.size():0;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Only views this method creates are recycled, which is what makes the TextView cast below
		// hold.
		if(convertView==null){
			convertView = new TextView(context);
		}
		TextView textID = (TextView)convertView;
		textID.setGravity(Gravity.CENTER);
		// Reapplied on every call, so a recycled view always gets the current width and height.
		textID.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		textID.setText(list.get(index).getText());
		textID.setTextColor(Color.parseColor("#333333"));
		textID.setBackgroundColor(Color.WHITE);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Gives no view for empty slots.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

}
