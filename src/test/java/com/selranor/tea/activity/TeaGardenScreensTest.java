/*
 * Tests the tea garden screens: the list, a garden's page, its lands, the cell picker and the
 * dynamics feed. Screens receive their model through the objkey extra, parsed from the GARDEN and
 * LAND JSON, and most lists load asynchronously, so each test logs in, waits for the row count,
 * then reads rows through the helpers. rows unwraps a HeaderViewListAdapter so indexes refer to
 * data rows only, and count answers -1 until an adapter is set. click reads the next started
 * intent, so every click it checks must start an activity, or the call throws on a null intent.
 */
package com.selranor.tea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.TeaGarden;
import com.selranor.tea.model.TeaGardenLand;
import com.selranor.tea.view.SeatTableView;
import com.selranor.tea.view.SeatTableViewTest;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Tea gardens, their lands, choosing cells, dynamics. */
@RunWith(RobolectricTestRunner.class)
public class TeaGardenScreensTest extends TeaTestBase {

	/**
	 * Garden 1 with one image; its id is what the later intents and comment extras carry.
	 */
	static final String GARDEN = "{\"id\":1,\"name\":\"武夷山云雾茶园\",\"iconurl\":\"upload/garden1.png\",\"images\":[{\"url\":\"upload/garden1-a.png\"}]}";
	/**
	 * Land 1 spans x 3 by y 4 at price 100.0; the picker test taps cells inside that range.
	 */
	static final String LAND = "{\"id\":1,\"name\":\"云雾一号地\",\"landurl\":\"upload/land1-map.png\",\"x\":3,\"y\":4,\"count\":11,\"num\":2,\"price\":100.0,\"images\":[{\"url\":\"upload/land1-a.png\"}]}";

	static <T extends Activity> T start(Class<T> clz, Intent intent) {
		return Robolectric.buildActivity(clz, intent).setup().get();
	}

	static Intent intent(Class<?> clz, Object obj) {
		// The cast lets parsed models go in as Serializable; a model that isn't one fails here
		// with a ClassCastException.
		return new Intent(RuntimeEnvironment.getApplication(), clz).putExtra("objkey", (java.io.Serializable) obj);
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	static int count(ListView lv) {
		// -1 marks a list whose adapter isn't set yet, so a wait on a count stays false instead of
		// throwing.
		return rows(lv) == null ? -1 : rows(lv).getCount();
	}

	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// ListView wraps its adapter when headers or footers are added; unwrapping keeps index 0
		// on the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView lv, int i) {
		// Builds a fresh row view from the adapter instead of finding an on-screen child, so it
		// works before layout.
		return rows(lv).getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks the view and answers the short name of the activity it starts. */
	static String click(Activity a, View v) {
		v.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// With an activity in the app package's activity subpackage the short name reads
		// ".activity.TeaGardenActivity", and removing ".activity." leaves "TeaGardenActivity".
		return next.getComponent().getShortClassName().replace(".activity.", "");
	}

	@Test
	public void gardenListOpensGardenLandsCamerasAndDynamics() {
		loginDemo();
		TeaGardenListActivity a = start(TeaGardenListActivity.class, null);
		ListView lv = list(a);
		// Waiting for two rows also waits for the adapter to be set.
		await(() -> count(lv) == 2);
		View row = row(lv, 0);
		assertEquals("武夷山云雾茶园", text(row, R.id.teagarden_title));
		assertEquals("TeaGardenActivity", click(a, row.findViewById(R.id.teagarden_describe)));
		assertEquals("TeaGardenActivity", click(a, row.findViewById(R.id.teagarden_icon)));
		assertEquals("TeaGardenLandActivity", click(a, row.findViewById(R.id.teagarden_buy)));
		assertEquals("CameraListActivity", click(a, row.findViewById(R.id.teagarden_video)));
		// Only the garden id in the objkey of the started intent is checked for this button.
		row.findViewById(R.id.teagarden_camera).performClick();
		Intent dynamic = shadowOf(a).getNextStartedActivity();
		assertEquals(1, ((TeaGarden) dynamic.getSerializableExtra("objkey")).getId());
	}

	@Test
	public void gardenShowsCommentsAndOpensLandsAndComment() {
		loginDemo();
		TeaGardenActivity a = start(TeaGardenActivity.class, intent(TeaGardenActivity.class, JSON.parseObject(GARDEN, TeaGarden.class)));
		assertEquals("武夷山云雾茶园", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView lv = a.findViewById(R.id.teagarden_listview);
		await(() -> count(lv) == 1);
		assertEquals("茶园风景很美", text(row(lv, 0), R.id.comment_content));
		// The right button is shown for this garden and leads to its lands.
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_btn).getVisibility());
		assertEquals("TeaGardenLandActivity", click(a, a.findViewById(R.id.right_btn)));
		a.findViewById(R.id.bottom_comment).performClick();
		Intent comment = shadowOf(a).getNextStartedActivity();
		assertEquals("CommentActivity", comment.getComponent().getShortClassName().replace(".activity.", ""));
		assertEquals(1, comment.getIntExtra("id", 0));
		// Comments carry the garden's id and type 3; the maker page in TeaMakerScreensTest sends
		// type 9 instead.
		assertEquals(3, comment.getIntExtra("type", 0));
		a.findViewById(R.id.bottom_share).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("分享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void landsShowSoldAndRemainingAndOpenBuying() {
		loginDemo();
		TeaGardenLandActivity a = start(TeaGardenLandActivity.class, intent(TeaGardenLandActivity.class, JSON.parseObject(GARDEN, TeaGarden.class)));
		ListView lv = list(a);
		await(() -> count(lv) == 2);
		View row = row(lv, 0);
		assertEquals("云雾一号地", text(row, R.id.teagardenland_title));
		// Remaining 9 equals the 11 of count less the 2 sold, as in LAND.
		assertEquals("已售:2", text(row, R.id.teagardenland_count));
		assertEquals("剩余:9", text(row, R.id.teagardenland_num));
		row.performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyLandActivity.class.getName(), buy.getComponent().getClassName());
		// The row's land model is handed to the buy screen, with its price intact.
		assertEquals(100.0, ((TeaGardenLand) buy.getSerializableExtra("objkey")).getPrice(), 0);
	}

