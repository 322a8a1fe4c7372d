/*
 * Walks land buying, payment, order lists and camera playback through their screens under
 * Robolectric after loginDemo, sharing launch and lookup helpers from TeaGardenScreensTest. buy()
 * creates orders directly on the server and can mark them paid through the payment notification.
 * Later tests build their data with it before opening screens. Each test waits with await on
 * loaded views or toasts before asserting on the texts the screens show.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.TeaGardenScreensTest.LAND;
import static com.selranor.tea.activity.TeaGardenScreensTest.count;
import static com.selranor.tea.activity.TeaGardenScreensTest.intent;
import static com.selranor.tea.activity.TeaGardenScreensTest.list;
import static com.selranor.tea.activity.TeaGardenScreensTest.row;
import static com.selranor.tea.activity.TeaGardenScreensTest.start;
import static com.selranor.tea.activity.TeaGardenScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.Order;
import com.selranor.tea.model.TeaGardenLand;
import com.valvivia.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

/** Buying land, paying, orders and their lands, cameras. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends TeaTestBase {

	/** Buys cells of land 1 for the demo user; answers the order number. */
	static String buy(String cells, String paid) {
		// Orders one year with pay type 1 over the given JSON list of cells and reads the new
		// order number from the reply.
		String no = Screens.post(HttpUrl.Order.BUY, "user_id", "1", "land_id", "1", "lands", cells, "years", "1", "paytype", "1")
				.getJSONObject("content").getString("orderno");
		// Any non-null paid value works; it only switches on the payment notification, whose reply
		// must carry state 0.
		if (paid != null) {
			assertEquals(0, Screens.post(HttpUrl.Order.NOTIFY, "order_no", no).getIntValue("state"));
		}
		return no;
	}

	static Land land(int x, int y) {
		// Builds a land cell from its "x-y" string and its coordinates, in the form the selection
		// screen returns.
		Land land = new Land(x + "-" + y);
		land.setX(x);
		land.setY(y);
		return land;
	}

	@Test
	public void buyLandRefusesNoCellThenOrdersUnpaidAndShowsTheOrder() {
		loginDemo();
		BuyLandActivity a = start(BuyLandActivity.class, intent(BuyLandActivity.class, JSON.parseObject(LAND, TeaGardenLand.class)));
		assertEquals("云雾一号地", text(a.getWindow().getDecorView(), R.id.land_name));
		assertEquals("¥100.0/单元格/年", text(a.getWindow().getDecorView(), R.id.land_price));
		// The land header shows name, price per cell per year and the cells left, read from LAND.
		assertEquals("剩余:9", text(a.getWindow().getDecorView(), R.id.land_num));
		a.findViewById(R.id.land_buy).performClick();
		// With no cell chosen the buy is refused with a toast.
		await(() -> "请选择认购的单元格".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.land_selectland).performClick();
		Intent select = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SelectLandActivity.class.getName(), select.getComponent().getClassName());
		ArrayList<Land> chosen = new ArrayList<Land>();
		chosen.add(land(1, 3));
		chosen.add(land(2, 1));
		// Answers the selection screen as it would, with the chosen lands under objkey.
		shadowOf(a).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("objkey", (Serializable) chosen));
		// 100.0 per cell per year, two cells, one year: 200.00.
		assertEquals("合计:¥200.00", text(a.getWindow().getDecorView(), R.id.land_total));
		((WheelView) a.pop_year.getContentView().findViewById(R.id.land_year_select)).setCurrentItem(1);
		// Wheel item 1 is the second entry, two years, so the total becomes 100 × 2 × 2 = 400.00.
		assertEquals("2年", text(a.getWindow().getDecorView(), R.id.land_year_text));
		assertEquals("合计:¥400.00", text(a.getWindow().getDecorView(), R.id.land_total));

		a.findViewById(R.id.land_buy).performClick();
		// Buying without paying starts OrderActivity and shows the unpaid toast; peek leaves the
		// intent in place for the next line.
		await(() -> shadowOf(a).peekNextStartedActivity() != null && "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		OrderActivity order = start(OrderActivity.class, next);
		// Waits until the order details have loaded.
		await(() -> text(order.getWindow().getDecorView(), R.id.order_state).length() > 0);
		assertEquals("订单状态:待支付", text(order.getWindow().getDecorView(), R.id.order_state));
		assertEquals("订单金额:¥400.0", text(order.getWindow().getDecorView(), R.id.order_amount));
		assertEquals("认购年限:2年", text(order.getWindow().getDecorView(), R.id.order_year));
		// The confirm control stays visible while the order is pending.
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_config).getVisibility());
	}

	@Test
	public void orderPaysAgainNotPaidThenShowsPaidAfterNotification() {
		loginDemo();
		String no = buy("[{\"x\":1,\"y\":3}]", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("order_no", no);
		OrderActivity a = start(OrderActivity.class, intent);
		// The confirm control turns visible once the pending order has loaded.
		await(() -> a.findViewById(R.id.order_config).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.order_pay).performClick();
		// Choosing the pay_weixin option in the pay popup changes the pay method label.
		a.pop_pay.getContentView().findViewById(R.id.pay_weixin).performClick();
		assertEquals("微信支付", text(a.getWindow().getDecorView(), R.id.order_pay_text));
		a.findViewById(R.id.order_config).performClick();
		// No notification has been sent, so confirming finds the order still unpaid.
		await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单状态:待支付", text(a.getWindow().getDecorView(), R.id.order_state));

		Screens.post(HttpUrl.Order.NOTIFY, "order_no", no);
		// After the notification, a freshly started screen shows the order paid and hides the
		// confirm control.
		OrderActivity paid = start(OrderActivity.class, intent);
		await(() -> text(paid.getWindow().getDecorView(), R.id.order_state).equals("订单状态:已支付"));
		assertEquals(View.GONE, paid.findViewById(R.id.order_config).getVisibility());
	}

	@Test
	public void myOrdersOpenOrderLandsOrMakerOrders() {
		loginDemo();
		// Three orders: one cell paid, two cells paid, one cell unpaid; the list is expected
		// newest first, so the unpaid one is row 0.
		buy("[{\"x\":1,\"y\":3}]", "paid");
		buy("[{\"x\":1,\"y\":4},{\"x\":2,\"y\":1}]", "paid");
		buy("[{\"x\":2,\"y\":2}]", null);
		MyOrderActivity a = start(MyOrderActivity.class, null);
		ListView lv = list(a);
		await(() -> count(lv) == 3);
		View unpaid = row(lv, 0), several = row(lv, 1), one = row(lv, 2);
		assertEquals("待支付", text(unpaid, R.id.order_state));
		assertEquals("立即支付", text(unpaid, R.id.order_meal));
		// An unpaid order's button leads to the order page to pay it.
		unpaid.findViewById(R.id.order_meal).performClick();
		assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("已支付", text(several, R.id.order_state));
		assertEquals("单元格数2", text(several, R.id.order_num));
		// A paid order with several cells leads to its list of cells.
		several.findViewById(R.id.order_meal).performClick();
		assertEquals(OrderLandActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("制茶套餐", text(one, R.id.order_meal));
		// A paid single-cell order goes straight to maker orders for its one cell, expected as id
		// 1003.
		one.findViewById(R.id.order_meal).performClick();
		Intent makers = shadowOf(a).getNextStartedActivity();
		assertEquals(MakeOrderListActivity.class.getName(), makers.getComponent().getClassName());
		assertEquals(1003, makers.getIntExtra("id", 0));
	}

	@Test
	public void orderLandsOpenTheirMakerOrders() {
		loginDemo();
		Order order = new Order();
		// Only the order number is set, since the screen looks the cells up by it.
		order.setNumber(buy("[{\"x\":1,\"y\":4},{\"x\":2,\"y\":1}]", "paid"));
		OrderLandActivity a = start(OrderLandActivity.class, intent(OrderLandActivity.class, order));
		ListView lv = list(a);
		await(() -> count(lv) == 2);
		// Row 1 is cell 2-1, the second cell of the order.
		View row = row(lv, 1);
		assertEquals("2-1号单元格", text(row, R.id.order_name));
		assertEquals("¥100.0", text(row, R.id.order_land_amount));
		row.performClick();
		Intent makers = shadowOf(a).getNextStartedActivity();
		assertEquals(MakeOrderListActivity.class.getName(), makers.getComponent().getClassName());
		assertEquals(1005, makers.getIntExtra("id", 0));
		// The maker orders screen gets both the cell id and the order id.
		assertEquals(1, makers.getIntExtra("order_id", 0));
	}

	@Test
	public void camerasListedAndPlayedOrFailedWhenOffline() {
		loginDemo();
		CameraListActivity list = start(CameraListActivity.class, null);
		ListView lv = list.findViewById(R.id.camera_listview);
		// Two cameras are expected, the first online and the second offline.
		await(() -> count(lv) == 2);
		assertEquals("云雾一号地摄像头", text(row(lv, 0), R.id.camera_name));
		row(lv, 0).performClick();
		CameraActivity online = start(CameraActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("云雾一号地", text(online.getWindow().getDecorView(), R.id.title));
		// The tip view hides once playback starts.
		await(() -> online.findViewById(R.id.realplay_tip_tv).getVisibility() == View.GONE);
		online.findViewById(R.id.realplay_stop_btn).performClick();
		assertEquals("已停止播放", text(online.getWindow().getDecorView(), R.id.realplay_tip_tv));

		row(lv, 1).performClick();
		CameraActivity offline = start(CameraActivity.class, shadowOf(list).getNextStartedActivity());
		// The offline camera is expected to show its failure both as a toast and in the tip view.
		await(() -> "播放失败,设备不在线".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("播放失败,设备不在线", text(offline.getWindow().getDecorView(), R.id.realplay_tip_tv));
	}
}
