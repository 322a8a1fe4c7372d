/*
 * Binds TeacherComment records to rows showing name, date and content. Every row uses the same
 * bundled user icon instead of a per-comment image, and rows have no click handling.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.model.TeacherComment;
import com.valvivia.adapter.Adapter;

import java.util.List;

public class TeacherCommentAdapter extends Adapter<TeacherComment> {

	public TeacherCommentAdapter(Context context, List<TeacherComment> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teacher_comment, null);
		}

		ImageView icon = ViewHolder.get(convertView, R.id.teacher_comment_icon);
		TextView name = ViewHolder.get(convertView, R.id.teacher_comment_name);
		TextView date = ViewHolder.get(convertView, R.id.teacher_comment_date);
		TextView content = ViewHolder.get(convertView,
				R.id.teacher_comment_content);

		TeacherComment comment = list.get(position);
		// Set on every bind, so a recycled row always shows the fixed icon.
		icon.setImageResource(R.drawable.user_icon);
		name.setText(comment.getName());
		date.setText(comment.getDate());
		// Date and content are shown exactly as the model stores them, with no formatting.
		content.setText(comment.getContent());
		
		return convertView;
	}
}
