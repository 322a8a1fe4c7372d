/*
 * Shows a list of plain strings, one per item_feedback row, in its item_text view.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.R;
import com.valvivia.adapter.Adapter;

import java.util.List;

public class FeedAdapter extends Adapter<String> {

	public FeedAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_feedback, null);
		}
		// The view is found with findViewById on every call, not through ViewHolder.get.
		TextView view=(TextView) convertView.findViewById(R.id.item_text);
		view.setText(list.get(position));
		return convertView;
	}

}
