// Stand-in for the Ezviz SDK's com.videogo.openapi.EZOpenSDK: the device list comes from the Ezviz cloud setting
// (system property tea.ezviz, answered by the stand-in server); players play the devices it listed.
package com.videogo.openapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
	private static final EZOpenSDK instance = new EZOpenSDK();
	private String accessToken;
	private final Map<String, EZDeviceInfo> devices = new HashMap<String, EZDeviceInfo>();

	public static EZOpenSDK getInstance() {
		return instance;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/** blocking: call it off the main thread */
	public List<EZDeviceInfo> getDeviceList(int page, int size) throws BaseException {
		String text;
		try {
			String form = "accessToken=" + URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8")
					+ "&pageStart=" + page + "&pageSize=" + size;
			HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("tea.ezviz",
					"http://open.ezviz.example/") + "api/device/list").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			conn.disconnect();
			text = bytes.toString("UTF-8");
		} catch (Exception e) {
			throw new BaseException("网络错误");
		}
		JSONObject json = JSON.parseObject(text);
		if (json == null || !"200".equals(json.getString("code"))) {
			throw new BaseException(json == null ? "" : json.getString("msg"));
		}
		List<EZDeviceInfo> list = json.getJSONArray("data").toJavaList(EZDeviceInfo.class);
		synchronized (devices) {
			for (EZDeviceInfo device : list) {
				devices.put(device.getDeviceSerial(), device);
			}
		}
		return list;
	}

	public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
		synchronized (devices) {
			// Unlike the Ezviz SDK, which builds a player from the serial and camera number alone,
			// this stub needs the device cached by an earlier getDeviceList call, and an unlisted
			// serial passes null.
			return new EZPlayer(devices.get(deviceSerial), cameraNo);
		}
	}
}
