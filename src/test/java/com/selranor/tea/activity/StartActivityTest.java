/*
 * Tests the launch path: StartActivity shows the version, checks the server's version, then hands
 * over to the guide on a first launch, to login later, or to main when a user is logged in. The
 * next helper polls with await until the activity starts another one, and RegisterActivityTest
 * imports both it and className. The isfirst flag in CookieUtil storage ties the tests together:
 * it decides guide or login at start, and GuideActivity clears it on its last page. The update
 * tests set the server's version first, so the dialog appears before any handover.
 */
package com.selranor.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.valvivia.util.CookieUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends TeaTestBase {

	/** Idles until the activity starts another one, and answers its intent. */
	static Intent next(Activity activity) {
		// A one-element array lets the lambda keep the intent it found; getNextStartedActivity
		// removes it from the queue, so it could not be read a second time.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static String className(Intent intent) {
		// Throws if the intent has no component, as with an implicit intent.
		return intent.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsVersionThenGuide() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		assertEquals("V 1.0", ((TextView) start.findViewById(R.id.start_version)).getText().toString());
		Intent guide = next(start);
		assertEquals(GuideActivity.class.getName(), className(guide));
		// The flag extra tells the guide it was opened from the start screen.
		assertEquals("start", guide.getStringExtra("flag"));
	}

	@Test
	public void laterLaunchesGoToLoginOrToMainWhenLoggedIn() {
		// A plain activity only supplies a Context for writing isfirst=false before StartActivity
		// is built.
		Activity app = Robolectric.setupActivity(Activity.class);
		CookieUtil.putValue(app, "isfirst", false);
		assertEquals(LoginActivity.class.getName(), className(next(Robolectric.setupActivity(StartActivity.class))));
		// After loginDemo the same launch goes to MainActivity instead of login.
		loginDemo();
		assertEquals(MainActivity.class.getName(), className(next(Robolectric.setupActivity(StartActivity.class))));
	}

	@Test
	public void newerVersionOffersUpdate() {
		// The second argument is 0 here and 1 in the forced test below; with 0, declining lets the
		// launch carry on.
		server.setVersion("2.0", 0);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("首个版本"));
		// Declining continues as a first launch would, to the guide.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(GuideActivity.class.getName(), className(next(start)));

		start = Robolectric.setupActivity(StartActivity.class);
		// A second launch shows a new dialog; waiting for one other than the first avoids clicking
		// the stale one.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting replaces it with a download dialog, recognised by its progress bar view.
		await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(com.valvivia.libary.R.id.down_pb) != null);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// When the download ends, an ACTION_VIEW intent with the package-archive MIME type asks to
		// install it, and the progress dialog is closed.
		Intent install = next(start);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(!progress.isShowing());
	}

	@Test
	public void forcedUpdateRefusedEndsTheApp() {
		server.setVersion("2.0", 1);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Refusing a forced update finishes the activity and starts no other screen.
		await(start::isFinishing);
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void guideLastPageGoesToLoginOnce() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent().putExtra("flag", "start")).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.guide.viewpager);
		// Three pages; the button is on the last page's view, index 2 of the activity's list.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		View button = guide.list.get(2).findViewById(R.id.guide_btn);
		// The button becomes visible only after the last page is current, possibly later, hence
		// the wait.
		await(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		assertEquals(LoginActivity.class.getName(), className(next(guide)));
		// The lookup defaults to true, so a flag never written would fail this check.
		assertEquals(false, CookieUtil.getValue(guide, "isfirst", true));
	}
}
