/*
 * Base list adapter over a List: the count and item lookup come from the list, item ids are
 * positions, and getView hands off to customView, which subclasses write. ViewHolder caches child
 * views by id in a SparseArray kept as the row view's tag.
 */
package com.valvivia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;
	protected String objkey = "objkey";

	public Adapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return customView(position, convertView, parent);
	}

	protected abstract View customView(int position, View convertView, ViewGroup parent);

	public static class ViewHolder {
		/** 找到view中id对应的子控件, 找过一次后保存在view的tag中 */
		@SuppressWarnings("unchecked")
		public static <V extends View> V get(View view, int id) {
			// Any other object already in the tag makes this cast throw, so rows used with this
			// helper must not use setTag themselves.
			SparseArray<View> holder = (SparseArray<View>) view.getTag();
			if (holder == null) {
				holder = new SparseArray<View>();
				view.setTag(holder);
			}
			View child = holder.get(id);
			// A missing id caches null, so findViewById runs again on each later call for that id.
			if (child == null) {
				child = view.findViewById(id);
				holder.put(id, child);
			}
			return (V) child;
		}
	}
}
