/*
 * Converts dip to pixels and reads the display width in pixels.
 */
package com.valvivia.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtil {
	/** dip转换为px */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest for positive values: 3 dip at density 1.5
		// is 4.5, which gives 5.
		return (int) (dip * scale + 0.5f);
	}

	/** 屏幕宽度(px) */
	public static int getWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
