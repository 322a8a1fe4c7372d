// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: a dialog "分享" with the share's title, text and
// url and the platforms as buttons; the chosen one shares through its stand-in Platform, and "分享成功" is shown.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();

	public void setTitle(String title) {
		params.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		params.titleUrl = titleUrl;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		params.imagePath = imagePath;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void show(Context context) {
		Context activity = context instanceof Activity ? context : ShareSDK.getResumedActivity();
		if (activity == null) {
			return;
		}
		final Context app = context.getApplicationContext();
		// Unlike the library's share panel, which lists the enabled platforms, this stub offers
		// only QQ, Sina Weibo and WeChat as dialog buttons.
		new AlertDialog.Builder(activity).setTitle("分享")
				.setMessage(params.title + "\n" + params.text + "\n" + params.url)
				.setPositiveButton("QQ", share(app, QQ.NAME))
				.setNeutralButton("新浪微博", share(app, SinaWeibo.NAME))
				.setNegativeButton("微信", share(app, Wechat.NAME))
				.show();
	}

	private DialogInterface.OnClickListener share(final Context app, final String name) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = ShareSDK.getPlatform(name);
				platform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						toast(app, "分享成功");
					}

					@Override
					public void onError(Platform platform, int action, Throwable t) {
						toast(app, "分享失败");
					}

					@Override
					public void onCancel(Platform platform, int action) {
					}
				});
				platform.share(params);
			}
		};
	}

	private static void toast(final Context app, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
