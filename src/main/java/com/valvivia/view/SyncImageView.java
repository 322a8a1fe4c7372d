/*
 * Shows a picture for a URL in a RelativeLayout holding a centered ProgressBar and a full-size
 * ImageView. setImageUrl looks for a file at the cache directory joined with a name derived from
 * the URL. On a hit it decodes and shows that file at once; otherwise it shows the bar and runs
 * the request on a pool thread. The worker posts a Message carrying the URL to handler, which
 * hides the bar and shows the bitmap or defaultImage. imageUrl is the shared state that lets
 * handler ignore replies for URLs that are no longer current.
 */
package com.valvivia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvivia.http.HttpSyncClient;
import com.valvivia.util.BitmapUtil;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.FileUtil;
import com.valvivia.util.ThreadPoolUtil;

import java.io.File;

public class SyncImageView extends RelativeLayout {
	private Context context;

	private ProgressBar bar;
	private ImageView image;

	/**
	 * Resource id used for an empty URL, a failed request or a null result; it stays 0 until
	 * setDefaultImage runs.
	 */
	private int defaultImage;
	private boolean isRoundCorner = false;
	private int roundSize = 80;
	private String imageUrl;

	public SyncImageView(Context context) {
		super(context);
		initImage(context);
	}

	public SyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImage(context);
	}

	public SyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initImage(context);
	}

	public void setRoundSize(int roundSize) {
		this.roundSize = roundSize;
	}

	/**
	 * 设置ProgressBar的显示或者隐藏
	 * 
	 * @param Visibility
	 *            设置ProgressBar的显示或隐藏状态
	 */
	public void setProgressBarVisibility(int Visibility) {
		if (bar != null) {
			bar.setVisibility(Visibility);
		}
	}

	/**
	 * 设置imageView显示的bitmap并且根据isRoundCorner属性决定是不是在显示图片的时候做成圆角的
	 * 
	 * @param bitmap
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (isRoundCorner) {
			image.setImageBitmap(BitmapUtil.toRoundCorner(bitmap, roundSize));
		} else {
			image.setImageBitmap(bitmap);
		}

	}

	/**
	 * 给imageview设置图片资源
	 * 
	 * @param resources
	 */
	public void setImageResources(int resources) {
		image.setImageResource(resources);
	}

	/**
	 * 设置是否需要把图片做成圆角，true为做成圆角，默认为false
	 * 
	 * @param isRoundCorner
	 */
	public void setRoundCorner(boolean isRoundCorner) {
		this.isRoundCorner = isRoundCorner;
	}

	/**
	 * 设置默认显示的图片
	 * 
	 * @param res
	 *            图片的id
	 * @param isSetImage
	 *            是否显示图片
	 */
	public void setDefaultImage(int res, boolean isSetImage) {
		this.defaultImage = res;
		// With isSetImage false only the fallback id is stored, and the current picture stays.
		if (isSetImage) {
			image.setImageResource(res);
		}
	}

	/**
	 * 设置默认显示的图片
	 * 
	 * @param res
	 *            图片的id
	 */
	public void setDefaultImage(int res) {
		setDefaultImage(res, false);
	}

	/**
	 * 根据url在sdcard中查询图片，若有则显示，没有则从网络获取。
	 * 
	 * @param url
	 *            图片的地址
	 */
	public void setImageUrl(final String url) {
		// Stored before any branch, so even a null or empty URL makes pending replies for earlier
		// URLs be discarded.
		imageUrl = url;
		if (url == null || url.equals("")) {
			image.setImageResource(defaultImage);
			bar.setVisibility(View.GONE);
		} else {
			File file = new File(CookieUtil.getCachedir()
					+ FileUtil.modifiedFileName(url));

			// Cache hit: the file is decoded on the calling thread and shown at once, and no
			// Message is sent.
			if (file.exists()) {
				bar.setVisibility(View.GONE);
				if (isRoundCorner) {
					image.setImageBitmap(BitmapUtil.toRoundCorner(BitmapFactory.decodeFile(file.toString()), roundSize));
				} else {
					image.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
				}

			} else {
				bar.setVisibility(View.VISIBLE);
				ThreadPoolUtil.getExecutor().execute(new Runnable() {

					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						// The worker thread only fills the Message; the URL rides along so handler
						// can tell which request the reply answers.
						msg.getData().putString("url", url);
						try {
							msg.obj = HttpSyncClient.getInstance()
									.requestImageByCache(
											context,
											url,
											CookieUtil.getCachedir()
													+ FileUtil
															.modifiedFileName(url));
							// what 1 means the call returned, though obj may still be null; any
							// exception gives what 0 with obj unset.
							msg.what = 1;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 0;
						}
						handler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * 设置图片的缩放方式
	 * 
	 * @param scaleType
	 *            显示模式
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		image.setScaleType(scaleType);
	}

	/**
	 * 初始化ProgressBar
	 * 
	 * @param context
	 */
	private void initProgressBar(Context context) {
		bar = new ProgressBar(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(bar, params);
	}

	/**
	 * 初始化imageView
	 * 
	 * @param context
	 */
	private void initImage(Context context) {
		this.context = context;
		this.initProgressBar(context);
		this.image = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(params);
		addView(image);
	}

	/**
	 * Built during construction with no Looper argument, so messages are handled on the
	 * constructing thread's Looper, where the views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Example: setImageUrl("a") then setImageUrl("b") before "a" returns; the reply for
			// "a" sees imageUrl "b" and is ignored.
			if (!msg.getData().getString("url").equals(imageUrl)) {
				return; // 已换成别的地址, 丢弃旧地址的结果
			}
			switch (msg.what) {
			case 0:
				bar.setVisibility(View.GONE);
				image.setImageResource(defaultImage);
				break;
			case 1:
				bar.setVisibility(View.GONE);
				if (msg.obj == null) {
					System.out.println("gone defaultImage:" + defaultImage);
					image.setImageResource(defaultImage);
				} else {
					// isRoundCorner and roundSize are read now, not when the request began, so
					// changes made while loading apply to the result.
					if (isRoundCorner) {
						image.setImageBitmap(BitmapUtil.toRoundCorner(
								(Bitmap) msg.obj, roundSize));
					} else {
						image.setImageBitmap((Bitmap) msg.obj);
					}
				}
				break;
			}
		}
	};

}
