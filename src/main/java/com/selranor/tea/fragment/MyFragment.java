/*
 * Builds the profile tab. onCreateView wires the fixed buttons and caches the header views, and
 * onActivityCreated fills a list with four static menu entries. onResume refreshes the header from
 * the stored User each time the tab comes back to the foreground. Logging out stores a newly built
 * User and opens the login screen.
 */
package com.selranor.tea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.activity.FeedbackActivity;
import com.selranor.tea.activity.LoginActivity;
import com.selranor.tea.activity.MyAddressActivtity;
import com.selranor.tea.activity.MyCollegeActivity;
import com.selranor.tea.activity.MyNoteActivity;
import com.selranor.tea.activity.MyOrderActivity;
import com.selranor.tea.activity.MySaleActivity;
import com.selranor.tea.activity.MyTeaGardenActivity;
import com.selranor.tea.activity.UserCenterActivity;
import com.selranor.tea.adapter.MyAdapter;
import com.selranor.tea.model.User;
import com.valvivia.model.ClassBean;
import com.valvivia.template.BaseFragment;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.NoScrollListView;
import com.valvivia.view.SyncRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {
	TextView name;
	TextView signal;
	SyncRoundImageView icon;
	NoScrollListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, null);
		view.findViewById(R.id.my_login).setOnClickListener(this);
		view.findViewById(R.id.my_order).setOnClickListener(this);
		view.findViewById(R.id.my_teagarden).setOnClickListener(this);
		view.findViewById(R.id.my_sale).setOnClickListener(this);
		view.findViewById(R.id.my_edit).setOnClickListener(this);
		view.findViewById(R.id.my_exit).setOnClickListener(this);
		listview = (NoScrollListView) view.findViewById(R.id.my_listview);
		name = (TextView) view.findViewById(R.id.my_nickname);
		signal = (TextView) view.findViewById(R.id.my_signal);
		icon = (SyncRoundImageView) view.findViewById(R.id.my_icon);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is reread on every resume so edits made elsewhere appear; when no User is
		// stored, the labels keep whatever they last showed.
		User user = CookieUtil.getValue(getActivity(), User.class);
		if (user != null) {
			name.setText(user.getNickName());
			signal.setText(user.getSignature());
			icon.setImageUrl(HttpUrl.IMAGE + user.getAvatar());
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is built once the host activity exists, because initData calls getString and
		// the adapter needs getActivity.
		listview.setAdapter(new MyAdapter(getActivity(), initData()));
	}

	/**
	 * Each ClassBean pairs an icon, a label from string resources and a target activity class,
	 * added in the order college, address, note, feedback.
	 */
	List<ClassBean> initData() {
		List<ClassBean> list = new ArrayList<ClassBean>();
		ClassBean bean = new ClassBean();
		bean.setRes(R.drawable.icon_my_college);
		bean.setContent(getString(R.string.my_college));
		bean.setToClass(MyCollegeActivity.class);
		list.add(bean);

		ClassBean bean1 = new ClassBean();
		bean1.setRes(R.drawable.icon_my_address);
		bean1.setContent(getString(R.string.my_address));
		bean1.setToClass(MyAddressActivtity.class);
		list.add(bean1);

		ClassBean bean2 = new ClassBean();
		bean2.setRes(R.drawable.icon_my_note);
		bean2.setContent(getString(R.string.my_note));
		bean2.setToClass(MyNoteActivity.class);
		list.add(bean2);
		
		ClassBean bean3 = new ClassBean();
		bean3.setRes(R.drawable.icon_feedback);
		bean3.setContent(getString(R.string.my_feedback));
		bean3.setToClass(FeedbackActivity.class);
		list.add(bean3);
		
		return list;

	}

	/**
	 * Each button id maps to one activity; my_login and my_exit both reach LoginActivity, but only
	 * my_exit replaces the stored User first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_login:
			jump(LoginActivity.class, false);
			break;
		case R.id.my_edit:
			jump(UserCenterActivity.class, false);
			break;
		case R.id.my_teagarden:
			jump(MyTeaGardenActivity.class, false);
			break;
		case R.id.my_order:
			jump(MyOrderActivity.class, false);
			break;
		case R.id.my_sale:
			jump(MySaleActivity.class, false);
			break;
		case R.id.my_exit:
			// Logout overwrites the stored User with a freshly constructed instance, then opens
			// LoginActivity through the one-argument jump, unlike the other cases.
			User user = new User();
			CookieUtil.putValue(getActivity(), User.class, user);
			jump(LoginActivity.class);
			break;
		default:
			break;
		}
	}
}
