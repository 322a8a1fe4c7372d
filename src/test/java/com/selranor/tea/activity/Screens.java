package com.selranor.tea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Helpers of the screen tests. */
final class Screens {

	/** Shows the fragment in a bare FragmentActivity, as MainActivity shows its tabs. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commit() only schedules the transaction. Running it here means the fragment's views
		// exist when this returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	/** The latest toast, once the main looper has run what was posted (the activities toast through a handler). */
	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Pulls the list down past the threshold and lets go, as a user refreshes it. */
	static void pull(View view) {
		// One pointer moves from y 10 to y 600 (590 px) over 150 ms in two steps. x stays at 10,
		// so only the vertical drag counts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** The content of a PopupWindow field of the activity (e.g. TopActivity's photo popup "pop"). */
	static View popup(Activity activity, String field) {
		try {
			// Walks up the superclasses because getDeclaredFields sees only a class's own fields,
			// so a popup declared in a base activity is still found.
			for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(field)) {
						f.setAccessible(true);
						// Throws ClassCastException if the field is not a PopupWindow, and
						// NullPointerException while it is still null.
						return ((PopupWindow) f.get(activity)).getContentView();
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// No field of that name anywhere in the hierarchy.
		throw new IllegalArgumentException(field);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A form POST to the stand-in server (name, value, name, value...), its JSON answer. */
	static JSONObject post(String url, Object... form) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments are read in pairs, and an odd count throws ArrayIndexOutOfBoundsException.
			// Only values are URL-encoded, not names: ("a", 1, "b", "x y") gives a=1&b=x+y.
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput makes HttpURLConnection send the request as a POST.
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			// getInputStream throws on an HTTP error status, and that surfaces below as a
			// RuntimeException. readAllBytes needs Java 9 or later.
			try (InputStream in = conn.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
