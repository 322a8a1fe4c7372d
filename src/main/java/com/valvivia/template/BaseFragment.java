/*
 * Mirrors the activity helpers for support fragments: dialog and toast requests are posted as
 * Messages (0 show, 1 dismiss, 2 toast) to a handler that does the UI work, and the jump overloads
 * start activities from the host activity. Unlike the activity version, the handler drops show and
 * toast requests once the fragment has no activity, while still allowing a dismiss. The two static
 * parsers turn a JSON response string into a Results list or a single Result, copying the state,
 * msg and payload keys only when present.
 */
package com.valvivia.template;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvivia.model.Result;
import com.valvivia.model.Results;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BaseFragment extends Fragment {

	/**
	 * Returns the host activity, so it is null while the fragment is not attached.
	 */
	public Context getContext() {
		return getActivity();
	}

	public void showDialog(String text) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	public void dismissDialog() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void Toast(String text, int time) {
		Message msg = new Message();
		msg.what = 2;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text", text);
		map.put("time", time);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	public void Toast(String text) {
		Toast(text, Toast.LENGTH_SHORT);
	}

	public void Toast(int text) {
		Toast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Resets the resources to a default Configuration before looking up the string, the same reset
	 * BaseActivity applies in getResources.
	 */
	public void Toast(int text, int time) {
		Resources res = super.getResources();
		Configuration config = new Configuration(); // 使用默认配置覆盖当前配置
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		Toast(res.getString(text), time);
	}

	/**
	 * With isfinsh true, this finishes the whole host activity, not just this fragment.
	 */
	public void jump(Class<?> toclass, Bundle bundle, boolean isfinsh) {
		Intent intent = new Intent(getActivity(), toclass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isfinsh) {
			getActivity().finish();
		}
	}

	/**
	 * Extras key for jump(Class, Serializable, boolean); it is not final here, so a subclass may
	 * change it.
	 */
	protected String objkey = "objkey";

	public void jump(Class<?> toclass, Serializable obj, boolean isfinsh) {
		Intent intent = new Intent(getActivity(), toclass);
		if (obj != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(objkey, obj);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isfinsh) {
			getActivity().finish();
		}
	}

	public void jump(Class<?> toclass) {
		jump(toclass, true);
	}

	public void jump(Class<?> toclass, Bundle bundle) {
		jump(toclass, bundle, true);
	}

	public void jump(Class<?> toclass, boolean isfinsh) {
		Intent intent = new Intent(getActivity(), toclass);
		startActivity(intent);
		if (isfinsh) {
			getActivity().finish();
		}
	}

	protected ProgressDialog dialog;

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A dismiss still runs after detaching, so a dialog left open can be closed; show and
			// toast need an activity as their context.
			if (getActivity() == null && msg.what != 1) {
				return; // 已离开界面, 不再显示
			}
			switch (msg.what) {
			case 0:
				if (dialog == null) {
					dialog = new ProgressDialog(getActivity());
				}
				dialog.setMessage((String) msg.obj);
				dialog.setCancelable(true);
				if (!dialog.isShowing()) {
					dialog.show();
				}
				break;
			case 1:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 2:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				String text = (String) map.get("text");
				int time = (Integer) map.get("time");
				Toast.makeText(getActivity(), text, time).show();
				break;
			}
		}
	};

	/**
	 * Null input yields an empty Results with nothing set; a non-null string must parse as a JSON
	 * object. Each of "state", "msg" and "contents" is copied only when present, and "contents" is
	 * parsed as an array of clz, e.g. {"state":1,"contents":[{...},{...}]} gives a two-element
	 * list.
	 */
	public static <T> Results<T> parseJsonToList(String datastr, Class clz) {
		Results<T> datas = new Results<T>();

		if (datastr != null) {
			JSONObject json = JSONObject.parseObject(datastr);
			if (json.containsKey("state")) {
				datas.setState(json.getIntValue("state"));
			}
			if (json.containsKey("msg")) {
				datas.setMsg(json.getString("msg"));
			}
			if (json.containsKey("contents")) {
				List<T> t = JSON.parseArray(json.getString("contents"), clz);
				datas.setContents(t);
			}
		}
		return datas;
	}

	/**
	 * Works like parseJsonToList but reads the single object under the singular key "content" as
	 * clz; absent keys leave the matching fields unset.
	 */
	public static <T> Result<T> parseJsonToContent(String datastr, Class clz) {
		Result<T> datas = new Result<T>();
		if (datastr != null) {
			JSONObject json = JSONObject.parseObject(datastr);
			if (json.containsKey("state")) {
				datas.setState(json.getIntValue("state"));
			}
			if (json.containsKey("msg")) {
				datas.setMsg(json.getString("msg"));
			}
			if (json.containsKey("content")) {
				T t = (T) JSON.parseObject(json.getString("content"), clz);
				datas.setContent(t);
			}
		}
		return datas;
	}
}
