/*
 * Plays one camera's live stream with the EZOpenSDK player. The camera info arrives in the intent;
 * the player is created for its device serial and camera number, bound to the surface view and
 * started at once. The play and stop buttons restart or halt the stream. Results of playback
 * arrive as messages on handler, which hides the status text on success and shows a failure text
 * otherwise.
 */
package com.selranor.tea.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.template.TopActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * 监控实时画面
 */
public class CameraActivity extends TopActivity {

	EZPlayer player;
	TextView tip;

	/**
	 * Created along with the activity on the main thread, so its messages run on that thread,
	 * where tip may be changed.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS) {
				tip.setVisibility(View.GONE);
			} else if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL) {
				tip.setText("播放失败,设备不在线");
				Toast("播放失败,设备不在线");
			}
			return true;
		}
	});

	@Override
	protected int contentView() {
		return R.layout.activity_camera;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleText("茶园监控");
		tip = (TextView) findViewById(R.id.realplay_tip_tv);
		EZCameraInfo camera = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
		if (camera == null) {
			Toast("监控信息错误,请稍候重试");
			return;
		}
		setTitleText(camera.getCameraName());
		findViewById(R.id.realplay_play_btn).setOnClickListener(this);
		findViewById(R.id.realplay_stop_btn).setOnClickListener(this);
		// The handler and the surface are set before play(), so the first start has somewhere to
		// draw and somewhere to report.
		player = EZOpenSDK.getInstance().createPlayer(camera.getDeviceSerial(), camera.getCameraNo());
		player.setHandler(handler);
		player.setSurfaceHold(((SurfaceView) findViewById(R.id.realplay_sv)).getHolder());
		play();
	}

	void play() {
		tip.setVisibility(View.VISIBLE);
		tip.setText("正在加载,请稍候...");
		player.startRealPlay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realplay_play_btn:
			play();
			break;
		case R.id.realplay_stop_btn:
			player.stopRealPlay();
			tip.setVisibility(View.VISIBLE);
			tip.setText("已停止播放");
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// player is null when the camera extra was missing, because init returned before creating
		// it.
		if (player != null) {
			player.stopRealPlay();
			player.release();
		}
		super.onDestroy();
	}
}
