// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Signing in needs no service: authorize and showUser
// answer the listener off the main thread with the stand-in account "<NAME>-demo" (nickname "<NAME>用户");
// authorize and showUser asked together get one answer. share answers as shared.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private int requested;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.token != null && db.expiresTime > System.currentTimeMillis();
	}

	public void removeAccount(boolean removeCookie) {
		db = new PlatformDb();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		answer(ACTION_SHARE, new HashMap<String, Object>());
	}

	private synchronized void signIn(int action) {
		boolean start = requested == 0;
		requested = Math.max(requested, action);
		if (start) {
			// authorize and showUser asked in one turn of the main thread get one answer
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					int asked;
					synchronized (Platform.this) {
						asked = requested;
						requested = 0;
					}
					PlatformDb account = new PlatformDb();
					account.userId = name + "-demo";
					account.userName = name + "用户";
					account.userIcon = System.getProperty("tea.image", "http://image.tea.example/") + name + "-demo.png";
					account.token = name + "-token";
					account.expiresTime = System.currentTimeMillis() + 7200000L;
					db = account;
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("nickname", account.userName);
					if ("Wechat".equals(name)) {
						res.put("unionid", name + "-union");
					}
					answer(asked, res);
				}
			});
		}
	}

	private void answer(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, action, res);
				}
			}
		}).start();
	}

	/** what a share carries */
	public static class ShareParams {
		public String title, titleUrl, text, imageUrl, imagePath, url;
	}
}
