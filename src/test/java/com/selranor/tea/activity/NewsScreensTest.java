/*
 * Drives the news list and news page screens under Robolectric against the test server after
 * loginDemo. Each check waits with await for network-loaded content before asserting. The list
 * test checks the banner header and the news rows. It then changes data directly on the server,
 * refreshes with pull and follows a row click into NewsActivity. The page test opens NewsActivity
 * from a News extra and from a Banner extra, checks the page, its comments and view counting, and
 * runs the shared bottom bar checks through NoteScreensTest.bottom.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.Screens.post;
import static com.selranor.tea.activity.Screens.pull;
import static com.selranor.tea.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Banner;
import com.selranor.tea.model.News;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest extends TeaTestBase {

	@Test
	public void newsListShowsBannersAndNewsRefreshesAndOpensOne() {
		loginDemo();
		NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		PullToRefreshListView pullList = (PullToRefreshListView) activity.findViewById(R.id.listview);
		ListView list = pullList.getRefreshableView();
		// The banner gallery is a header and counts toward the adapter, so 3 means one header plus
		// two news rows; waiting on both keeps the asserts from running before the load finishes.
		await(() -> list.getHeaderViewsCount() == 1 && NoteScreensTest.count(list) == 3);
		AutoScrollLoopViewPager gallery = (AutoScrollLoopViewPager) list.findViewById(R.id.news_gallery);
		assertEquals(1, gallery.getAdapter().getCount());
		// Position 1 is the first news row because position 0 is the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("岩茶的冲泡方法", text(first, R.id.news_title));
		assertEquals("0", text(first, R.id.news_zan));
		assertEquals("春茶认购开启", text(list.getAdapter().getView(2, null, list), R.id.news_title));

		// Another user (id 2) likes news 4 with relation type 5 directly on the server, so after
		// the refresh the first row's like count goes from 0 to 1.
		post(HttpUrl.Share.LOVE, "user_id", 2, "id", 4, "relation_type", 5, "type", 2);
		pull(pullList);
		await(() -> "1".equals(text(list.getAdapter().getView(1, null, list), R.id.news_zan)));
		list.getAdapter().getView(1, null, list).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("news", open.getStringExtra("from"));
		// The opened row carries news 4, which ties the first row to the item just liked.
		assertEquals(4, ((News) open.getSerializableExtra("objkey")).getId());
	}

	@Test
	public void newsPageFromAListOrABannerShowsItsPageCommentsAndCountsAView() {
		loginDemo();
		News news = new News();
		news.setId(1);
		news.setName("春茶认购开启");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("from", "news").putExtra("objkey", news);
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.news_comments);
		await(() -> NoteScreensTest.count(list) == 2);
		// Opening the page is expected to raise that row's browse counter on the server to 21.
		assertEquals(21, server.row("news", 1).getIntValue("browse"));
		assertEquals("春茶认购开启", text(activity, R.id.title));
		// The page loads in a WebView inside the comment list, at the URL built from relation type
		// 5 and news id 1, so the first comment sits at adapter position 1.
		assertEquals(HttpUrl.webview(5, 1), shadowOf((WebView) list.findViewById(R.id.news_webview)).getLastLoadedUrl());
		assertEquals("已经认购了两个单元格", text(list.getAdapter().getView(1, null, list), R.id.comment_content));
		// Relation 5 and comment type 8 are the news values, where notes use 1 and 7.
		NoteScreensTest.bottom(activity, 5, 1, 8);

		Banner banner = new Banner();
		banner.setId(4);
		banner.setName("岩茶的冲泡方法");
		intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("from", "banner").putExtra("objkey", banner);
		activity = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals("岩茶的冲泡方法", text(activity, R.id.title));
		// A banner opens the same screen by its id, so waiting on news 4's browse counter confirms
		// the view was counted for that news item.
		await(() -> server.row("news", 4).getIntValue("browse") == 7);
	}
}
