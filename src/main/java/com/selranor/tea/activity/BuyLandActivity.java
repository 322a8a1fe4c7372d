/*
 * Lets the user buy cells of a tea-garden plot. It reads the plot from the intent, shows its
 * photos and a description web page, and lets the user pick cells on SelectLandActivity, a term of
 * 1 to 5 years, and a pay type. The picked cells live in list, which the grid adapter also shows.
 * Each change of cells, of years, or a delete click calls total(), so the shown sum stays current.
 * Buying posts the cells as x/y pairs, passes the returned order to OrderActivity.pay, and once
 * payment completes opens OrderActivity for the order number.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.ImageAdapter;
import com.selranor.tea.adapter.LandAdapter;
import com.selranor.tea.adapter.SelectYearAdapter;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.OrderResult;
import com.selranor.tea.model.TeaGardenLand;
import com.selranor.tea.model.User;
import com.selranor.tea.model.Year;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.CookieUtil;
import com.valvivia.view.AutoScrollLoopViewPager;
import com.valvivia.view.CircleIndicator;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.NoScrollWebView;
import com.valvivia.view.wheelview.OnWheelChangedListener;
import com.valvivia.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 认购地块:选单元格、年限、支付方式,下单并支付
 */
public class BuyLandActivity extends TopActivity {

	/**
	 * Plot passed in by the caller; if it is null, setup stops after a toast and nothing below is
	 * wired.
	 */
	TeaGardenLand land;
	/**
	 * Picked cells; each result from the cell picker replaces the whole list, and the grid adapter
	 * displays it.
	 */
	List<Land> list = new ArrayList<Land>();
	LandAdapter adapter;
	TextView total, year_text, pay_text;
	PopupWindow pop_year, pop_pay;
	/**
	 * Chosen term (1 to 5, set by the wheel) and pay type; both are sent with the order, and year
	 * also scales the total.
	 */
	int year = 1, paytype = 1;

