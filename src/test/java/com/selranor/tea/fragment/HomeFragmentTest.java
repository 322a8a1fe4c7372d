/*
 * Drives the home tab of the main screen under Robolectric after a demo login. It checks the
 * garden, news, note and banner content the tab loads, the screen each tap starts, and the call
 * confirmation. It also checks that late images, late toasts and taps without loaded data change
 * nothing. Each test starts from openHome, which waits for the garden name to be filled before any
 * assertion runs. Started screens are read back through open, which clicks a view and takes the
 * next intent the shadow activity reports, so one open per click keeps the intents in order.
 */
package com.selranor.tea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.activity.CameraListActivity;
import com.selranor.tea.activity.MainActivity;
import com.selranor.tea.activity.NewsActivity;
import com.selranor.tea.activity.NewsListActivity;
import com.selranor.tea.activity.NoteActivity;
import com.selranor.tea.activity.TeaGardenActivity;
import com.selranor.tea.activity.TeaGardenLandActivity;
import com.selranor.tea.activity.TeaGardenListActivity;
import com.selranor.tea.activity.WebViewActivity;
import com.selranor.tea.adapter.BannerAdapter;
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.News;
import com.selranor.tea.model.TeaGarden;
import com.valvivia.template.BaseFragment;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.ZoomSyncImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TeaTestBase {
	/**
	 * The activity under test, set in openHome and replaced by a test that needs the screen
	 * started with the server down.
	 */
	MainActivity main;

	@Before
	public void openHome() {
		loginDemo();
		main = Robolectric.setupActivity(MainActivity.class);
		// Waits on the garden name rather than a fixed delay, so tests start only once the loaded
		// home data has reached the views.
		await(() -> text(R.id.home_teagarden_name).length() > 0);
	}

	String text(int id) {
		// Casts the found view, so the id must name a TextView; an id not in the layout fails with
		// a NullPointerException.
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Clicks the view and answers the intent of the activity it started. */
	Intent open(View view) {
		view.performClick();
		// A one-element array because the lambda may only capture effectively final locals; the
		// condition stores the intent it fetched so it can be returned after the wait.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each intent is seen once and a
		// later call moves on to the next started screen.
		await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	Intent open(int id) {
		return open(main.findViewById(id));
	}

	@Test
	public void homeShowsGardenNewsNoteAndBanners() {
		assertEquals("武夷山云雾茶园", text(R.id.home_teagarden_name));
		assertEquals("海拔八百米的岩茶茶园", text(R.id.home_teagarden_summary));
		assertEquals("岩茶的冲泡方法", text(R.id.home_news_title));
		View note = main.findViewById(R.id.home_note);
		assertTrue(((TextView) note.findViewById(R.id.note_nickname)).getText().length() > 0);
		AutoScrollLoopViewPager gallery = (AutoScrollLoopViewPager) main.findViewById(R.id.home_gallery);
		// Two banners came back, and the indicator draws one child per page.
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, ((CircleIndicator) main.findViewById(R.id.home_gallery_indicator)).getChildCount());

		// Page views are built straight from the adapter instead of by scrolling, so each banner
		// can be clicked at once; page 0 is a news banner and page 1 a garden banner.
		View news = (View) gallery.getAdapter().instantiateItem(gallery, 0);
		assertEquals("岩茶的冲泡方法", ((TextView) news.findViewById(R.id.banner_name)).getText().toString());
		Intent intent = open(news);
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		// The clicked banner itself travels under "objkey", here with id 4.
		assertEquals(4, ((Banner) intent.getSerializableExtra("objkey")).getId());
		View garden = (View) gallery.getAdapter().instantiateItem(gallery, 1);
		Intent toGarden = open(garden);
		assertEquals(TeaGardenActivity.class.getName(), toGarden.getComponent().getClassName());
		// Starting the garden screen from the banner's own intent shows that its extras are enough
		// to fill the title.
		TeaGardenActivity shown = Robolectric.buildActivity(TeaGardenActivity.class, toGarden).setup().get();
		assertEquals("武夷山云雾茶园", ((TextView) shown.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Intent about = open(R.id.home_about);
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// The two web pages differ only in the second argument of HttpUrl.webview: 2 for this
		// button and 3 for the next.
		assertEquals(HttpUrl.webview(5, 2), about.getStringExtra("url"));
		assertEquals(HttpUrl.webview(5, 3), open(R.id.home_liucheng).getStringExtra("url"));
		assertEquals(CameraListActivity.class.getName(), open(R.id.home_video).getComponent().getClassName());
		assertEquals(NewsListActivity.class.getName(), open(R.id.home_news).getComponent().getClassName());
		assertEquals(NewsListActivity.class.getName(), open(R.id.home_news_more).getComponent().getClassName());
		assertEquals(TeaGardenListActivity.class.getName(), open(R.id.home_teagarden_more).getComponent().getClassName());
		Intent garden = open(R.id.home_teagarden_icon);
		assertEquals(TeaGardenActivity.class.getName(), garden.getComponent().getClassName());
		// The icon and the buy button both pass the loaded garden, id 1; the news icon passes the
		// loaded news, id 4, plus a from extra.
		assertEquals(1, ((TeaGarden) garden.getSerializableExtra("objkey")).getId());
		Intent news = open(R.id.home_news_icon);
		assertEquals(4, ((News) news.getSerializableExtra("objkey")).getId());
		assertEquals("news", news.getStringExtra("from"));
		Intent lands = open(R.id.home_buy);
		assertEquals(TeaGardenLandActivity.class.getName(), lands.getComponent().getClassName());
		assertEquals(1, ((TeaGarden) lands.getSerializableExtra("objkey")).getId());
		assertEquals(NoteActivity.class.getName(), open(R.id.home_note).getComponent().getClassName());
		// This button starts no activity but switches the main screen to its second tab, so the
		// wait checks tab selection instead of calling open.
		main.findViewById(R.id.home_note_more).performClick();
		await(() -> main.mTabs[1].isSelected() && !main.mTabs[0].isSelected());
	}

	@Test
	public void contactAsksBeforeDialling() {
		main.findViewById(R.id.home_contact).performClick();
		// Tapping contact only opens a dialog; the next check shows that no call intent exists
		// until the positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要拨打客服电话:0000-1234567吗?", shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] call = new Intent[1];
		await(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		// The dial URI keeps only the digits of the number shown in the dialog, without the dash.
		assertEquals("tel:00001234567", call[0].getData().toString());
	}

	@Test
	public void aLateImageOfAnEarlierAddressIsDropped() throws Exception {
		String now = HttpUrl.URL + "upload/garden1.png";
		// Cache files are named from the address through FileUtil.modifiedFileName inside
		// CookieUtil's cache directory; waiting for this file means the current image is cached
		// before the views ask for it.
		File cached = new File(CookieUtil.getCachedir() + FileUtil.modifiedFileName(now));
		await(cached::exists);
		ViewGroup[] views = { (ViewGroup) main.findViewById(R.id.home_teagarden_icon),
				(ViewGroup) main.findViewById(R.id.home_note).findViewById(R.id.note_user_icon), new ZoomSyncImageView(main) };
		Drawable[] shown = new Drawable[views.length];
		File[] late = new File[views.length];
		for (int i = 0; i < views.length; i++) {
			// nanoTime makes each earlier address unique, so its file cannot already be in the
			// cache and its download ends after the later address was set.
			String old = HttpUrl.URL + "upload/late" + i + "-" + System.nanoTime() + ".png";
			late[i] = new File(CookieUtil.getCachedir() + FileUtil.modifiedFileName(old));
			Method set = views[i].getClass().getMethod("setImageUrl", String.class);
			set.invoke(views[i], old);
			set.invoke(views[i], now);
			// Child 1 of each view is taken as the ImageView that shows the picture; its drawable
			// after the second set is what must survive.
			shown[i] = ((ImageView) views[i].getChildAt(1)).getDrawable();
		}
		for (File file : late) {
			await(file::exists);
		}
		// The sleep and the main-looper idle give any callback posted for the earlier download the
		// chance to run before the check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < views.length; i++) {
			assertSame(shown[i], ((ImageView) views[i].getChildAt(1)).getDrawable());
		}
	}

	@Test
	public void aToastDueAfterTheScreenClosedIsDropped() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		BaseFragment shown = (BaseFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The toast is requested and the screen is torn down before the main looper runs; idling
		// afterwards runs whatever is still queued, and no toast may appear.
		shown.Toast("网络错误,请稍候重试");
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void tapsWhenTheHomeDataFailedToLoadDoNothing() {
		// With the server down, a fresh activity replaces the one from openHome; the error toast
		// marks that the failed load has finished.
		server.setDown(true);
		main = Robolectric.setupActivity(MainActivity.class);
		await(() -> "网络错误,请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.home_buy).performClick();
		main.findViewById(R.id.home_teagarden_icon).performClick();
		main.findViewById(R.id.home_news_icon).performClick();
		// None of the three taps that need loaded garden or news data started a screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerOfAnotherTypeWithoutLinkOpensNothing() {
		Banner banner = new Banner();
		banner.setType(6);
		// A banner of type 6 with no link set, placed in a bare FrameLayout; its click must start
		// nothing.
		View view = (View) new BannerAdapter(main, Arrays.asList(banner)).instantiateItem(new android.widget.FrameLayout(main), 0);
		view.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
