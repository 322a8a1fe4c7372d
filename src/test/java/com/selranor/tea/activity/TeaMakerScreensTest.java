/*
 * Tests the tea-maker tab, a maker's page, the maker picker and the maker-order screens. Orders
 * are seeded through the HTTP API with Screens.post: paidMakerOrder buys a cell of land 1 for two
 * years, has the server mark that order paid, and reads back the first makerorders row, so it
 * assumes that table held no earlier order. start sets the intent's component from the application
 * context, so tests can pass a bare Intent. Checks go both ways: the texts and intents the screens
 * produce, and the rows the server holds after a submit or a like.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.MyScreensTest.refreshFailsThenWorks;
import static com.selranor.tea.activity.Screens.host;
import static com.selranor.tea.activity.Screens.post;
import static com.selranor.tea.activity.Screens.text;
import static com.selranor.tea.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.fragment.TeaMakerFragment;
import com.selranor.tea.model.Address;
import com.selranor.tea.model.MakerOrder;
import com.selranor.tea.model.TeaMarker;
import com.selranor.tea.model.User;
import com.selranor.tea.view.stateprogress.StateProgressView;
import com.valvivia.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tea makers and tea-making orders. */
@RunWith(RobolectricTestRunner.class)
public class TeaMakerScreensTest extends TeaTestBase {

	/** The demo user buys two years of a cell of land 1 and the payment service says paid: its maker order. */
	static MakerOrder paidMakerOrder(User user) {
		// The form is sent URL-encoded; lands is a JSON array of cells, and the answer's
		// content.orderno names the order to mark paid.
		JSONObject buy = post(HttpUrl.Order.BUY, "user_id", user.getId(), "land_id", 1, "lands", "[{\"x\":2,\"y\":1}]", "years", 2, "paytype", 1);
		// Marks the order paid by its order number, as a payment notice would.
		server.notifyPaid(buy.getJSONObject("content").getString("orderno"));
		// Row 0 is taken, so this holds only while the order just bought is the first maker order
		// in the table.
		return server.rows("makerorders").getJSONObject(0).toJavaObject(MakerOrder.class);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass changes and returns the passed intent, so a caller's intent gains the component
		// too.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	@Test
	public void teacherTabListsMakersOpensAndSharesThem() {
		loginDemo();
		FragmentActivity activity = host(new TeaMakerFragment());
		ListView list = (ListView) activity.findViewById(R.id.teacher_listview);
		await(() -> list.getAdapter() != null);
		// Row 1 of the three is the maker with id 2, opened below.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// In the list the name is shown after a bar.
		assertEquals("|王秀芳", text(row, R.id.teamarker_name));
		row.findViewById(R.id.teamarker_share).performClick();
		// The share dialog opens at once, with no wait, and its message quotes the maker's name.
		assertEquals("分享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("王秀芳"));
		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeaMarkerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((TeaMarker) next.getSerializableExtra("objkey")).getId());
	}

	@Test
	public void makerPageCollectsSharesAndComments() {
		User user = loginDemo();
		TeaMarker marker = server.row("makers", 2).toJavaObject(TeaMarker.class);
		// User 2 comments on maker 2 with type 9 before the page opens, so the page lists two
		// comments with this one at index 1.
		post(HttpUrl.Comment.SEND, "user_id", 2, "id", 2, "type", 9, "content", "龙井炒得真好", "images", "[]");
		TeaMarkerActivity activity = start(TeaMarkerActivity.class, new Intent().putExtra("objkey", marker));
		assertEquals("名师 王秀芳", text(activity, R.id.title));
		ListView comments = (ListView) activity.findViewById(R.id.teamarker_listview);
		await(() -> comments.getAdapter().getCount() == 2);
		assertEquals("龙井炒得真好", text(comments.getAdapter().getView(1, null, comments), R.id.comment_content));
		activity.findViewById(R.id.bottom_college).performClick();
		// The like is stored in the loves table; the wait polls the server until a row for this
		// user has relation_type 6, id 2 and type 1.
		await(() -> server.rows("loves").toJavaList(JSONObject.class).stream().anyMatch(l -> l.getIntValue("user_id") == user.getId()
				&& l.getIntValue("relation_type") == 6 && l.getIntValue("id") == 2 && l.getIntValue("type") == 1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.right_btn).getVisibility());
		activity.findViewById(R.id.right_btn).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// The share text keeps the bar before the name, which the page title drops.
		assertTrue(shadowOf(share).getMessage().toString().contains("大师 |王秀芳"));
		activity.findViewById(R.id.bottom_comment).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		// type 9 and id 2 are the same pair the comment was posted with above.
		assertEquals(9, next.getIntExtra("type", 0));
		assertEquals(2, next.getIntExtra("id", 0));
	}

	@Test
	public void makeOrderListShowsTheLandsOrdersAndOpensANewOne() {
		User user = loginDemo();
		MakerOrder order = paidMakerOrder(user);
		JSONObject row = server.rows("makerorders").getJSONObject(0);
		// The list is opened with the order id and land id read from the server row, not from the
		// MakerOrder model.
		MakeOrderListActivity activity = start(MakeOrderListActivity.class,
				new Intent().putExtra("order_id", row.getIntValue("order_id")).putExtra("id", row.getIntValue("land_id")));
		assertEquals("茶叶制作订单", text(activity, R.id.title));
		ListView list = list(activity);
		await(() -> list.getAdapter() != null);
		// The string is the toast expected from the refresh that fails first.
		refreshFailsThenWorks(activity, "网络错误,请稍候重试...");
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("订单号:" + order.getNumber(), text(item, R.id.makerorder_number));
		assertEquals("订单生成", text(item, R.id.makerorder_state));
		assertEquals("茶叶重量:10.0市斤", text(item, R.id.makerorder_max));
		item.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MakeOrderEditActivity.class.getName(), next.getComponent().getClassName());

		// Without order and land extras the list finds no orders and says so in a toast.
		start(MakeOrderListActivity.class, new Intent());
		assertEquals("该地块暂无制作订单", toast());
	}

