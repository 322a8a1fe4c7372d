/*
 * Loads one order by its number, shows its details and offers to pay again, but only for an order
 * in state 0. initData() fetches the order, and show() fills the views and reveals the pay
 * controls. Choosing a method in the popup updates paytype and its label through choosePay(), and
 * the confirm button sends payAgain(). The server's payment data goes to pay(), which hands it to
 * WeChat or Alipay and then runs initData() again so the shown state follows the payment. The
 * static helpers take the activity as a parameter and keep no state of their own.
 */
package com.selranor.tea.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.LandAdapter;
import com.selranor.tea.model.Land;
import com.selranor.tea.model.Order;
import com.selranor.tea.model.OrderLand;
import com.selranor.tea.model.OrderResult;
import com.selranor.tea.model.User;
import com.selranor.tea.model.WXEntity;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.ThreadPoolUtil;
import com.valvivia.view.NoScrollGridView;
import com.valvivia.view.SyncImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情,未支付的订单可重新支付
 */
public class OrderActivity extends TopActivity {

	String number;
	/**
	 * Payment method sent to the server and to pay(): 1 for Alipay, 2 for WeChat. It starts at 1
	 * to match the initial label.
	 */
	int paytype = 1;
	TextView pay_text;
	PopupWindow pop_pay;

	@Override
	protected int contentView() {
		return R.layout.activity_order;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("订单详情");
		// The order number comes either from a whole Order passed as an extra or from a plain
		// "order_no" string. With neither, number stays null and nothing is loaded.
		Serializable obj = getIntent().getSerializableExtra(objkey);
		if (obj instanceof Order) {
			number = ((Order) obj).getNumber();
		} else {
			number = getIntent().getStringExtra("order_no");
		}
		pay_text = (TextView) findViewById(R.id.order_pay_text);
		pay_text.setText("支付宝支付");
		findViewById(R.id.order_pay).setOnClickListener(this);
		findViewById(R.id.order_config).setOnClickListener(this);
		// Both pay controls stay hidden until show() finds that the loaded order is unpaid.
		findViewById(R.id.order_pay).setVisibility(View.GONE);
		findViewById(R.id.order_config).setVisibility(View.GONE);
		pop_pay = initPopPay(this);
		if (number == null) {
			Toast("订单信息错误,请稍候重试");
		} else {
			initData();
		}
	}

