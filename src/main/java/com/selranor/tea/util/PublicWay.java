/*
 * Static, shared mutable state: a list of Activity objects and an int that starts at 9.
 */
package com.selranor.tea.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的页面与最多可选张数
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static int num = 9;
}
