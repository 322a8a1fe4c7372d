/*
 * Sets up the whole app when the process starts: it initializes the share SDK, builds one Qiniu
 * UploadManager for uploads, and offers a single call that opens the share dialog. Other screens
 * reach these through getApplication().
 */
package com.selranor.tea;

import android.app.Activity;
import android.app.Application;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 应用: 七牛上传、分享, 以及打开图片选择的页面
 */
public class TeaApplication extends Application {

	/** 保存的七牛上传token及其过期时间(毫秒) */
	public static final String QNTOKEN = "qntoken";
	public static final String QNTOKENTIME = "qntokentime";

	/** 打开图片选择的页面, 选完后回到它 */
	public Activity context;

	public UploadManager upload;

	@Override
	public void onCreate() {
		super.onCreate();
		ShareSDK.initSDK(this);
		Configuration config = new Configuration.Builder()
				.zone(new FixedZone(new String[] { System.getProperty("tea.upload", "http://upload.tea.example").replaceFirst("^https?://", "") }))
				.build();
		upload = new UploadManager(config);
	}

	/**
	 * Opens the share dialog from the application context; url is used both as the title link and
	 * as the shared link.
	 */
	public void showShare(String title, String url, String text, String imageUrl, String imagePath) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setImagePath(imagePath);
		oks.setUrl(url);
		oks.show(this);
	}
}
