/*
 * Lists lands by name in item_land rows. When built with is_del true, each row shows a delete
 * control. Tapping it removes that land from the list, refreshes the view, and then tells an
 * optional listener.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.model.Land;
import com.valvivia.adapter.Adapter;

import java.util.List;

/**
 * 
 * 土地管理Adapter
 * 
 */
public class LandAdapter extends Adapter<Land> {
	/**
	 * Fixed at construction, and decides for every row whether the delete control is shown.
	 */
	private boolean is_del;
	/**
	 * May stay null, and deletion still works without it.
	 */
	OnDeleteClickListener deleteClick;
	
	public void setDeleteClick(OnDeleteClickListener deleteClick) {
		this.deleteClick = deleteClick;
	}

	public LandAdapter(Context context, List<Land> list,boolean is_del) {
		super(context, list);
		this.is_del = is_del;
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_land, null);

		TextView name = ViewHolder.get(convertView, R.id.land_name);
		final Land land = list.get(position);
		name.setText(land.getName());

		TextView del = ViewHolder.get(convertView, R.id.land_del);
		if (is_del) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove(Object) drops the first element equal to land. The refresh runs
					// before the callback, so the listener sees the list already updated.
					list.remove(land);
					notifyDataSetChanged();
					if(deleteClick != null)
						deleteClick.onDelete(land);
				}
			});
		} else {
			del.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Called with the land after it has been removed from the adapter's list.
	 */
	public interface OnDeleteClickListener{
		void onDelete(Land land);
	}

}
