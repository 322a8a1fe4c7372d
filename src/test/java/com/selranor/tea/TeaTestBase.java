package com.selranor.tea;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selranor.tea.model.Token;
import com.selranor.tea.model.User;
import com.selranor.tea.server.TeaServer;
import com.valvivia.util.CookieUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: the stand-in server, started once per JVM (per Robolectric sandbox) on a
 * free port before any app class reads the host settings, reset to its seed before each test.
 */
public abstract class TeaTestBase {

	/**
	 * The login tests expect the server to accept this pair.
	 */
	public static final String DEMO_USERNAME = "13800138000";
	public static final String DEMO_PASSWORD = "123456";

	protected static final TeaServer server;

	static {
		// Port 0 lets the server pick a free port.
		server = TeaServer.start(0);
		String base = "http://127.0.0.1:" + server.port() + "/";
		// These properties are set in a static block, so they exist before any app class reads the
		// host settings.
		System.setProperty("tea.api", base);
		System.setProperty("tea.image", base + "image/");
		System.setProperty("tea.upload", "http://127.0.0.1:" + server.port());
		System.setProperty("tea.ezviz", base + "ezviz/");
	}

	/** Runs before Robolectric makes the first test's application, so the settings are in place. */
	@BeforeClass
	public static void startServer() {
		// This only touches the server field, so the static block runs before the first test
		// starts.
		server.port();
	}

	@Before
	public void resetServer() {
		// Each test begins from the seed and sees no data written by earlier tests.
		server.reset();
	}

	/** Idles the main looper until the condition holds; fails after about 10 s. */
	protected static void await(BooleanSupplier condition) {
		// 500 rounds × 20 ms is about 10 s, not counting the time spent idling.
		for (int i = 0; i < 500; i++) {
			// Idling before each check lets posted main-thread work, such as network callbacks,
			// run first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met within 10 s");
	}

	/** Logs the demo user in through the server and saves the user and upload token as LoginActivity does. */
	protected static User loginDemo() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpUrl.User.LOGIN).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("username=" + URLEncoder.encode(DEMO_USERNAME, "UTF-8") + "&password="
						+ URLEncoder.encode(DEMO_PASSWORD, "UTF-8")).getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(body);
			}
			// A missing content, token or user fails here. The error is thrown on wrapped as a
			// RuntimeException.
			JSONObject content = JSON.parseObject(body.toString("UTF-8")).getJSONObject("content");
			Token token = content.getObject("token", Token.class);
			User user = content.getObject("user", User.class);
			Context context = RuntimeEnvironment.getApplication();
			// This stores the same values LoginActivity would, so later screens find a logged-in
			// user.
			CookieUtil.putValue(context, TeaApplication.QNTOKEN, token.getAccessToken());
			CookieUtil.putValue(context, TeaApplication.QNTOKENTIME, String.valueOf(token.getExpireTime()));
			CookieUtil.putValue(context, User.class, user);
			return user;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
