// Stand-in for the tea backend (the app's API under HttpUrl.URL, its web pages and the shop's actions), and on
// the same port for Qiniu's upload and image hosts and Ezviz's cloud: the JDK's HttpServer, data in memory
// seeded from seed.json (system property tea.seed, default stubs/server/seed.json).
package com.selranor.tea.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes every request through one context. Multipart bodies go to the upload handler. Other
 * requests merge query and form fields into one map, which is dispatched by path, or by the action
 * field on the root path, to endpoints that Users, Content and Orders add through api. Paths with
 * no endpoint fall back to the web page, device list, stored image, package and blank image
 * answers. Endpoint calls, the device list, the upload check and the public helpers hold the
 * server's lock, so the store in db, the SMS codes, uploads and device tokens change under one
 * lock, while reset reloads the seed file and clears that state.
 */
public class TeaServer {

	/** An app endpoint: answers a request's form with a JSON text. */
	interface Api {
		Object answer(Map<String, String> p);
	}

	static final byte[] BLANK_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	static final String QINIU_AK = "tea-access-key";
	static final String QINIU_SK = "tea-secret-key";

	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<>();
	final Random random = new Random();
	/** the store: table name -> rows, as loaded from the seed and changed by requests */
	JSONObject db;
	/** SMS codes sent: "phone:action" -> code */
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, Long> ezTokens = new HashMap<>();
	private String lastCode;
	private volatile boolean down;

