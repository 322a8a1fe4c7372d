/*
 * Gives activities shared helpers for a progress dialog, toasts and starting other activities.
 * showDialog, dismissDialog and every Toast overload only post a Message to the handler, whose
 * what code picks the action (0 show, 1 dismiss, 2 toast), so the UI work runs on the handler's
 * thread. The single ProgressDialog is created lazily, reused across calls and dismissed in
 * onDestroy. The jump overloads build an explicit Intent and, when asked, finish this activity
 * after starting the next.
 */
package com.valvivia.template;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;

public class BaseActivity extends Activity {
	/**
	 * Extras key under which jump(Class, Serializable, boolean) stores its object; the receiving
	 * activity must read it with this same key.
	 */
	protected final String objkey = "objkey";
	protected ProgressDialog dialog;

	/**
	 * Resets the shared Resources to a default Configuration on every call, so strings looked up
	 * here, including by Toast(int, int), are resolved against default configuration values rather
	 * than the device's.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration(); // 使用默认配置覆盖当前配置
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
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

	public void Toast(String text) {
		Toast(text, Toast.LENGTH_SHORT);
	}

	public void Toast(int text) {
		Toast(text, Toast.LENGTH_SHORT);
	}

	public void Toast(int text, int time) {
		Toast(getResources().getString(text), time);
	}

	/**
	 * Packs text and duration into a map under the keys "text" and "time"; case 2 of the handler
	 * reads them back by the same keys.
	 */
	public void Toast(String text, int time) {
		Message msg = new Message();
		msg.what = 2;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text", text);
		map.put("time", time);
		msg.obj = map;
		handler.sendMessage(msg);
	}

	public void jump(Class<?> toclass, Bundle bundle, boolean isfinsh) {
		Intent intent = new Intent(this, toclass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isfinsh) {
			finish();
		}
	}

	public void jump(Class<?> toclass, Serializable obj, boolean isfinsh) {
		Intent intent = new Intent(this, toclass);
		if (obj != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(objkey, obj);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (isfinsh) {
			finish();
		}
	}

	/**
	 * Finishes this activity after starting the target, as jump(Class, Bundle) also does.
	 */
	public void jump(Class<?> toclass) {
		jump(toclass, true);
	}

	public void jump(Class<?> toclass, Bundle bundle) {
		jump(toclass, bundle, true);
	}

	public void jump(Class<?> toclass, boolean isfinsh) {
		Intent intent = new Intent(this, toclass);
		startActivity(intent);
		if (isfinsh) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Built while the activity is constructed, so it is bound to that thread's Looper and handles
	 * the posted requests there in the order they were sent.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A show request while the dialog is already visible only replaces its message.
				if (dialog == null) {
					dialog = new ProgressDialog(BaseActivity.this);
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
				Toast.makeText(BaseActivity.this, text, time).show();
				break;
			}
		}
	};
}
