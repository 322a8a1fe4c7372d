/*
 * Lists devices by name and opens CameraActivity for the tapped one. The intent carries the camera
 * info and the device info under the two "com.videogo" extra keys.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.activity.CameraActivity;
import com.selranor.tea.util.EZUtils;
import com.valvivia.adapter.Adapter;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class CameraAdapter extends Adapter<EZDeviceInfo> {

	public CameraAdapter(Context context, List<EZDeviceInfo> list) {
		super(context, list);
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_camera, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.camera_name);
		final EZDeviceInfo deviceInfo = list.get(position);
		name.setText(deviceInfo.getDeviceName());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks EZUtils for the camera info at index 0 of the device; when that is null the
				// tap starts nothing.
				EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
				if (cameraInfo != null) {
					Intent intent = new Intent(context, CameraActivity.class);
					intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
					intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
