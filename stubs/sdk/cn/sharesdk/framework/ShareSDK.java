// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: gives the stand-in platforms by NAME, and keeps the
// resumed activity so that OnekeyShare, handed the application, can show its dialog on it.
package cn.sharesdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static Activity resumed;

	public static void initSDK(Context context) {
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				resumed = activity;
			}

			public void onActivityPaused(Activity activity) {
				if (resumed == activity) {
					resumed = null;
				}
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** the activity now resumed (stand-in only) */
	public static Activity getResumedActivity() {
		return resumed;
	}
}
