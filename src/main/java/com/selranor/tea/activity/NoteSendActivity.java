/*
 * Lets the user write a post with text and up to PublicWay.num images, then publish it. The picked
 * image paths live in the static Bimp.tempSelectBitmap list. The grid adapter shows that list
 * directly, and the camera result, the back key and a successful post all change it. send() takes
 * one of two paths: a text-only post goes straight to post(), while a post with images goes
 * through uploadImage() and its keys are passed on to post(). Before uploading, getToken() is
 * called if the cached upload token has expired. url() and params() let a subclass reuse the whole
 * flow against another endpoint.
 */
package com.selranor.tea.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.qiniu.android.http.ResponseInfo;
import com.selranor.tea.HttpUrl;
import com.selranor.tea.R;
import com.selranor.tea.TeaApplication;
import com.selranor.tea.model.Token;
import com.selranor.tea.model.User;
import com.selranor.tea.template.TopActivity;
import com.selranor.tea.util.Bimp;
import com.selranor.tea.util.FileUtils;
import com.selranor.tea.util.PublicWay;
import com.selranor.tea.util.Res;
import com.selranor.tea.util.TeaHttpSyncClient;
import com.valvivia.adapter.Adapter;
import com.valvivia.http.HttpCallBack;
import com.valvivia.model.Result;
import com.valvivia.model.Return;
import com.valvivia.util.CookieUtil;
import com.valvivia.util.StringUtil;
import com.valvivia.util.ThreadPoolUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 发布新帖
 */
public class NoteSendActivity extends TopActivity {
	protected static final int TAKE_PICTURE = 1;
	EditText msg;
	GridAdapter adapter;
	/**
	 * Path the camera was told to write to. It is saved in the instance state because the camera
	 * result only reports success, not the path.
	 */
	String filepath;

	@Override
	protected int contentView() {
		return R.layout.activity_note_send;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("发布新帖");
		bind(R.id.note_msg, R.id.note_gridview, R.id.note_send);
	}

	/**
	 * Takes the view ids as parameters so a layout with other ids can wire the same behaviour. The
	 * cell at the index equal to the number of picked images is the add tile. Tapping it hides the
	 * keyboard and slides in the inherited picker popup; taps on picked images do nothing.
	 */
	protected void bind(int msgId, int gridId, int sendId) {
		((TeaApplication) getApplication()).context = this;
		Res.init(this);
		msg = (EditText) findViewById(msgId);
		GridView gridview = (GridView) findViewById(gridId);
		adapter = new GridAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == Bimp.tempSelectBitmap.size()) {
					hideKey(msg);
					pop_layout.startAnimation(AnimationUtils.loadAnimation(NoteSendActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		findViewById(sendId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid on return from the camera or ImageFileActivity, since the shared
		// selection list may have changed while this screen was hidden.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			filepath = FileUtils.SDPATH + System.currentTimeMillis() + ".jpg";
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filepath)));
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
			pop.dismiss();
			pop_layout.clearAnimation();
			break;
		case R.id.item_popupwindows_Photo:
			startActivity(new Intent(this, ImageFileActivity.class));
			pop.dismiss();
			pop_layout.clearAnimation();
			break;
		case R.id.item_popupwindows_cancel:
			pop.dismiss();
			pop_layout.clearAnimation();
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo is only added while the list is under the limit, so a shot taken with a full
		// grid is dropped.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && Bimp.tempSelectBitmap.size() < PublicWay.num) {
			Bimp.tempSelectBitmap.add(filepath);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filepath", filepath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		filepath = savedInstanceState.getString("filepath");
	}

	@Override
	public void onBackPressed() {
		// The selection list is static, so it is cleared when leaving without posting; otherwise
		// the picked images would reappear on the next visit.
		Bimp.tempSelectBitmap.clear();
		super.onBackPressed();
	}

	void send() {
		if (StringUtil.isNullOrEmpty(msg.getText().toString().trim()) && Bimp.tempSelectBitmap.isEmpty()) {
			Toast("请输入内容或添加图片");
			return;
		}
		hideKey(msg);
		showDialog("正在发布,请稍候...");
		if (Bimp.tempSelectBitmap.isEmpty()) {
			post(new ArrayList<String>());
			return;
		}
		// The stored expiry is read as milliseconds and compared with the clock. A missing value
		// defaults to "0", which lies in the past and forces getToken().
		long expire_time = Long.parseLong(CookieUtil.getValue(this, TeaApplication.QNTOKENTIME, "0"));
		if (expire_time > System.currentTimeMillis()) {
			uploadImage(CookieUtil.getValue(this, TeaApplication.QNTOKEN, ""));
		} else {
			getToken();
		}
	}

