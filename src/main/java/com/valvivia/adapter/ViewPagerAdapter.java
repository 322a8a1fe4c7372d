/*
 * Base pager adapter: each page is the View returned by customView, added to the container on
 * instantiate and removed on destroy, and that same View is the key isViewFromObject compares.
 */
package com.valvivia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewPagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;

	public ViewPagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = customView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	protected abstract View customView(int position);

	public static class ViewHolder {
		/** 找到view中id对应的子控件, 找过一次后保存在view的tag中 */
		public static <V extends View> V get(View view, int id) {
			// Shares the list adapter's tag cache, so both helpers can be used on the same view.
			return Adapter.ViewHolder.get(view, id);
		}
	}
}
