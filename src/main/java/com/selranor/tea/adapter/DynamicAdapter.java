/*
 * Shows a user's posts as item_dynamic rows with a summary, an optional grid of images, and the
 * creation day and month in two separate labels. customView sets every field again on each call,
 * so recycled rows carry nothing over. It then hands createtime to getDate, which parses it with a
 * fixed pattern and fills the two date labels.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.model.Dynamic;
import com.valvivia.adapter.Adapter;
import com.valvivia.util.DateTimeUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.NoScrollGridView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 我的足迹
 * 
 */
public class DynamicAdapter extends Adapter<Dynamic> {
	public DynamicAdapter(Context context, List<Dynamic> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_dynamic, null);

		NoScrollGridView gridview = ViewHolder.get(convertView,R.id.dynamic_image);
		TextView content = ViewHolder.get(convertView, R.id.dynamic_content);
		TextView day = ViewHolder.get(convertView, R.id.dynamic_day);
		TextView month = ViewHolder.get(convertView, R.id.dynamic_month);
		
		Dynamic model = list.get(position);
		// A null or empty summary hides the text view, and the visible branch restores it for
		// reused rows.
		if(StringUtil.isNullOrEmpty(model.getSummary()))
			content.setVisibility(View.GONE);
		else {
			content.setVisibility(View.VISIBLE);
			content.setText(model.getSummary());
		}
		
		if(model.getImages() != null && model.getImages().size() > 0){
			gridview.setVisibility(View.VISIBLE);
			// Images here go through DynamicImageAdapter, whose cells open a full-screen viewer
			// when tapped.
			gridview.setAdapter(new DynamicImageAdapter(context, model.getImages()));
		}else{
			gridview.setVisibility(View.GONE);
		}
		getDate(day,month,model.getCreatetime());
		
		return convertView;
	}
	
	/**
	 * Parses time with the pattern yyyy-MM-dd HH:mm:ss, so time is expected in that form. It then
	 * writes the day of the month and the month number into the two labels.
	 */
	void getDate(TextView day,TextView month,String time){
		Date date = DateTimeUtil.strToDate(time, "yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Appending "" makes a String, since TextView.setText(int) would treat the number as a
		// string resource id.
		day.setText(c.get(Calendar.DATE) + "");
		// Calendar.MONTH counts from 0, so adding 1 makes January show as 1, followed by the
		// character 月.
		month.setText((c.get(Calendar.MONTH) + 1) + "月");
	}

}