	private TeaServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "tea-server");
			t.setDaemon(true);
			return t;
		}));
		reset();
		Users.register(this);
		Content.register(this);
		Orders.register(this);
		http.start();
	}

	public static TeaServer start(int port) {
		try {
			return new TeaServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to the seed data: forgets everything requests changed. */
	public synchronized void reset() {
		try {
			String path = System.getProperty("tea.seed", "stubs/server/seed.json");
			db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		codes.clear();
		uploads.clear();
		ezTokens.clear();
		lastCode = null;
		down = false;
	}

	/** While down, every app endpoint answers 404, as a backend that can't be reached; reset brings it back. */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	/** The last SMS code sent to that phone (any action), or null. */
	public synchronized String lastCode(String phone) {
		return lastCode != null && lastCode.startsWith(phone + ":") ? codes.get(lastCode) : null;
	}

	/** Makes check-update answer this version (e.g. "2.0"); isupdate 1 forces it. */
	public synchronized void setVersion(String versionNumber, int isupdate) {
		db.getJSONObject("version").put("version_number", versionNumber);
		db.getJSONObject("version").put("isupdate", isupdate);
	}

	/** The payment service's call: what HttpUrl.Order.NOTIFY does, answered as text. */
	public synchronized String notifyPaid(String orderNo) {
		Map<String, String> p = new HashMap<>();
		p.put("order_no", orderNo);
		return JSON.toJSONString(apis.get("order/notify").answer(p));
	}

	/** A row of a table by id (a copy is not made: read only), e.g. row("orders", 1). */
	public synchronized JSONObject row(String table, int id) {
		return find(table, id);
	}

	/** All rows of a table as they are now, e.g. rows("notes"). */
	public synchronized JSONArray rows(String table) {
		return table(table).clone();
	}

	/** The bytes uploaded under a Qiniu key, or null. */
	public synchronized byte[] upload(String key) {
		return uploads.get(key);
	}

	void api(String path, Api api) {
		apis.put(path, api);
	}

	// ---- store helpers

	JSONArray table(String name) {
		JSONArray t = db.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			db.put(name, t);
		}
		return t;
	}

	JSONObject find(String table, int id) {
		for (int i = 0; i < table(table).size(); i++) {
			JSONObject row = table(table).getJSONObject(i);
			if (row.getIntValue("id") == id) {
				return row;
			}
		}
		return null;
	}

	List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < table(table).size(); i++) {
			JSONObject row = table(table).getJSONObject(i);
			if (String.valueOf(value).equals(row.getString(field))) {
				list.add(row);
			}
		}
		return list;
	}

	JSONObject insert(String table, JSONObject row) {
		int id = 0;
		for (int i = 0; i < table(table).size(); i++) {
			id = Math.max(id, table(table).getJSONObject(i).getIntValue("id"));
		}
		row.put("id", id + 1);
		table(table).add(row);
		return row;
	}

	static int num(Map<String, String> p, String name) {
		try {
			return Integer.parseInt(p.getOrDefault(name, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The user a row shows: id, nickName, signature, avatar (no password). */
	JSONObject user(int id) {
		JSONObject u = find("users", id);
		JSONObject r = new JSONObject();
		if (u != null) {
			for (String f : new String[] { "id", "nickName", "signature", "avatar" }) {
				r.put(f, u.get(f));
			}
		}
		return r;
	}

	/** A copy of a row with only these fields. */
	static JSONObject pick(JSONObject row, String... fields) {
		JSONObject r = new JSONObject();
		for (String f : fields) {
			r.put(f, row.get(f));
		}
		return r;
	}

	// ---- envelopes

	static JSONObject ok(String msg, Object content) {
		JSONObject r = new JSONObject();
		r.put("state", 0);
		r.put("msg", msg);
		r.put("content", content);
		return r;
	}

	static JSONObject fail(String msg) {
		JSONObject r = new JSONObject();
		r.put("state", 1);
		r.put("msg", msg);
		return r;
	}

	/** Results of one page (pageIndex from 1, pageSize; all when not given), count = all rows. */
	static JSONObject list(List<?> rows, Map<String, String> p) {
		int size = num(p, "pageSize");
		int index = Math.max(1, num(p, "pageIndex"));
		List<?> page = rows;
		if (size > 0) {
			int from = Math.min(rows.size(), (index - 1) * size);
			page = rows.subList(from, Math.min(rows.size(), from + size));
		}
		JSONObject r = new JSONObject();
		r.put("state", 0);
		r.put("msg", rows.isEmpty() ? "暂无数据" : "获取成功");
		r.put("count", rows.size());
		r.put("contents", page);
		return r;
	}

	// ---- tokens

	/** A Qiniu upload token access-key:sign:policy valid for an hour; returns {accessToken, expireTime}. */
	JSONObject qiniuToken() {
		long expire = System.currentTimeMillis() + 3600 * 1000L;
		JSONObject policy = new JSONObject();
		policy.put("scope", "tea");
		policy.put("deadline", expire / 1000);
		String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
		JSONObject t = new JSONObject();
		t.put("accessToken", QINIU_AK + ":" + sign(encoded) + ":" + encoded);
		t.put("expireTime", expire);
		return t;
	}

	static String sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean validQiniuToken(String token) {
		String[] parts = token == null ? new String[0] : token.split(":");
		if (parts.length != 3 || !QINIU_AK.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
			return false;
		}
		JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
		return policy.getLongValue("deadline") * 1000 >= System.currentTimeMillis();
	}

	/** Sends a six-digit SMS code: logged as the gateway would deliver it, kept for checking. */
	String sendCode(String phone, String action) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + ":" + action, code);
		lastCode = phone + ":" + action;
		System.out.println("[SMS] " + phone + " (" + action + "): 您的验证码是" + code);
		return code;
	}

	/** True if the code is the one sent for that phone and action; a code is used once. */
	boolean checkCode(String phone, String action, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone + ":" + action))) {
			return false;
		}
		codes.remove(phone + ":" + action);
		return true;
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				upload(ex, type, body);
				return;
			}
			Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
			p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			p.put("_base", "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
			Api api = apis.get(path);
			if (path.isEmpty() && p.containsKey("action")) {
				api = apis.get("shop/" + p.get("action"));
			}
			if (down) {
				api = null;
			}
			Object answer;
			if (api != null) {
				synchronized (this) {
					answer = api.answer(p);
				}
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("webview")) {
				String html;
				synchronized (this) {
					html = Content.page(this, num(p, "type"), num(p, "id"));
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? "<html><body><p>页面不存在</p></body></html>" : html).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("ezviz/api/device/list")) {
				send(ex, 200, "application/json; charset=utf-8", ezvizDevices(p).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("image/") && upload(path.substring(6)) != null) {
				send(ex, 200, "image/png", upload(path.substring(6)));
			} else if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", new byte[16 * 1024]);
			} else if (ex.getRequestMethod().equals("GET") && !path.isEmpty()) {
				send(ex, 200, "image/png", BLANK_PNG);
			} else {
				send(ex, 404, "application/json; charset=utf-8", JSON.toJSONString(fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", JSON.toJSONString(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized String ezvizDevices(Map<String, String> p) {
		Long expire = ezTokens.get(str(p, "accessToken"));
		JSONObject r = new JSONObject();
		if (expire == null || expire < System.currentTimeMillis()) {
			r.put("code", "10002");
			r.put("msg", "accessToken异常或过期");
			return r.toJSONString();
		}
		r.put("code", "200");
		r.put("msg", "操作成功");
		List<Object> all = table("devices");
		int size = num(p, "pageSize") > 0 ? num(p, "pageSize") : all.size();
		int from = Math.min(all.size(), num(p, "pageStart") * size);
		r.put("data", all.subList(from, Math.min(all.size(), from + size)));
		return r.toJSONString();
	}

	/** Qiniu's form upload: multipart token, key, file; answers {key, hash} or 401 {error}. */
	private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) {
				continue;
			}
			if (m.group(1).equals("file")) {
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		JSONObject r = new JSONObject();
		int status = 200;
		synchronized (this) {
			if (!validQiniuToken(fields.get("token"))) {
				status = 401;
				r.put("error", "bad token");
			} else if (file == null) {
				status = 400;
				r.put("error", "file is empty");
			} else {
				// When the form sends no key, this stub names the file upload-N from the number of
				// stored uploads, unlike Qiniu, which by default saves the file under its content
				// hash.
				String key = fields.containsKey("key") ? fields.get("key") : "upload-" + uploads.size();
				uploads.put(key, file);
				r.put("key", key);
				// The hash here is the hex of Java's array hash code, unlike Qiniu, which returns
				// the file's content hash (etag).
				r.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
			}
		}
		ex.getResponseHeaders().add("X-Reqid", "tea" + System.nanoTime());
		ex.getResponseHeaders().add("X-Log", "tea-stand-in");
		send(ex, status, "application/json", r.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> p = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) {
		TeaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Tea stand-in server: http://127.0.0.1:" + server.port() + "/");
	}
}
