// Stand-in for the Ezviz SDK's com.videogo.openapi.EZPlayer: no renderer; started on a surface it tells its
// handler that playing started, or failed (arg1 error code, obj the reason) when the device is offline.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZDeviceInfo;

public class EZPlayer {
	private final EZDeviceInfo device;
	private Handler handler;

	EZPlayer(EZDeviceInfo device, int cameraNo) {
		this.device = device;
	}

	public void setSurfaceHold(SurfaceHolder holder) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean startRealPlay() {
		if (handler == null) {
			return false;
		}
		if (device != null && device.getStatus() == 1) {
			handler.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS).sendToTarget();
		} else {
			handler.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, 2003, 0, "设备不在线").sendToTarget();
		}
		return true;
	}

	public boolean stopRealPlay() {
		return true;
	}

	public void release() {
		handler = null;
	}
}
