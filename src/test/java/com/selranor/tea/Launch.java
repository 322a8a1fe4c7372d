/*
 * Walks the app's screens under Robolectric from the launch intent: each activity is built and set
 * up, the main looper is idled until it starts another activity or five seconds pass, then its
 * visible texts and those of a showing dialog are printed. The started intent becomes the next
 * screen, and the walk ends when none is started or after ten screens.
 */
package com.selranor.tea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the manifest's launcher activity as Android would, follows each
 * activity that one starts, and prints for each screen its activity and the texts it shows.
 * Not a test of its own: surefire leaves it out unless named (-Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends TeaTestBase {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The ten-screen cap ends the walk even when activities keep starting one another.
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			Intent next = null;
			long end = System.currentTimeMillis() + 5000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(android.os.Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
				// The pause gives work on other threads time to post results to the looper before
				// the next idle.
				Thread.sleep(20);
			}
			StringBuilder texts = new StringBuilder();
			collect(activity.getWindow().getDecorView(), texts);
			// Only the latest dialog is looked at, so an earlier dialog still showing is not
			// printed.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				collect(dialog.getWindow().getDecorView(), texts);
			}
			System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
			intent = next;
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
