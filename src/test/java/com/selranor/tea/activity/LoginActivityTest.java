/*
 * Drives LoginActivity against the test server: fills the username and password fields and clicks
 * login, then checks the activity it starts, the user and upload token it saves, the toasts for
 * empty, wrong and offline input, and what the third-party login buttons open.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.StartActivityTest.className;
import static com.selranor.tea.activity.StartActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Third;
import com.selranor.tea.model.User;
import com.valvivia.util.CookieUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TeaTestBase {

	/**
	 * Shared with other tests; idles the looper until the newest toast has exactly this text,
	 * failing after the base class's wait limit.
	 */
	static void toast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	LoginActivity login(String user, String pwd) {
		// Each call builds a new activity, so every attempt starts from empty fields.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_join).performClick();
		return login;
	}

	@Test
	public void loginSavesUserAndTokenThenOpensMain() {
		LoginActivity login = login(DEMO_USERNAME, DEMO_PASSWORD);
		assertEquals(MainActivity.class.getName(), className(next(login)));
		assertEquals("茶友小王", CookieUtil.getValue(login, User.class).getNickName());
		// The saved upload token is expected to have three colon-separated parts.
		assertEquals(3, CookieUtil.getValue(login, TeaApplication.QNTOKEN, "").split(":").length);
	}

	@Test
	public void loginRefusals() {
		// Each toast is awaited before the next attempt, so an earlier toast cannot satisfy a
		// later check.
		login("", "1");
		toast("用户名不能为空");
		login(DEMO_USERNAME, "");
		toast("密码不能为空");
		login(DEMO_USERNAME, "wrong");
		toast("密码错误");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next login must take the offline path, whose toast text is
		// read from the app's resources.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity offline = login(DEMO_USERNAME, DEMO_PASSWORD);
		toast(offline.getString(R.string.network_isnot_available));
	}

	@Test
	public void forgetAndRegisterOpenRegister() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.login_forget).performClick();
		Intent forget = next(login);
		assertEquals(RegisterActivity.class.getName(), className(forget));
		// Both links open RegisterActivity and differ only in the objkey extra.
		assertEquals("forget", forget.getSerializableExtra("objkey"));
		login.findViewById(R.id.login_register).performClick();
		assertEquals("register", next(login).getSerializableExtra("objkey"));
	}

	@Test
	public void knownQQAccountLogsIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The server is expected to know this third-party account, so login goes straight to
		// MainActivity with user id 1.
		login.findViewById(R.id.login_qq).performClick();
		assertEquals(MainActivity.class.getName(), className(next(login)));
		assertEquals(1, CookieUtil.getValue(login, User.class).getId());
	}

	@Test
	public void unknownWeiboAccountGoesToBinding() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// An account the server does not know leads to BindActivity, carrying the third-party
		// identity as a Third.
		login.findViewById(R.id.login_sina).performClick();
		Intent bind = next(login);
		assertEquals(BindActivity.class.getName(), className(bind));
		Third third = (Third) bind.getSerializableExtra("objkey");
		assertEquals("SinaWeibo-demo", third.getOpenid());
		assertEquals("SinaWeibo", third.getName());
	}
}