	void uploadImage(final String token) {
		// Snapshot of the selection, so the background loop is unaffected if the shared list
		// changes during the upload.
		final ArrayList<String> paths = new ArrayList<String>(Bimp.tempSelectBitmap);
		ThreadPoolUtil.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				final ArrayList<String> keys = new ArrayList<String>();
				// One timestamp serves the whole batch, and the index from keys.size() keeps the
				// keys distinct: tea<date>0.jpg, tea<date>1.jpg and so on, in selection order.
				String date = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
				for (String path : paths) {
					String key = "tea" + date + keys.size() + ".jpg";
					ResponseInfo info = ((TeaApplication) getApplication()).upload.syncPut(Bimp.getImageByte(path), key, token, null);
					// The first failed image ends the loop, so the remaining images are not sent
					// and nothing is posted.
					if (!info.isOK()) {
						dismissDialog();
						Toast("图片上传失败,请稍候重试!");
						return;
					}
					keys.add(key);
				}
				// post() reads the text box and drives dialogs, so it is handed back to the UI
				// thread once every image is stored.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						post(keys);
					}
				});
			}
		});
	}

	void getToken() {
		TeaHttpSyncClient.post(this, HttpUrl.Share.QNTOKEN, new HttpCallBack<String>() {
			@Override
			public void onStartRequest() {
			}

			@Override
			public void onSuccess(String response) {
				Result<Token> res = parseJsonToContent(response, Token.class);
				if (res.getState() == 0) {
					Token token = res.getContent();
					// Caches the token and its expiry so later posts skip this request until the
					// expiry passes.
					CookieUtil.putValue(NoteSendActivity.this, TeaApplication.QNTOKEN, token.getAccessToken());
					CookieUtil.putValue(NoteSendActivity.this, TeaApplication.QNTOKENTIME, String.valueOf(token.getExpireTime()));
					uploadImage(token.getAccessToken());
				} else {
					dismissDialog();
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("Token已过期,请退出重新登录后再发帖");
			}
		}, String.class);
	}

	protected String url() {
		return HttpUrl.Note.SEND;
	}

	/**
	 * Empty hook that post() calls after setting the base fields, so an override can add fields or
	 * replace user_id, content or images.
	 */
	protected void params(HashMap<String, Object> params) {
	}

	void post(ArrayList<String> keys) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", CookieUtil.getValue(this, User.class).getId());
		params.put("content", msg.getText().toString());
		params.put("images", keys);
		params(params);
		TeaHttpSyncClient.post(this, url(), params, new HttpCallBack<Return>() {
			@Override
			public void onStartRequest() {
			}

			@Override
			public void onSuccess(Return res) {
				dismissDialog();
				if (res.getState() == 0) {
					// Only a successful post clears the selection; on failure the images stay
					// picked so the user can send again.
					Bimp.tempSelectBitmap.clear();
					Toast("发布成功");
					finish();
				} else {
					Toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Exception error) {
				dismissDialog();
				Toast("网络错误,请稍候重试!");
			}
		}, Return.class);
	}

	class GridAdapter extends Adapter<String> {
		GridAdapter() {
			super(NoteSendActivity.this, Bimp.tempSelectBitmap);
		}

		@Override
		public int getCount() {
			// One cell more than the picked images, for the add tile, capped at PublicWay.num.
			// With a limit of 9, three images give four cells. Nine images give nine cells and no
			// add tile, since no position then equals the list size.
			return Math.min(list.size() + 1, PublicWay.num);
		}

		@Override
		protected View customView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_published_grida, null);
			ImageView image = ViewHolder.get(convertView, R.id.item_grida_image);
			if (position == list.size()) {
				image.setImageResource(R.drawable.addstate);
			} else {
				image.setImageBitmap(Bimp.getBitmap(list.get(position), 200));
			}
			return convertView;
		}
	}
}
