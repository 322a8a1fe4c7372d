/*
 * Binds a third-party authorization, passed in the intent under "objkey" as a Third, to a
 * phone-number account. The user enters a phone number, a password and an SMS code, and bind posts
 * these with the Third's fields to the bind endpoint. Requesting a code starts a 60-second
 * countdown shown on the send button. flag blocks new requests until the countdown finishes or the
 * request fails. On success the returned access token, its expire time and the user are saved
 * through CookieUtil, and MainActivity is opened.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.model.Login;
import com.selranor.tea.model.Third;
import com.selranor.tea.model.Token;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.view.SyncImageView;

import java.util.HashMap;

public class BindActivity extends TopActivity {

	EditText user ;
	EditText pwd ;
	EditText code ;
	TextView sendcode ;
	Third third ;
	CountDownTimer timer ;
	/**
	 * True while a code may be requested. It is cleared once a send begins and set back by the
	 * timer's onFinish or by a failed send.
	 */
	private boolean flag = true ;
	@Override
	protected int contentView() {
		return R.layout.activity_bind;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("账号绑定");
		findViewById(R.id.bind_join).setOnClickListener(this);
		third = (Third) getIntent().getSerializableExtra("objkey");
		user = (EditText) findViewById(R.id.bind_user);
		pwd = (EditText) findViewById(R.id.bind_pwd);
		code = (EditText) findViewById(R.id.bind_code);
		EditText nickname = (EditText) findViewById(R.id.bind_nickname);
		SyncImageView icon = (SyncImageView) findViewById(R.id.bind_user_icon);
		sendcode = (TextView) findViewById(R.id.bind_send_code);
		sendcode.setOnClickListener(this);
		// A missing Third does not close the screen. bind checks it again and refuses to submit.
		if(third != null){
			nickname.setText(third.getNickname());
			icon.setImageUrl(third.getIcon());
		}else{
			Toast("授权失败,请返回重新授权");
		}
		// timer is built here because onClick and onDestroy call it without a null check.
		initTimer();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_send_code:
			// While flag is false, taps during the countdown are ignored without any message.
			if(flag){
				if(StringUtil.isTelPhoneNumber(user.getText().toString())){
					code.setText("");
					// The countdown starts before the request returns, so both failure paths in
					// sendcode cancel it and restore the button text.
					timer.start();
					sendcode("login", user.getText().toString());
					flag = false;
				}else{
					Toast("请输入正确的手机号码后获取验证码");
				}
			}
			break;
		case R.id.bind_join:
			bind();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	void bind(){
		String tel = user.getText().toString();
		String password = pwd.getText().toString();
		String codestr = code.getText().toString();
		// The checks run in order, and only the first failing one shows its toast. No request is
		// sent unless the phone number, password, code and Third all pass.
		if(!StringUtil.isTelPhoneNumber(tel)){
			Toast("请输入正确的手机号码");
		}else if(StringUtil.isNullOrEmpty(password)||StringUtil.isNullOrEmpty(codestr)){
			Toast("请输入密码跟验证码后提交");
		}else if(third == null ){
			Toast("授权信息已过期,请返回重新授权");
		}else{
			HashMap<String, Object> map = new HashMap<>();
			map.put("username", tel);
			map.put("password", password);
			map.put("token", third.getToken());
			map.put("expires", third.getExpire());
			map.put("openid", third.getOpenid());
			map.put("type", third.getName());
			map.put("avatar", third.getIcon());
			map.put("unionid", third.getUnionid());
			map.put("code", codestr);
			map.put("nickname", third.getNickname());
			TeaHttpSyncClient.post(this, HttpUrl.User.BindThirdLogin, map, new HttpCallBack<String>() {
				@Override
				public void onStartRequest() {
					showDialog("正在绑定账号,请稍候...");
				}
				@Override
				public void onSuccess(String response) {
					dismissDialog();
					Result<Login> res = parseJsonToContent(response, Login.class);
					// State 0 means the bind succeeded. Any other state only shows the server's
					// message and leaves the form as it is.
					if(res.getState() == 0){
						jump(MainActivity.class);
						Token token = res.getContent().getToken();
						CookieUtil.putValue(BindActivity.this, TeaApplication.QNTOKEN, token.getAccessToken());
						// The expire time is stored as its string form, next to the access token,
						// under the two TeaApplication keys.
						CookieUtil.putValue(BindActivity.this, TeaApplication.QNTOKENTIME, String.valueOf(token.getExpireTime()));
						CookieUtil.putValue(BindActivity.this, User.class, res.getContent().getUser());
					}else{
						Toast(res.getMsg());
					}
				}
				@Override
				public void onFailure(Exception e) {
					dismissDialog();
					Toast("网络错误,请稍候重试");
				}
			}, String.class);
		}
	}
	
	/**
	 * 获取验证码
	 * @param action
	 * @param mobile
	 */
	void sendcode(String action , String mobile){
		HashMap<String,Object> map = new HashMap<>();
		map.put("action", action);
		map.put("telphone", mobile);
		TeaHttpSyncClient.post(this,
				               HttpUrl.Share.SENDCODE, map,
				               new HttpCallBack<Result<String>>() {
			@Override
			public void onStartRequest() {
			}
			@Override
			public void onSuccess(Result<String> result) {
				dismissDialog();
				// A nonzero state re-enables sending at once. The server message is shown whether
				// or not the send succeeded.
				if(result.getState() != 0){
					flag = true ;
					timer.cancel();
					sendcode.setText("重新获取");
				}
				Toast(result.getMsg());
			}
			@Override
			public void onFailure(Exception e) {
				dismissDialog();
				Toast("网络错误,请稍候重试");
				flag = true ;
				timer.cancel();
				sendcode.setText("重新获取");
			}
		}, Result.class);
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not write to the button after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化倒计时
	 */
	void initTimer(){
		timer = new CountDownTimer(60 * 1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining milliseconds are truncated to whole seconds and padded to two
				// digits, so 9400 becomes t = 9 and shows "00:09".
				int t = (int) (millisUntilFinished/1000);
				sendcode.setText("00:"+(t<10?("0"+t):String.valueOf(t)));
			}
			
			@Override
			public void onFinish() {
				flag = true ;
				sendcode.setText("重新获取");
				
			}
		};
	}
}
