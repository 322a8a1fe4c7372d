/*
 * Lists the cameras of the account. A cached access token stored through CookieUtil is reused
 * while it has not expired; otherwise a new one is fetched from the server, cached and given to
 * EZOpenSDK. Once a token is set, the device list is read on a pool thread and the adapter is set
 * back on the UI thread.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.adapter.CameraAdapter;
import com.selranor.tea.model.Token;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.util.ThreadPoolUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * 茶园监控列表
 */
public class CameraListActivity extends TopActivity {

	ListView listview;

	@Override
	protected int contentView() {
		return R.layout.activity_cameralist;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("茶园监控");
		listview = (ListView) findViewById(R.id.camera_listview);
		Token token = CookieUtil.getValue(this, Token.class);
		// A fresh token is fetched when there is no token, its access token is empty, or its
		// expire time in milliseconds is already before currentTimeMillis.
		if (token == null || StringUtil.isNullOrEmpty(token.getAccessToken())
				|| token.getExpireTime() < System.currentTimeMillis()) {
			getToken();
		} else {
			EZOpenSDK.getInstance().setAccessToken(token.getAccessToken());
			initData();
		}
	}

	void getToken() {
		TeaHttpSyncClient.post(this, HttpUrl.Share.YSTOKEN, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在获取监控列表,请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				Result<Token> res = parseJsonToContent(response, Token.class);
				// On success the token is cached before use, so the next visit can skip this
				// request. The progress dialog stays up, because initData shows it again and
				// dismisses it later.
				if (res.getState() == 0) {
					CookieUtil.putValue(CameraListActivity.this, Token.class, res.getContent());
					EZOpenSDK.getInstance().setAccessToken(res.getContent().getAccessToken());
					initData();
				} else {
					dismissDialog();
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

	void initData() {
		showDialog("正在获取监控列表,请稍候...");
		ThreadPoolUtil.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Requests only page 0 with up to 20 devices; later pages are never requested.
					final List<EZDeviceInfo> list = EZOpenSDK.getInstance().getDeviceList(0, 20);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
							// A null or empty list leaves the list view without an adapter and
							// shows a toast.
							if (list != null && list.size() > 0) {
								listview.setAdapter(new CameraAdapter(CameraListActivity.this, list));
							} else {
								Toast("暂无可用监控");
							}
						}
					});
				} catch (BaseException e) {
					dismissDialog();
					Toast("获取监控列表失败,请稍候重试");
				}
			}
		});
	}
}
