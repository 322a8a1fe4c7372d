/*
 * Sends HTTP requests with HttpURLConnection. post URL-encodes a UTF-8 form and runs the request
 * on the shared cached pool, then hands the parsed result or the exception to the callback on the
 * main thread. requestImageByCache downloads an image to a file once and decodes it on the calling
 * thread. Both go through request, which does a GET when given no form and a POST otherwise, and
 * reads the whole body into memory.
 */
package com.valvivia.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.valvivia.util.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求: 表单POST在线程池中执行, 结果回到主线程
 */
public class HttpSyncClient {
	private static HttpSyncClient instance;
	/**
	 * Built on the main Looper, so the callbacks posted to it run on the UI thread whatever thread
	 * ran the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpSyncClient getInstance() {
		if (instance == null) {
			instance = new HttpSyncClient();
		}
		return instance;
	}

	/**
	 * POST一个UTF-8表单; 返回内容按cla解析: String为原文, 其它类用fastjson解析
	 */
	public <T> void post(Context context, final String url,
			final Map<String, String> params, final HttpCallBack<T> callBack,
			final Class<?> cla) {
		// This runs synchronously on the caller's thread before the request is queued, unlike
		// onSuccess and onFailure.
		callBack.onStartRequest();
		ThreadPoolUtil.getExecutor().execute(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// A null or empty params map still sends a POST, with an empty body, because
					// form returns "" rather than null.
					String text = new String(request(url, form(params)), "UTF-8");
					// cla must name T; with String.class the body is passed on unparsed.
					final T result = (T) (cla == String.class ? text : JSON
							.parseObject(text, cla));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e);
						}
					});
				}
			}
		});
	}

	/**
	 * 图片缓存在path中(没有则先下载), 返回其Bitmap; 在后台线程中调用
	 */
	public Bitmap requestImageByCache(Context context, String url, String path)
			throws Exception {
		File file = new File(path);
		// An existing file is taken as complete. The download goes to a .tmp sibling and is
		// renamed only after a full write, so a failed write leaves path absent and the next call
		// downloads again.
		if (!file.exists()) {
			byte[] data = request(url, null);
			file.getParentFile().mkdirs();
			File temp = new File(path + ".tmp");
			OutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			temp.renameTo(file);
		}
		return BitmapFactory.decodeFile(file.toString());
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as "key=" with an empty value.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	/** form为null时GET, 否则POST表单; 非2xx抛出IOException */
	private static byte[] request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (form != null) {
				byte[] body = form.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				// Content-Length comes from the UTF-8 byte count, not the character count, so
				// multibyte text is measured correctly.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Only 200-299 are read; for example a 304 or a 404 throws before any body is read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
