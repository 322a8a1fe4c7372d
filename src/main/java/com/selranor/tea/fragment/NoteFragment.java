/*
 * Shows the note feed in a pull-to-refresh list. The first page is requested once the host
 * activity exists and again on every pull, and each successful reply replaces the list adapter
 * wholesale. The send button opens the note composer.
 */
package com.selranor.tea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.NoteSendActivity;
import com.selranor.tea.adapter.NoteAdapter;
import com.selranor.tea.model.Note;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Results;
import com.valvivia.template.BaseFragment;
import com.valvivia.view.pulltorefresh.PullToRefreshBase;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class NoteFragment extends BaseFragment implements View.OnClickListener {
	PullToRefreshListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_note, null);
		view.findViewById(R.id.note_send).setOnClickListener(this);
		listview = (PullToRefreshListView) view.findViewById(R.id.note_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every refresh reloads page 1, so the list never grows beyond the first page.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				getList(1);
			}
		});
		getList(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_send:
			jump(NoteSendActivity.class, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the form for one page, with user_id fixed at 0 and 20 items per page, and posts it
	 * through TeaHttpSyncClient.
	 */
	void getList(int page) {
		HashMap<String, Object> par = new HashMap<String, Object>();
		par.put("user_id", 0);
		par.put("pageIndex", page);
		par.put("pageSize", 20);
		TeaHttpSyncClient.post(getContext(), HttpUrl.Note.LIST, par,
				new HttpCallBack<String>() {
					@Override
					public void onStartRequest() {
					}

					@Override
					public void onSuccess(String response) {
						// The refresh indicator is stopped before parsing here and again in
						// onFailure, so it clears whatever the outcome.
						listview.onRefreshComplete();
						Results<Note> res = parseJsonToList(response, Note.class);
						if (res.getState() == 0) {
							// A new NoteAdapter is set on each success, discarding the previous
							// rows instead of appending to them.
							listview.setAdapter(new NoteAdapter(getContext(), res.getContents()));
						} else
							Toast(res.getMsg());
					}

					@Override
					public void onFailure(Exception error) {
						listview.onRefreshComplete();
						Toast("网络错误,请稍候重试");
					}
				}, String.class);
	}
}
