/*
 * Serves both registration and password reset on one screen: an objkey extra of "forget" selects
 * reset, and anything else selects registration. The action picks the submit endpoint and is also
 * sent with the code request. A 60-second CountDownTimer and the flag field together block new
 * code requests until the countdown ends or the request fails.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Return;
import com.valvivia.util.StringUtil;

import java.util.HashMap;

/**
 * 用户注册-忘记密码
 */
public class RegisterActivity extends TopActivity {

	EditText user ;
	EditText pwd ;
	EditText code ;
	TextView sendcode ;
	String action ;
	CountDownTimer timer ;
	/**
	 * True while a new code may be requested. It is cleared when a request starts and set again
	 * when the timer finishes or the server or network rejects the request.
	 */
	private boolean flag = true ;
	@Override
	protected int contentView() {
		return R.layout.activity_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		action = getIntent().getStringExtra(objkey);
		if(StringUtil.compareEquals(action, "forget")){
			setTitleText(R.string.reset_pwd);
			((TextView) findViewById(R.id.register_pwd_label)).setText("新密码");
			((TextView) findViewById(R.id.register_btn)).setText(R.string.reset_pwd);
		}else{
			// Normalised so that a missing or unknown extra still sends "register" to the code
			// endpoint and makes submit() pick the registration URL.
			action = "register";
			setTitleText(R.string.register);
		}
		findViewById(R.id.register_btn).setOnClickListener(this);
		user = (EditText) findViewById(R.id.register_user);
		pwd = (EditText) findViewById(R.id.register_pwd);
		code = (EditText) findViewById(R.id.register_code);
		sendcode = (TextView) findViewById(R.id.register_send_code);
		sendcode.setOnClickListener(this);
		initTimer();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_send_code:
			if(flag){
				if(StringUtil.isTelPhoneNumber(user.getText().toString())){
					// The code box is emptied and the countdown started before the request, so
					// taps made while the request is running are ignored.
					code.setText("");
					timer.start();
					sendcode(action, user.getText().toString());
					flag = false;
				}else{
					Toast("请输入正确的手机号码后获取验证码");
				}
			}
			break;
		case R.id.register_btn:
			submit();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	void submit(){
		String tel = user.getText().toString();
		String password = pwd.getText().toString();
		String codestr = code.getText().toString();
		// Checks run in order: phone format first, then whether password and code are both
		// present. A request is made only when all of them pass.
		if(!StringUtil.isTelPhoneNumber(tel)){
			Toast("请输入正确的手机号码");
		}else if(StringUtil.isNullOrEmpty(password)||StringUtil.isNullOrEmpty(codestr)){
			Toast("请输入密码跟验证码后提交");
		}else{
			HashMap<String, Object> map = new HashMap<>();
			map.put("telphone", tel);
			map.put("code", codestr);
			map.put("password", password);
			final boolean forget = action.equals("forget");
			TeaHttpSyncClient.post(this, forget ? HttpUrl.User.FORGET : HttpUrl.User.REGISTER, map, new HttpCallBack<Return>() {
				@Override
				public void onStartRequest() {
					showDialog("正在提交,请稍候...");
				}
				@Override
				public void onSuccess(Return res) {
					dismissDialog();
					if(res.getState() == 0){
						Toast(forget ? "密码已重置,请登录" : "注册成功,请登录");
						finish();
					}else{
						Toast(res.getMsg());
					}
				}
				@Override
				public void onFailure(Exception e) {
					dismissDialog();
					Toast("网络错误,请稍候重试");
				}
			}, Return.class);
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
		TeaHttpSyncClient.post(this, HttpUrl.Share.SENDCODE, map, new HttpCallBack<Return>() {
			@Override
			public void onStartRequest() {
			}
			@Override
			public void onSuccess(Return result) {
				// A rejected request stops the countdown and re-enables the button at once; the
				// server message is shown in both cases.
				if(result.getState() != 0){
					flag = true ;
					timer.cancel();
					sendcode.setText("重新获取");
				}
				Toast(result.getMsg());
			}
			@Override
			public void onFailure(Exception e) {
				Toast("网络错误,请稍候重试");
				flag = true ;
				timer.cancel();
				sendcode.setText("重新获取");
			}
		}, Return.class);
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the ticks stop writing to the views after the screen is gone.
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
				// Whole seconds left, padded to two digits: 9,400 ms left gives t = 9 and shows
				// "00:09", and 42,000 ms gives "00:42".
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
