/*
 * Checks the shop tab, the goods page and the cart against the data the server fixture serves. The
 * shop tab is hosted in a bare FragmentActivity through Screens.host, and its grid and gallery
 * adapters are set only after loading, so the test waits for both before counting. Clicks are
 * checked through the next started intent, whose objkey extra carries the chosen Goods.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.MyScreensTest.next;
import static com.selranor.tea.activity.Screens.host;
import static com.selranor.tea.activity.Screens.text;
import static com.selranor.tea.activity.Screens.toast;
import static com.selranor.tea.activity.TeaMakerScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.fragment.ShopFragment;
import com.selranor.tea.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop, goods and cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest extends TeaTestBase {

	@Test
	public void shopShowsSlidesAndGoodsAndOpensGoodsAndCart() {
		FragmentActivity activity = host(new ShopFragment());
		GridView grid = (GridView) activity.findViewById(R.id.shop_grid);
		ViewPager gallery = (ViewPager) activity.findViewById(R.id.shop_gallery);
		// Both adapters arrive asynchronously; counting before they are set would throw on a null
		// adapter.
		await(() -> grid.getAdapter() != null && gallery.getAdapter() != null);
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals(2, grid.getAdapter().getCount());
		// Index 1 is the second goods item, whose id 2 is checked after the click.
		android.view.View row = grid.getAdapter().getView(1, null, grid);
		assertEquals("简装罐装", text(row, R.id.shop_item_name));
		assertEquals("¥38.0", text(row, R.id.shop_item_price));
		row.performClick();
		// getNextStartedActivity takes the intent off the queue, so the cart click below is read
		// as a fresh start.
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(2, ((Goods) goods.getSerializableExtra("objkey")).getId());
		activity.findViewById(R.id.shop_cart).performClick();
		assertEquals(ShopCartActivity.class.getName(), next(activity));
	}

	@Test
	public void goodsShowsItsPricesAndPageOrSaysItIsMissing() {
		// Goods 1 is taken from the server's table and passed in as objkey, so the texts below
		// come from that row.
		Goods goods = server.row("goods", 1).toJavaObject(Goods.class);
		GoodsActivity activity = start(GoodsActivity.class, new Intent().putExtra("objkey", goods));
		assertEquals("精品礼盒装", text(activity, R.id.product_name));
		assertEquals("￥98.0", text(activity, R.id.product_price));
		TextView market = (TextView) activity.findViewById(R.id.product_marketprice);
		assertEquals("￥128.0", market.getText().toString());
		// The market price is drawn struck through; masking with the flag ignores any other paint
		// flags.
		assertTrue((market.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("木质礼盒,每盒500克", text(activity, R.id.product_summary));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.shopdetail_gallery)).getAdapter().getCount());
		// The description page is the URL that HttpUrl.webview builds from these arguments, read
		// from the WebView shadow.
		assertEquals(HttpUrl.webview(8, 1), shadowOf((WebView) activity.findViewById(R.id.product_webview)).getLastLoadedUrl());

		// Without an objkey extra the page has no goods to show and says so in a toast; toast()
		// idles the main looper first so the posted toast is there.
		start(GoodsActivity.class, new Intent());
		assertEquals("获取商品信息出错", toast());
	}

	@Test
	public void cartRefusesDeleteAndBuyWithNothingChosen() {
		// A freshly opened cart has nothing checked, so both delete and checkout are refused with
		// a toast.
		ShopCartActivity activity = start(ShopCartActivity.class, new Intent());
		activity.findViewById(R.id.cart_del).performClick();
		assertEquals("请选择需要删除的商品", toast());
		activity.findViewById(R.id.cart_buy).performClick();
		assertEquals("请选择需要结算的商品", toast());
	}
}
