/*
 * Supplies the wheel's item count and item views, and lets WheelView observe data changes so it
 * can rebuild its items.
 */
package com.valvivia.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