	@Test
	public void selectLandChecksFreeCellsOnlyAndHandsThemBack() {
		loginDemo();
		SelectLandActivity a = start(SelectLandActivity.class, intent(SelectLandActivity.class, JSON.parseObject(LAND, TeaGardenLand.class)));
		SeatTableView seat = a.findViewById(R.id.land_seatview);
		NoScrollGridView grid = a.findViewById(R.id.selectland_listview);
		assertEquals(View.GONE, a.findViewById(R.id.right_btn).getVisibility());
		// once the cells' states are in, a tap on free cell 1-3 checks it
		await(() -> {
			// The guard stops tapping once one cell is listed, so 1-3 is never tapped twice while
			// the cells' states are still loading.
			if (grid.getAdapter().getCount() == 0) {
				SeatTableViewTest.tap(seat, 1, 3);
			}
			return grid.getAdapter().getCount() == 1;
		});
		SeatTableViewTest.tap(seat, 1, 1); // sold
		SeatTableViewTest.tap(seat, 3, 4); // not for sale
		// Only this tap adds a cell, so the grid holds two: 1-3 and 2-1.
		SeatTableViewTest.tap(seat, 2, 1);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("1-3", text(first, R.id.land_name));
		// Deleting the first entry leaves 2-1 as the only cell handed back.
		first.findViewById(R.id.land_del).performClick();
		a.findViewById(R.id.selectland_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The objkey extra is cast unchecked to a list of Land.
		List<Land> chosen = (List<Land>) shadowOf(a).getResultIntent().getSerializableExtra("objkey");
		assertEquals(1, chosen.size());
		// x 2 and y 1 match the tap at (2, 1), so tap takes x before y.
		assertEquals(2, chosen.get(0).getX());
		assertEquals(1, chosen.get(0).getY());
		// the land's picture, once loaded, opens large
		await(() -> {
			// The click sits inside the wait and is repeated until the large view turns visible.
			a.findViewById(R.id.land_image).performClick();
			return a.findViewById(R.id.land_maximage).getVisibility() == View.VISIBLE;
		});
	}

	@Test
	public void dynamicsShowSummariesPhotosAndDates() {
		loginDemo();
		DynamicActivity a = start(DynamicActivity.class, intent(DynamicActivity.class, JSON.parseObject(GARDEN, TeaGarden.class)));
		assertEquals("武夷山云雾茶园", ((TextView) a.findViewById(R.id.dynamic_name)).getText().toString());
		ListView lv = a.findViewById(R.id.listview);
		await(() -> count(lv) == 2);
		View row = row(lv, 0);
		assertEquals("春茶发芽,即将开采", text(row, R.id.dynamic_content));
		// The dynamic's date is shown split into a day view and a month view.
		assertEquals("20", text(row, R.id.dynamic_day));
		assertEquals("3月", text(row, R.id.dynamic_month));
		assertEquals(2, ((NoScrollGridView) row.findViewById(R.id.dynamic_image)).getAdapter().getCount());
	}

	@Test
	public void likingAGardenTheServerNoLongerHasSaysSo() {
		loginDemo();
		TeaGarden gone = JSON.parseObject(GARDEN, TeaGarden.class);
		// 99 is an id the server has no garden for, so the like comes back with the toast awaited
		// below.
		gone.setId(99);
		TeaGardenActivity a = start(TeaGardenActivity.class, intent(TeaGardenActivity.class, gone));
		a.findViewById(R.id.bottom_zan).performClick();
		await(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