	void initData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("order_no", number);
		TeaHttpSyncClient.post(this, HttpUrl.Order.DETAIL, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取订单详情,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Result<Order> res = parseJsonToContent(response, Order.class);
				if (res.getState() == 0 && res.getContent() != null) {
					show(res.getContent());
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

	void show(Order order) {
		SyncImageView icon = (SyncImageView) findViewById(R.id.order_icon);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setImageUrl(HttpUrl.URL + order.getIconurl());
		((TextView) findViewById(R.id.order_garden_name)).setText(order.getGardenname());
		((TextView) findViewById(R.id.order_land_name)).setText(order.getLandname());
		((TextView) findViewById(R.id.order_state)).setText("订单状态:" + getState(order.getState()));
		((TextView) findViewById(R.id.order_number)).setText("订单号:" + order.getNumber());
		((TextView) findViewById(R.id.order_time)).setText("下单时间:" + order.getCreatetime());
		((TextView) findViewById(R.id.order_year)).setText("认购年限:" + order.getYear() + "年");
		((TextView) findViewById(R.id.order_amount)).setText("订单金额:¥" + order.getAmount());
		// The land grid reuses LandAdapter by wrapping each order land's name in a Land; a missing
		// list gives an empty grid.
		List<Land> lands = new ArrayList<Land>();
		if (order.getLands() != null) {
			for (OrderLand land : order.getLands()) {
				lands.add(new Land(land.getName()));
			}
		}
		((NoScrollGridView) findViewById(R.id.order_listview)).setAdapter(new LandAdapter(this, lands, false));
		int visible = order.getState() == 0 ? View.VISIBLE : View.GONE;
		findViewById(R.id.order_pay).setVisibility(visible);
		findViewById(R.id.order_config).setVisibility(visible);
	}

	/**
	 * Any state other than 0 or 1, including unknown values, is shown as closed.
	 */
	String getState(int state) {
		switch (state) {
		case 0:
			return "待支付";
		case 1:
			return "已支付";
		default:
			return "已关闭";
		}
	}

	void payAgain() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("order_no", number);
		params.put("paytype", paytype);
		TeaHttpSyncClient.post(this, HttpUrl.Order.PAY, params, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在提交支付,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Result<OrderResult> res = parseJsonToContent(response, OrderResult.class);
				if (res.getState() == 0) {
					// Runs initData() when the payment step ends, so the page reloads and hides
					// the pay controls if the order is now paid.
					pay(OrderActivity.this, res.getContent(), paytype, new Runnable() {
						@Override
						public void run() {
							initData();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay:
			pop_pay.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.pay_alipay:
		case R.id.pay_weixin:
		case R.id.pay_cancle:
			// All three popup buttons go through choosePay(); cancel returns the current paytype
			// unchanged.
			paytype = choosePay(v, pay_text, pop_pay, paytype);
			break;
		case R.id.order_config:
			payAgain();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 支付方式弹窗的点击: 返回所选支付方式(1 支付宝, 2 微信),取消则不变
	 */
	static int choosePay(View v, TextView pay_text, PopupWindow pop, int paytype) {
		if (v.getId() == R.id.pay_alipay) {
			paytype = 1;
			pay_text.setText("支付宝支付");
		} else if (v.getId() == R.id.pay_weixin) {
			paytype = 2;
			pay_text.setText("微信支付");
		}
		pop.dismiss();
		return paytype;
	}

	/**
	 * 支付方式弹窗,点击交给activity处理
	 */
	static PopupWindow initPopPay(TopActivity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_pop_pay, null);
		view.findViewById(R.id.pay_alipay).setOnClickListener(activity);
		view.findViewById(R.id.pay_weixin).setOnClickListener(activity);
		view.findViewById(R.id.pay_cancle).setOnClickListener(activity);
		return initPop(view);
	}

	/**
	 * The background drawable is set together with focusable and outside-touchable so that
	 * touching outside the popup or pressing back dismisses it.
	 */
	static PopupWindow initPop(View view) {
		PopupWindow pop = new PopupWindow(view.getContext());
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		return pop;
	}

	/**
	 * 把下单结果交给所选支付方式(1 支付宝, 2 微信),支付宝告知支付结果后、微信发出支付请求后执行after
	 */
	static void pay(final TopActivity activity, final OrderResult result, int paytype, final Runnable after) {
		// Any paytype other than 2 takes the Alipay path.
		if (paytype == 2) {
			WXEntity wx = result.getWeixin();
			IWXAPI api = WXAPIFactory.createWXAPI(activity, wx.getAppid());
			api.registerApp(wx.getAppid());
			PayReq req = new PayReq();
			req.appId = wx.getAppid();
			req.partnerId = wx.getPartnerid();
			req.prepayId = wx.getPrepayid();
			req.packageValue = wx.getPackageValue();
			req.nonceStr = wx.getNoncestr();
			req.timeStamp = wx.getTimestamp();
			req.sign = wx.getSign();
			// sendReq only reports whether the request was handed to WeChat, not the payment
			// outcome. So after runs straight away, and the reloaded order shows the real state.
			if (!api.sendReq(req)) {
				activity.Toast("订单未支付");
			}
			after.run();
			return;
		}
		ThreadPoolUtil.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until Alipay returns, so it runs on the executor and the result is
				// shown on the UI thread. Only a resultStatus equal to "9000" is reported as paid;
				// any other value, including a missing one, shows the unpaid message.
				final Map<String, String> res = new PayTask(activity).payV2(result.getAlipay().getOrderinfo(), true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.Toast("9000".equals(res.get("resultStatus")) ? "支付成功" : "订单未支付");
						after.run();
					}
				});
			}
		});
	}
}
