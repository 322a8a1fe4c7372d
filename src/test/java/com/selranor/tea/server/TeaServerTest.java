package com.selranor.tea.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The stand-in server's own rules, over HTTP: buying, the pay notification, SMS codes, Qiniu tokens. */
public class TeaServerTest {

	static final TeaServer server = TeaServer.start(0);

	@Before
	public void reset() {
		server.reset();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void buyRefusesCellsNotFreeAndNotifyPaysTheOrder() throws Exception {
		JSONObject sold = post("order/buy", "user_id", "1", "land_id", "1", "lands", "[{\"x\":1,\"y\":2}]", "years", "1", "paytype", "1");
		assertEquals(1, sold.getIntValue("state"));
		assertTrue(sold.getString("msg").contains("1-2"));

		JSONObject buy = post("order/buy", "user_id", "1", "land_id", "1", "lands", "[{\"x\":2,\"y\":1},{\"x\":2,\"y\":2}]", "years", "3", "paytype", "1");
		assertEquals(0, buy.getIntValue("state"));
		String no = buy.getJSONObject("content").getString("orderno");
		assertTrue(buy.getJSONObject("content").getJSONObject("alipay").getString("orderinfo").contains(no));
		JSONObject order = post("order/detail", "user_id", "1", "order_no", no).getJSONObject("content");
		assertEquals(600.0, order.getDoubleValue("amount"), 0.001);
		assertEquals(0, order.getIntValue("state"));

		assertEquals(0, JSON.parseObject(server.notifyPaid(no)).getIntValue("state"));
		order = post("order/detail", "user_id", "1", "order_no", no).getJSONObject("content");
		assertEquals(1, order.getIntValue("state"));
		assertEquals(1, post("order/pay", "user_id", "1", "order_no", no, "paytype", "2").getIntValue("state"));
		JSONObject cells = post("teagarden/landstate", "id", "1");
		assertEquals(1, cells.getJSONArray("contents").getJSONObject(4).getIntValue("state"));
		int landId = order.getJSONArray("lands").getJSONObject(0).getIntValue("id");
		JSONObject makers = post("order/makerorderlist", "user_id", "1", "order_id", order.getString("id"), "land_id", "" + landId);
		assertEquals(1, makers.getIntValue("count"));
		assertEquals(0, makers.getJSONArray("contents").getJSONObject(0).getIntValue("state"));
		assertEquals(15.0, makers.getJSONArray("contents").getJSONObject(0).getDoubleValue("max"), 0.001);
	}

	@Test
	public void registerNeedsTheSmsCodeSent() throws Exception {
		assertEquals(1, post("user/register", "telphone", "13700137000", "code", "000000", "password", "abc").getIntValue("state"));
		assertEquals(0, post("share/sendcode", "action", "register", "telphone", "13700137000").getIntValue("state"));
		String code = server.lastCode("13700137000");
		assertEquals(6, code.length());
		assertEquals(0, post("user/register", "telphone", "13700137000", "code", code, "password", "abc").getIntValue("state"));
		assertEquals("密码错误", post("user/login", "username", "13700137000", "password", "x").getString("msg"));
		assertEquals(0, post("user/login", "username", "13700137000", "password", "abc").getIntValue("state"));
	}

	@Test
	public void uploadNeedsAValidToken() throws Exception {
		String token = post("share/qntoken").getJSONObject("content").getString("accessToken");
		assertEquals(3, token.split(":").length);
		assertEquals(401, upload(token.replace("tea-access-key", "other"), "k1"));
		assertEquals(200, upload(token, "k1"));
		assertEquals("png", new String(server.upload("k1"), StandardCharsets.UTF_8));
	}

	static JSONObject post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(read(conn.getInputStream()));
	}

	static int upload(String token, String key) throws Exception {
		String b = "----tea";
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\npng\r\n--" + b + "--\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/").openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return conn.getResponseCode();
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString("UTF-8");
	}
}
