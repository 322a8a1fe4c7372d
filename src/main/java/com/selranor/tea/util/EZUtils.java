/*
 * Looks up a camera in an EZDeviceInfo's camera list; the guard covers a null device, a null list
 * and an index at or past the end, e.g. index 2 on a two-camera list yields null.
 */
package com.selranor.tea.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * 萤石设备工具
 */
public class EZUtils {

	/** 设备的第index个摄像头, 没有则为null */
	public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int index) {
		if (deviceInfo == null || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= index) {
			return null;
		}
		return deviceInfo.getCameraInfoList().get(index);
	}
}
