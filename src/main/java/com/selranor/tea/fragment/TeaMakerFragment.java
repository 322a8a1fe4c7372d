/*
 * Fetches the first page of list entries from the server when the fragment's view is created and
 * shows them in a ListView through TeaMarkerAdapter. onCreateView inflates the layout, keeps the
 * ListView in a field and then starts the request. The success callback later fills the list held
 * in that same field.
 */
package com.selranor.tea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.TeaMarkerAdapter;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.template.BaseFragment;

import java.util.HashMap;

public class TeaMakerFragment extends BaseFragment{

ListView listview;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// Inflated with no parent, so the fragment host attaches the view after it is returned.
	View view=inflater.inflate(R.layout.fragment_teamaker, null);
	listview=(ListView)view.findViewById(R.id.teacher_listview);
	initData();
	return view;
}

void initData(){
	HashMap<String, Object> params = new HashMap<String, Object>();
	// Only page 1 with 20 items is requested; nothing in this class asks for later pages.
	params.put("pageIndex", 1);
	params.put("pageSize", 20);
	TeaHttpSyncClient.post(getActivity(),HttpUrl.TeaMarker.LIST,params, new HttpCallBack<String>() {
		
		@Override
		public void onStartRequest() {
			
		}

		@Override
		public void onSuccess(String t) {
			Results<TeaMarker> res = parseJsonToList(t, TeaMarker.class);
			listview.setAdapter(new TeaMarkerAdapter(getActivity(), res.getContents()));
		}

		@Override
		public void onFailure(Exception error) {
			
		}
	},String.class);
}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
}
}
