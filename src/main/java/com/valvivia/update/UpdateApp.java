/*
 * Offers a new app version and, if the user accepts, downloads it and opens its installer.
 * update() shows a non-cancelable dialog whose positive button notifies the optional listener and
 * then calls download(). download() shows a progress dialog and streams the file to update.apk in
 * the external cache directory on the executor. Each progress change and the final result are
 * posted to the main thread through handler. On success the installer is started with the
 * downloaded file; on any exception the dialog closes with a failure toast.
 */
package com.valvivia.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvivia.http.VersionBean;
import com.valvivia.libary.R;
import com.valvivia.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新:提示新版本,下载安装包并交给系统安装
 */
public class UpdateApp {
	private Context context;
	private onUpdateClick clickListener;
	private AlertDialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * Bound to the main looper so the download thread can hand every view update back to the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface onUpdateClick {
		void okClick();

		void cancleClick();
	}

	public UpdateApp(Context context) {
		this.context = context;
	}

	public void setClickListener(onUpdateClick clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 显示新版本的提示框,isupdate为1时为强制更新
	 */
	public void update(final VersionBean bean) {
		// Only isupdate == 1 switches the title and button labels to the forced wording. Both
		// variants still offer the negative button, which only tells the listener.
		boolean force = bean.getIsupdate() == 1;
		new AlertDialog.Builder(context)
				.setTitle(force ? R.string.update_com_dialog_tit : R.string.update_dialog_tit)
				.setMessage(context.getString(R.string.update_new_txt) + bean.getName() + "\n" + bean.getInfo())
				.setCancelable(false)
				.setPositiveButton(force ? R.string.update_com_up_txt : R.string.update_ok_txt,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (clickListener != null) {
									clickListener.okClick();
								}
								download(bean.getDownurl());
							}
						})
				.setNegativeButton(force ? R.string.update_com_no_txt : R.string.update_no_txt,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (clickListener != null) {
									clickListener.cancleClick();
								}
							}
						}).show();
	}

	private void download(final String url) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.down_pb);
		progressText = (TextView) view.findViewById(R.id.download_txt);
		progressDialog = new AlertDialog.Builder(context).setTitle(R.string.update_load_txt).setView(view)
				.setCancelable(false).setNegativeButton(R.string.update_hide_txt, null).show();
		setProgress(0);
		final File file = new File(context.getExternalCacheDir(), "update.apk");
		ThreadPoolUtil.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int total = 0, len, percent = 0;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							total += len;
							// Progress is posted only when the whole percent rises, so at most
							// about 100 posts are made. For a 5,000,000-byte file, 60,000 bytes
							// give 60,000 × 100 / 5,000,000 = 1. The 100L keeps the product in
							// long arithmetic for large files. An unknown length of -1 skips the
							// updates and leaves the bar at 0.
							if (length > 0 && total * 100L / length > percent) {
								percent = (int) (total * 100L / length);
								final int p = percent;
								handler.post(new Runnable() {
									@Override
									public void run() {
										setProgress(p);
									}
								});
							}
						}
					} finally {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(context, R.string.update_dow_ok_txt, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// NEW_TASK lets startActivity work even when context is not an
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(context, "下载失败,请稍候重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void setProgress(int percent) {
		progressBar.setProgress(percent);
		progressText.setText(context.getString(R.string.progress_txt, percent));
	}
}
