/*
 * Builds menu rows of item_my, each from a ClassBean that supplies an icon background, a label, a
 * target activity class and optional parameters. A tap starts the target activity with the
 * parameters under "objkey". When no target class is set, it shows a short toast instead.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selranor.tea.R;
import com.valvivia.adapter.Adapter;
import com.valvivia.model.ClassBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 我的
 *
 */
public class MyAdapter extends Adapter<ClassBean>{
	
	public MyAdapter(Context context,List<ClassBean> list){
		super(context,list);
	}

	@Override
	protected View customView(int position, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my, null);
		}
			
		TextView icon = (TextView) convertView.findViewById(R.id.my_item_icon);
		TextView name = (TextView) convertView.findViewById(R.id.my_item_name);
		
		final ClassBean bean = list.get(position);
		
		// getRes is used as a drawable resource id for the icon's background.
		icon.setBackgroundResource(bean.getRes());
		name.setText(bean.getContent());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean.getToClass() != null){
					Intent intent = new Intent(context,bean.getToClass());
					// Params are cast to Serializable, so they must implement it at runtime. With
					// no params, the intent carries no extra.
					if(bean.getParams() != null)
						intent.putExtra("objkey", (Serializable)bean.getParams());
					context.startActivity(intent);
				}else
					Toast.makeText(context, "此功能暂未开放", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

}
