/*
 * Static Android helpers that read the manifest version name, check whether an active network is
 * connected, and show an exit confirmation dialog.
 */
package com.valvivia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApplicationUtil {
	/** 清单中的版本名(versionName) */
	public static String getSoftwareVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 是否有可用的网络 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** 退出确认框, 确定后结束应用 */
	public static void exitSystem(final Activity activity, String title,
			String message, String ok, String cancel) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// finishAffinity closes this activity and the activities below it in the
						// task that share its affinity.
						activity.finishAffinity();
					}
				}).setNegativeButton(cancel, null).show();
	}
}
