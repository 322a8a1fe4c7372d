/*
 * Drives RegisterActivity in its register and forget modes, and BindActivity, through Robolectric:
 * each flow types a phone, asks the server for an SMS code, reads that code back from the server
 * fixture and submits. The sendCode helper is shared by the register, reset and bind flows, so the
 * phone field must already hold the number before it is called. Each flow is checked on both
 * sides: the activity's toasts, its finishing or its next intent, and the rows the server holds
 * afterwards. The refusal tests walk the checks in the order the screens apply them, so each step
 * fixes one field and meets the next refusal.
 */
package com.selranor.tea.activity;

import static com.selranor.tea.activity.LoginActivityTest.toast;
import static com.selranor.tea.activity.StartActivityTest.className;
import static com.selranor.tea.activity.StartActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.TeaTestBase;
import com.selranor.tea.model.Third;
import com.selranor.tea.model.User;
import com.valvivia.util.CookieUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RegisterActivity (register, forgotten password) and BindActivity: a phone, its SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends TeaTestBase {

	/**
	 * Replaces the whole text of the view with that id; the id must name an EditText or the cast
	 * throws.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for the SMS code: the countdown starts, and the code the server sent is typed in. */
	static void sendCode(Activity activity, int phone, int send, int code) {
		// The send button also serves as the countdown label, so its text is read again after the
		// click.
		TextView button = (TextView) activity.findViewById(send);
		button.performClick();
		toast("验证码已发送,请注意查收");
		// A started countdown shows a label beginning with "00:"; any other label means the code
		// request did not go through.
		assertTrue(button.getText().toString().startsWith("00:"));
		// The phone is read back from the field rather than passed in, so the code fetched is the
		// one the server issued for exactly what was typed.
		String tel = ((EditText) activity.findViewById(phone)).getText().toString();
		type(activity, code, server.lastCode(tel));
	}

	/**
	 * The objkey string extra picks the mode; "register" and "forget" give different titles and
	 * success toasts.
	 */
	RegisterActivity register(String objkey) {
		return Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("objkey", objkey)).setup().get();
	}

	@Test
	public void registerANewPhone() {
		RegisterActivity register = register("register");
		assertEquals("注册", ((TextView) register.findViewById(R.id.title)).getText().toString());
		type(register, R.id.register_user, "13700137000");
		sendCode(register, R.id.register_user, R.id.register_send_code, R.id.register_code);
		type(register, R.id.register_pwd, "abc123");
		register.findViewById(R.id.register_btn).performClick();
		toast("注册成功,请登录");
		// A successful registration closes the screen instead of opening another one.
		assertTrue(register.isFinishing());
		// Matching the quoted phone in the serialized users table shows the server stored a row
		// with that number.
		assertTrue(server.rows("users").toJSONString().contains("\"13700137000\""));
	}

	@Test
	public void forgottenPasswordSetsANewOne() {
		RegisterActivity forget = register("forget");
		assertEquals("重置密码", ((TextView) forget.findViewById(R.id.title)).getText().toString());
		type(forget, R.id.register_user, DEMO_USERNAME);
		sendCode(forget, R.id.register_user, R.id.register_send_code, R.id.register_code);
		type(forget, R.id.register_pwd, "newpass");
		forget.findViewById(R.id.register_btn).performClick();
		toast("密码已重置,请登录");
		assertTrue(forget.isFinishing());

		// Logging in with the new password and reaching MainActivity shows the reset changed the
		// stored password, not only what the screen displayed.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_user, DEMO_USERNAME);
		type(login, R.id.login_pwd, "newpass");
		login.findViewById(R.id.login_join).performClick();
		assertEquals(MainActivity.class.getName(), className(next(login)));
	}

	@Test
	public void registerRefusals() {
		RegisterActivity register = register("register");
		// Five digits fail the phone check, so both the code request and the submit are refused.
		type(register, R.id.register_user, "12345");
		register.findViewById(R.id.register_send_code).performClick();
		toast("请输入正确的手机号码后获取验证码");
		register.findViewById(R.id.register_btn).performClick();
		toast("请输入正确的手机号码");
		type(register, R.id.register_user, "13700137000");
		type(register, R.id.register_pwd, "abc123");
		register.findViewById(R.id.register_btn).performClick();
		// Phone and password are valid but no code is typed yet, so submit still refuses.
		toast("请输入密码跟验证码后提交");
		// A code the server never issued for this phone is rejected.
		type(register, R.id.register_code, "000000");
		register.findViewById(R.id.register_btn).performClick();
		toast("验证码错误");
		// The demo account's phone is already registered, so the code request is refused and the
		// button keeps the label asserted below instead of a countdown.
		type(register, R.id.register_user, DEMO_USERNAME);
		register.findViewById(R.id.register_send_code).performClick();
		toast("该手机号已注册");
		assertEquals("重新获取", ((TextView) register.findViewById(R.id.register_send_code)).getText().toString());
	}

	BindActivity bind() {
		// The third-party account is handed to BindActivity whole under objkey; its nickname is
		// what the screen shows at the top.
		Third third = new Third();
		third.setName("Wechat");
		third.setOpenid("Wechat-demo");
		third.setNickname("Wechat用户");
		// The icon URL is prefixed with the tea.image system property; if that property is unset,
		// string concatenation makes the prefix the text null.
		third.setIcon(System.getProperty("tea.image") + "Wechat-demo.png");
		third.setToken("token");
		third.setUnionid("");
		return Robolectric.buildActivity(BindActivity.class, new Intent().putExtra("objkey", third)).setup().get();
	}

	@Test
	public void bindLinksTheAccountToANewPhoneAndLogsIn() {
		BindActivity bind = bind();
		assertEquals("Wechat用户", ((TextView) bind.findViewById(R.id.bind_nickname)).getText().toString());
		type(bind, R.id.bind_user, "13600136000");
		sendCode(bind, R.id.bind_user, R.id.bind_send_code, R.id.bind_code);
		type(bind, R.id.bind_pwd, "abc123");
		bind.findViewById(R.id.bind_join).performClick();
		// Binding logs straight in, so the next screen is MainActivity rather than the login
		// screen.
		assertEquals(MainActivity.class.getName(), className(next(bind)));
		// The logged-in user comes from CookieUtil storage, and its id links the thirds row and
		// the users row checked below.
		User user = CookieUtil.getValue(bind, User.class);
		assertTrue(server.rows("thirds").toJSONString().contains("\"user_id\":" + user.getId()));
		assertTrue(server.row("users", user.getId()).toJSONString().contains("13600136000"));
	}

	@Test
	public void bindRefusals() {
		BindActivity bind = bind();
		// Seven digits fail the phone check before any code is asked for.
		type(bind, R.id.bind_user, "1360013");
		bind.findViewById(R.id.bind_join).performClick();
		toast("请输入正确的手机号码");
		type(bind, R.id.bind_user, "13600136000");
		type(bind, R.id.bind_pwd, "abc123");
		bind.findViewById(R.id.bind_join).performClick();
		toast("请输入密码跟验证码后提交");
	}
}
