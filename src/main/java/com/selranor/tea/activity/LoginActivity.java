/*
 * Runs the login screen, offering username/password login and third-party login through QQ, Sina
 * Weibo or WeChat. A password login goes straight from the button click to login(), which posts
 * the credentials. A third-party login first has ShareSDK authorize the platform and return the
 * profile to onComplete. The profile is packed into a Third and handed through the handler to
 * thirdLogin(Third), which posts it to the server. Both paths end the same way on state 0: they
 * open MainActivity and store the returned access token, its expire time and the User.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.valvivia.util.ApplicationUtil;
import com.valvivia.util.CookieUtil;

import java.util.HashMap;

/**
 * 描述：用户登录
 * @file LoginActivity.java
 */
public class LoginActivity extends TopActivity implements PlatformActionListener{

	/**
	 * Input fields for the username and password; login() reads them only when the join button is
	 * clicked.
	 */
	EditText user,password;
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
		// Every listener here is the activity itself, so all six clicks are routed through onClick
		// below.
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_join).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
		findViewById(R.id.login_weixin).setOnClickListener(this);
		
		user = (EditText)findViewById(R.id.login_user);
		password = (EditText)findViewById(R.id.login_pwd);
	}

	@Override
	public void onClick(View v) {
		// The join button uses the password path; the three platform buttons only differ in the
		// ShareSDK platform name they pass to thirdLogin(String).
		switch (v.getId()) {
		case R.id.login_join:
			login(user.getText().toString(), password.getText().toString());
			break;
		case R.id.login_qq:
			thirdLogin(QQ.NAME);
			break;
		case R.id.login_sina:
			thirdLogin(SinaWeibo.NAME);
			break;
		case R.id.login_weixin:
			thirdLogin(Wechat.NAME);
			break;
		// Forgot-password and register both open RegisterActivity; only the mode string passed
		// through jump tells them apart.
		case R.id.login_forget:
			jump(RegisterActivity.class,"forget", false);
			break;
		case R.id.login_register:
			jump(RegisterActivity.class,"register", false);
			break;
		
		// Any other id, such as views the TopActivity template wires up, is left to the parent's
		// handler.
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * 第三方登录
	 * @param name
	 */
	void thirdLogin(String name){
		// Authorizes with one platform; the result arrives asynchronously in onComplete, onError
		// or onCancel, not as a return value.
		Platform plat = ShareSDK.getPlatform(name);
		// An already valid authorization is removed first, so every click forces a fresh
		// authorization and onComplete reads new token and user data.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		// The listener must be set before authorize() and showUser(), or their callbacks would not
		// reach this activity.
		plat.setPlatformActionListener(this);
		plat.authorize();
		plat.showUser(null);
	}

	@Override
	protected int contentView() {
		return R.layout.activity_login;
	}
	
	/**
	 * 用户登录
	 * @param username 用户名
	 * @param password 密码
	 */
	void login(String username,String password){
		
		// Input is checked in order (network, then empty username, then empty password), and the
		// first failure shows a message and stops before any request is sent.
		if(!ApplicationUtil.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(username)) {
			Toast("用户名不能为空");
			return;
		}
		if(TextUtils.isEmpty(password)) {
			Toast("密码不能为空");
			return;
		}
		
		// The request body holds only the two raw fields, "username" and "password".
		HashMap<String ,Object> map = new HashMap<String ,Object>();
		map.put("username", username);
		map.put("password", password);
		
		TeaHttpSyncClient.post(this, HttpUrl.User.LOGIN , map, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在登录请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Result<Login> res = parseJsonToContent(response, Login.class);
				// State 0 is the only success case; any other state shows the server's message and
				// stores nothing.
				if(res.getState()==0){	
					jump(MainActivity.class);
					
					// The token, its expire time (as a string) and the User are saved for later
					// screens; this assumes a successful response always carries a content object
					// with a token.
					Token token = res.getContent().getToken();
					CookieUtil.putValue(LoginActivity.this, TeaApplication.QNTOKEN,token.getAccessToken());
					CookieUtil.putValue(LoginActivity.this, TeaApplication.QNTOKENTIME,String.valueOf(token.getExpireTime()));
					CookieUtil.putValue(LoginActivity.this, User.class, res.getContent().getUser());
				}else{
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception exception) {
				dismissDialog();
				Toast("网络错误,请稍候重试");									
			}
		}, String.class);
	}
	
	/***************第三方登录*********************/
	private Handler handler = new Handler(){
		// Runs the server-side third-party login for each Third posted from onComplete; a message
		// without an object is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				Third third = (Third)msg.obj;
				thirdLogin(third);
			}
		};
	};
	
	/**
	 * A cancelled authorization is ignored silently, so the user just stays on this screen.
	 */
	@Override
	public void onCancel(Platform platform, int action) {}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// All values come from the platform's local account store, which authorization has just
		// filled.
		String icon = platform.getDb().getUserIcon();
        String token = platform.getDb().getToken();
        long expire_time = platform.getDb().getExpiresTime();
        String user_id = platform.getDb().getUserId();
        String user_name = platform.getDb().getUserName();
        
        Third third = new Third();
        third.setExpire(expire_time);
        third.setToken(token);
        third.setIcon(icon);
        third.setName(platform.getName());
        third.setNickname(user_name);
        third.setOpenid(user_id);
        
        // Platforms that return no "unionid" in the profile map get an empty string, so the Third
        // never holds a null union id.
        if(res != null &&res.containsKey("unionid")){
        	third.setUnionid(res.get("unionid").toString());
        }else{
        	third.setUnionid("");
        }
        // 回到主线程发起第三方登录请求
        Message msg = handler.obtainMessage();
        msg.obj = third;
        handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Toast("授权错误，请稍候重试...");
	}
	
	/**
	 * Sends only expires, token, openid and type (the platform name); icon, nickname and union id
	 * stay in the Third for the bind screen.
	 */
	void thirdLogin(final Third third){
		HashMap<String ,Object> map = new HashMap<String ,Object>();
		map.put("expires", third.getExpire());
		map.put("token", third.getToken());
		map.put("openid", third.getOpenid());
		map.put("type", third.getName());
		
		TeaHttpSyncClient.post(this, HttpUrl.User.THIRDLOGIN , map, new HttpCallBack<String>() {

			@Override
			public void onStartRequest() {
				showDialog("正在登录请稍候...");
			}

			@Override
			public void onSuccess(String response) {
				dismissDialog();
				Result<Login> res = parseJsonToContent(response, Login.class);
				// Success logs in exactly as the password path does.
				if(res.getState()==0){	
					jump(MainActivity.class);
					
					Token token = res.getContent().getToken();
					CookieUtil.putValue(LoginActivity.this, TeaApplication.QNTOKEN,token.getAccessToken());
					CookieUtil.putValue(LoginActivity.this, TeaApplication.QNTOKENTIME,String.valueOf(token.getExpireTime()));
					CookieUtil.putValue(LoginActivity.this, User.class, res.getContent().getUser());
				}else{
					// A non-zero state is taken as an unbound third-party account, so the whole
					// Third is passed to BindActivity instead of showing an error.
					jump(BindActivity.class,third,false);
				}
			}

			@Override
			public void onFailure(Exception exception) {
				dismissDialog();
				Toast("网络错误,请稍候重试");									
			}
		}, String.class);
	}
	/***************第三方登录*********************/
}
