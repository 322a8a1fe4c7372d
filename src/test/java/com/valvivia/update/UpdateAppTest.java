package com.valvivia.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvivia.http.VersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateAppTest {

	@Test
	public void okDownloadsTheApkForTheInstallerAndCancelIsReported() throws Exception {
		final byte[] apk = new byte[50000];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tea.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, apk.length);
				OutputStream out = exchange.getResponseBody();
				out.write(apk);
				out.close();
			}
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			VersionBean bean = new VersionBean();
			bean.setName("2.0");
			bean.setInfo("修复问题");
			bean.setDownurl("http://127.0.0.1:" + server.getAddress().getPort() + "/tea.apk");
			final StringBuilder clicks = new StringBuilder();
			UpdateApp app = new UpdateApp(activity);
			app.update(bean);
			app.setClickListener(new UpdateApp.onUpdateClick() {
				public void okClick() {
					clicks.append("ok ");
				}

				public void cancleClick() {
					clicks.append("cancel ");
				}
			});
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
			assertEquals("最新版本:2.0\n修复问题", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("cancel ", clicks.toString());

			app.update(bean);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("cancel ok ", clicks.toString());
			Intent intent = null;
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("application/vnd.android.package-archive", intent.getType());
			File file = new File(intent.getData().getPath());
			assertEquals(apk.length, file.length());
			assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			server.stop(0);
		}
	}
}