	@Test
	public void makeOrderEditRefusesThenConfiguresTheOrder() {
		User user = loginDemo();
		MakerOrder order = paidMakerOrder(user);
		MakeOrderEditActivity activity = start(MakeOrderEditActivity.class, new Intent().putExtra("objkey", order));
		assertEquals(order.getNumber(), text(activity, R.id.makeorder_number));
		assertEquals("10.0市斤", text(activity, R.id.makeorder_weight));
		// One add and two less move green from 10.0 to 9.0, and red shows the 1.0 left of the 10.0
		// total.
		activity.findViewById(R.id.makerorder_green_add).performClick();
		activity.findViewById(R.id.makerorder_green_less).performClick();
		activity.findViewById(R.id.makerorder_green_less).performClick();
		assertEquals("9.0", text(activity, R.id.makerorder_green_weight));
		assertEquals("1.0", text(activity, R.id.makerorder_red_weight));
		activity.findViewById(R.id.makerorder_green_shape_select).performClick();
		// The shape picker is the popup wheel; selecting item 1 updates the shape text at once.
		assertTrue(activity.pop_year.isShowing());
		activity.wheelview.setCurrentItem(1);
		assertEquals("伸直型（毛峰）", text(activity, R.id.makerorder_green_shape));
		activity.findViewById(R.id.makeorder_submit).performClick();
		// Submit checks the address first, then the maker, so each refusal below is cleared by
		// supplying one of them.
		assertEquals("请您完善收货地址再提交保存", toast());

		activity.findViewById(R.id.makeorder_address).performClick();
		// The address screen is opened for a result with objkey "maker", and the test answers it
		// directly with address 1 through receiveResult.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("maker", pick.getStringExtra("objkey"));
		Address address = server.row("addresses", 1).toJavaObject(Address.class);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("objkey", address));
		activity.findViewById(R.id.makeorder_submit).performClick();
		assertEquals("请您选择制茶师再提交保存", toast());

		activity.findViewById(R.id.makeorder_maker).performClick();
		Intent maker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Maker 3 is handed back as if picked, which fills the maker text.
		shadowOf(activity).receiveResult(maker, Activity.RESULT_OK, new Intent().putExtra("objkey", server.row("makers", 3).toJavaObject(TeaMarker.class)));
		assertEquals("陈志远", text(activity, R.id.makeorder_maker_text));
		activity.findViewById(R.id.makeorder_submit).performClick();
		// A successful submit finishes this screen and opens MakeOrderActivity.
		await(() -> activity.isFinishing());
		assertEquals(MakeOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject done = server.rows("makerorders").getJSONObject(0);
		// The server row now has state 1, the picked maker's name and a spec list whose entry 1
		// carries the 9.0 set above.
		assertEquals(1, done.getIntValue("state"));
		assertEquals("陈志远", done.getString("makername"));
		assertEquals("功夫红茶", done.getJSONArray("spec").getJSONObject(0).getString("shape"));
		assertEquals(9.0, done.getJSONArray("spec").getJSONObject(1).getDoubleValue("weight"), 0);
	}

	@Test
	public void makerListHandsTheChosenMakerBack() {
		loginDemo();
		MakerActivity activity = start(MakerActivity.class, new Intent());
		ListView list = list(activity);
		await(() -> list.getAdapter() != null);
		// Row 2 is the maker whose name the edit test shows after handing it back.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("|陈志远", text(row, R.id.maker_name));
		row.performClick();
		// A click returns the maker as objkey with RESULT_OK and finishes, which is the answer
		// MakeOrderEditActivity waits for.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("陈志远", ((TeaMarker) shadowOf(activity).getResultIntent().getSerializableExtra("objkey")).getName());
	}

	@Test
	public void makeOrderShowsTheConfiguredOrder() {
		User user = loginDemo();
		MakerOrder order = paidMakerOrder(user);
		// Configures the order through the API with maker 1, book 1 and goods 1, so the page shows
		// the names the server holds for those ids.
		post(HttpUrl.Order.Config, "order_no", order.getNumber(), "maker_id", 1, "book_id", 1, "goods_id", 1, "remark", "少焙火",
				"tea", "[{\"weight\":10.0,\"shape\":\"功夫红茶\"}]");
		MakeOrderActivity activity = start(MakeOrderActivity.class, new Intent().putExtra("objkey", order));
		await(() -> text(activity, R.id.maker_order_number).length() > 0);
		// The state view exposes its current step through its content description.
		assertEquals("确认", ((StateProgressView) activity.findViewById(R.id.maker_order_state)).getContentDescription());
		assertEquals("李国清", text(activity, R.id.maker_order_maker));
		assertEquals("精品礼盒装", text(activity, R.id.maker_order_package));
		// The receiver's name and phone are joined by a fixed run of spaces.
		assertEquals("王小明        13800138000", text(activity, R.id.maker_order_name));
		assertEquals("少焙火", text(activity, R.id.maker_order_remark));
		GridView grid = (GridView) activity.findViewById(R.id.maker_order_spec);
		// Each spec entry shows its shape, then its weight and unit in brackets, taken from the
		// tea JSON sent above.
		assertEquals("功夫红茶(10.0市斤)", text(grid.getAdapter().getView(0, null, grid), R.id.land_name));
	}
}
