// Stand-in for Alipay's com.alipay.sdk.app.PayTask. Alipay is a billing service: this stand-in never pays and
// always answers "not paid" (resultStatus 6001). Call it off the main thread, as the real SDK needs.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("memo", "未支付");
		result.put("result", "");
		return result;
	}
}