	@Override
	protected int contentView() {
		return R.layout.activity_buyland;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("认购地块");
		land = (TeaGardenLand) getIntent().getSerializableExtra(objkey);
		if (land == null) {
			Toast("该地块无法销售,请选择其他地块");
			return;
		}
		setTitleText(land.getName());
		((TextView) findViewById(R.id.land_name)).setText(land.getName());
		((TextView) findViewById(R.id.land_price)).setText("¥" + land.getPrice() + "/单元格/年");
		((TextView) findViewById(R.id.land_count)).setText("已售:" + land.getNum());
		((TextView) findViewById(R.id.land_num)).setText("剩余:" + (land.getCount() - land.getNum()));

		// When the plot has no images, the banner area is hidden, since the gallery would have
		// nothing to page.
		if (land.getImages() != null && land.getImages().size() > 0) {
			AutoScrollLoopViewPager gallery = (AutoScrollLoopViewPager) findViewById(R.id.land_gallery);
			gallery.setAdapter(new ImageAdapter(this, land.getImages()));
			((CircleIndicator) findViewById(R.id.land_gallery_indicator)).setViewPager(gallery);
		} else {
			findViewById(R.id.land_banner).setVisibility(View.GONE);
		}

		NoScrollWebView webview = (NoScrollWebView) findViewById(R.id.land_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Link clicks are loaded in this same web view instead of being handed to another app.
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Always loads the same server page, type 5 and id 3, whichever plot is shown.
		webview.loadUrl(HttpUrl.webview(5, 3));

		adapter = new LandAdapter(this, list, true);
		// The delete callback only recomputes the total from list after the adapter's delete
		// click.
		adapter.setDeleteClick(new LandAdapter.OnDeleteClickListener() {
			@Override
			public void onDelete(Land land) {
				total();
			}
		});
		((NoScrollGridView) findViewById(R.id.selectland_listview)).setAdapter(adapter);

		total = (TextView) findViewById(R.id.land_total);
		year_text = (TextView) findViewById(R.id.land_year_text);
		pay_text = (TextView) findViewById(R.id.land_pay_text);
		year_text.setText(year + "年");
		pay_text.setText("支付宝支付");
		findViewById(R.id.land_selectland).setOnClickListener(this);
		findViewById(R.id.land_year).setOnClickListener(this);
		findViewById(R.id.land_pay).setOnClickListener(this);
		findViewById(R.id.land_buy).setOnClickListener(this);
		// Both pop-ups must exist before a click can reach onClick. total() relies on the total
		// view, which is looked up above.
		initPopYear();
		pop_pay = OrderActivity.initPopPay(this);
		total();
	}

	void initPopYear() {
		View view = getLayoutInflater().inflate(R.layout.item_pop_year, null);
		view.findViewById(R.id.land_select_year_cancle).setOnClickListener(this);
		final List<Year> years = new ArrayList<Year>();
		// Offers 1 to 5 years, so wheel position i holds i + 1 years.
		for (int i = 1; i <= 5; i++) {
			years.add(new Year(i, i + "年"));
		}
		WheelView wheelview = (WheelView) view.findViewById(R.id.land_year_select);
		wheelview.setBackgroundColor(Color.WHITE);
		wheelview.setViewAdapter(new SelectYearAdapter(this, years));
		wheelview.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// year takes the chosen Year's id, so wheel index 2 gives 3 years; the label and
				// the total update at once.
				year = years.get(newValue).getId();
				year_text.setText(years.get(newValue).getText());
				total();
			}
		});
		pop_year = OrderActivity.initPop(view);
	}

	void total() {
		// Price times number of cells times years, shown with two decimals. For example, price
		// 100.0 with 3 cells for 2 years shows 600.00.
		total.setText("合计:¥" + String.format("%.2f", land.getPrice() * list.size() * year));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the cell picker (request 1001) that carries data replaces the
		// selection; a cancelled pick keeps the current cells.
		if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			List<Land> lands = (List<Land>) data.getSerializableExtra(objkey);
			// The picker returns the full selection, so the old cells are cleared rather than
			// merged; a null extra leaves the selection empty.
			list.clear();
			if (lands != null) {
				list.addAll(lands);
			}
			adapter.notifyDataSetChanged();
			total();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.land_selectland:
			Intent intent = new Intent(this, SelectLandActivity.class);
			// Passes the plot along to the picker; its answer comes back in onActivityResult under
			// request code 1001.
			intent.putExtra(objkey, land);
			startActivityForResult(intent, 1001);
			break;
		case R.id.land_year:
			pop_year.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.land_select_year_cancle:
			pop_year.dismiss();
			break;
		case R.id.land_pay:
			pop_pay.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		// The three buttons of the pay pop-up all come here. paytype keeps whatever choosePay
		// returns for the clicked view and the current value; the label and the pop-up are passed
		// along with it.
		case R.id.pay_alipay:
		case R.id.pay_weixin:
		case R.id.pay_cancle:
			paytype = OrderActivity.choosePay(v, pay_text, pop_pay, paytype);
			break;
		case R.id.land_buy:
			buy();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	void buy() {
		// An empty selection is rejected before any request is sent.
		if (list.size() == 0) {
			Toast("请选择认购的单元格");
			return;
		}
		// Each cell is sent to the server as an object holding its x and y.
		JSONArray lands = new JSONArray();
		for (Land temp : list) {
			JSONObject json = new JSONObject();
			json.put("x", temp.getX());
			json.put("y", temp.getY());
			lands.add(json);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A stored User must exist here, because getId() is called on the result without a check.
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("land_id", land.getId());
		params.put("lands", lands);
		params.put("years", year);
		params.put("paytype", paytype);
		TeaHttpSyncClient.post(this, HttpUrl.Order.BUY, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在提交订单,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				final Result<OrderResult> res = parseJsonToContent(response, OrderResult.class);
				// State 0 means success. The order content and the chosen paytype go to
				// OrderActivity.pay, whose Runnable opens OrderActivity with the order number,
				// passing true to jump.
				if (res.getState() == 0) {
					OrderActivity.pay(BuyLandActivity.this, res.getContent(), paytype, new Runnable() {
						@Override
						public void run() {
							Bundle bundle = new Bundle();
							bundle.putString("order_no", res.getContent().getOrderno());
							jump(OrderActivity.class, bundle, true);
						}
					});
				} else {
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试!");
			}
		}, String.class);
	}
}
