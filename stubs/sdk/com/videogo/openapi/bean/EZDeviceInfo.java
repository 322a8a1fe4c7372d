// Stand-in for the Ezviz SDK's com.videogo.openapi.bean.EZDeviceInfo: a device of the account (status 1 online).
package com.videogo.openapi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Only serial, name, status and camera list; the SDK's device class carries more fields.
 */
public class EZDeviceInfo implements Serializable {
	private String deviceSerial;
	private String deviceName;
	private int status;
	private List<EZCameraInfo> cameraInfoList;

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<EZCameraInfo> getCameraInfoList() {
		return cameraInfoList;
	}

	public void setCameraInfoList(List<EZCameraInfo> cameraInfoList) {
		this.cameraInfoList = cameraInfoList;
	}
}
