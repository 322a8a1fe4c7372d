// Stand-in for the Ezviz SDK's com.videogo.openapi.bean.EZCameraInfo: one camera (channel) of a device.
package com.videogo.openapi.bean;

import java.io.Serializable;

/**
 * Only serial, camera number and name, fewer fields than the SDK's class.
 */
public class EZCameraInfo implements Serializable {
	private String deviceSerial;
	private int cameraNo;
	private String cameraName;

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public int getCameraNo() {
		return cameraNo;
	}

	public void setCameraNo(int cameraNo) {
		this.cameraNo = cameraNo;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}
}
