/*
 * Checks MainActivity's tab switching and back-key exit dialog, WebViewActivity's title and URL
 * handling, and MaxImageActivity's pager and indicator, with loginDemo run first wherever
 * MainActivity is opened.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Image;
import com.selranor.tea.model.Token;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.ZoomSyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** MainActivity's tabs, the web page screen and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TeaTestBase {

	@Test
	public void tabsSwitchFragmentsAndEzvizTokenIsFetched() {
		loginDemo();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// MainActivity fetches a token on start; the test waits until one beginning with at. is
		// saved.
		await(() -> CookieUtil.getValue(main, Token.class).getAccessToken().startsWith("at."));
		assertTrue(main.home.isVisible());
		// Each tab click is followed by an await because fragment transactions apply only once the
		// looper runs.
		main.findViewById(R.id.main_teacher).performClick();
		await(() -> main.farm.isVisible());
		assertFalse(main.home.isVisible());
		// Index 2 of mTabs is the tab just clicked, so selection must move off index 0.
		assertTrue(main.mTabs[2].isSelected() && !main.mTabs[0].isSelected());
		main.findViewById(R.id.main_my).performClick();
		await(() -> main.my.isVisible() && !main.farm.isVisible());
		main.findViewById(R.id.main_note).performClick();
		await(() -> main.note.isVisible() && !main.my.isVisible());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		loginDemo();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Calling onKeyDown directly exercises the activity's own back handling.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出提醒", shadowOf(dialog).getTitle().toString());
		// The dialog alone must not close the activity; only its positive button does.
		assertFalse(main.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(main::isFinishing);
	}

	@Test
	public void webViewShowsTitleAndPage() {
		// The exact URL built here must be the one the WebView loads.
		String url = HttpUrl.webview(5, 2);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("title", "关于青禾").putExtra("url", url)).setup().get();
		assertEquals("关于青禾", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// With an ftp URL and no title extra, the screen must fall back to its default title and
		// report the bad address by toast.
		web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "ftp://x")).setup().get();
		assertEquals("茶园", ((TextView) web.findViewById(R.id.title)).getText().toString());
		toast("URL地址不存在");
	}

	@Test
	public void maxImageShowsImagesFromThePositionGiven() {
		ArrayList<Image> images = new ArrayList<>();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			Image image = new Image();
			image.setUrl("upload/" + name);
			images.add(image);
		}
		MaxImageActivity max = Robolectric.buildActivity(MaxImageActivity.class, new Intent()
				.putExtra("objkey", images).putExtra("pos", 1).putExtra("url", HttpUrl.IMAGE)).setup().get();
		ViewPager pager = (ViewPager) max.findViewById(R.id.image_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		CircleIndicator indicator = (CircleIndicator) max.findViewById(R.id.image_indicator);
		assertEquals(3, indicator.getChildCount());
		assertTrue(indicator.getChildAt(1).isSelected());
		// Pager pages are created during layout on the looper, so the test waits before reading
		// child 0.
		await(() -> pager.getChildCount() > 0);
		assertTrue(pager.getChildAt(0) instanceof ZoomSyncImageView);

		// Started without extras, the viewer has no images and must say so by toast.
		Robolectric.setupActivity(MaxImageActivity.class);
		toast("暂时无法浏览图片,请返回");
	}
}
