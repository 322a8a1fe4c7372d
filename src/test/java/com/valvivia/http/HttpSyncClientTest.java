/*
 * Runs HttpSyncClient's post against a local JDK HttpServer and checks the callbacks. A JSON
 * answer is parsed into the class passed in, while an HTTP error or a refused connection goes to
 * onFailure. Each request is watched by a Recorder. await keeps running the main looper until that
 * Recorder's callback fires, then checks that the callback ran on the main thread.
 */
package com.valvivia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSyncClientTest {
	private HttpServer server;
	private String base;

	/** 回调的记录: 在哪个线程、得到什么 */
	static class Recorder<T> implements HttpCallBack<T> {
		/**
		 * done is set last in both answer callbacks, so once it is true the result or error and
		 * the thread are already stored.
		 */
		boolean started, done;
		T result;
		Exception error;
		Thread thread;

		public void onStartRequest() {
			started = true;
		}

		public void onSuccess(T resutMsg) {
			result = resutMsg;
			thread = Thread.currentThread();
			done = true;
		}

		public void onFailure(Exception e) {
			error = e;
			thread = Thread.currentThread();
			done = true;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// 回答一个VersionBean: name 为收到的表单里的 name, info 为请求方法
		server.createContext("/check", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int b;
				// The request body is read to its end before answering.
				while ((b = in.read()) != -1) {
					body.write(b);
				}
				// Drops everything up to the last "name=" and URL-decodes the rest; the test sends
				// only the name field, so what remains is its value.
				String form = URLDecoder.decode(body.toString("UTF-8").replaceFirst("^.*name=", ""), "UTF-8");
				answer(ex, 200, "{\"name\":\"" + form + "\",\"version_number\":\"2.0\",\"isupdate\":1,\"info\":\""
						+ ex.getRequestMethod() + "\"}");
			}
		});
		server.createContext("/broken", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Status 500 with a JSON body, so the client gets content back and the test still
				// expects onFailure.
				answer(ex, 500, "{\"state\":1}");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static void answer(HttpExchange ex, int code, String text) throws java.io.IOException {
		byte[] data = text.getBytes("UTF-8");
		// Headers go out first with the byte length of the UTF-8 body, not its character count.
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		// Closing the body stream ends the exchange.
		out.close();
	}

	@After
	public void stopServer() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	private void await(Recorder<?> recorder) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The callbacks must run on the main thread, whose Robolectric looper runs only when
		// idled, so the loop idles it every 20 ms for up to 10 seconds.
		while (!recorder.done && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no answer", recorder.done);
		// The callback must have run on the main looper's thread, not on the thread that made the
		// request.
		assertEquals(Looper.getMainLooper().getThread(), recorder.thread);
	}

	@Test
	public void answerFillsTheCallbacksClass() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		// The ampersand and the Chinese text check that the form is encoded on sending; the server
		// decodes it and echoes it back as name.
		params.put("name", "龙井 & 碧螺春");
		Recorder<VersionBean> recorder = new Recorder<VersionBean>();
		HttpSyncClient.getInstance().post(RuntimeEnvironment.getApplication(), base + "check", params, recorder,
				VersionBean.class);
		// onStartRequest has already been called by the time post returns, before any answer.
		assertTrue(recorder.started);
		await(recorder);

		assertNull(recorder.error);
		assertEquals("龙井 & 碧螺春", recorder.result.getName());
		assertEquals("2.0", recorder.result.getVersion_number());
		assertEquals(1, recorder.result.getIsupdate());
		// info holds the request method the server saw.
		assertEquals("POST", recorder.result.getInfo());
	}

	@Test
	public void failingRequestsGoToOnFailure() throws Exception {
		Recorder<String> httpError = new Recorder<String>();
		HttpSyncClient.getInstance().post(RuntimeEnvironment.getApplication(), base + "broken",
				new HashMap<String, String>(), httpError, String.class);
		await(httpError);
		assertNull(httpError.result);
		assertNotNull(httpError.error);

		// Opens a socket on a free loopback port and closes it at once, leaving a port with no
		// listener so the connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		Recorder<String> refused = new Recorder<String>();
		HttpSyncClient.getInstance().post(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/check",
				new HashMap<String, String>(), refused, String.class);
		await(refused);
		assertNull(refused.result);
		assertNotNull(refused.error);
	}
}
