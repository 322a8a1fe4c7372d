/*
 * init must run before getWidgetID; it keeps the application context, and getIdentifier returns 0
 * when no id resource has that name.
 */
package com.selranor.tea.util;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static int getWidgetID(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
