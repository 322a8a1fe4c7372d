/*
 * Groups every image on external storage by its folder name and shows one row per folder with a
 * thumbnail, the name and the image count. Tapping a row opens ShowAllPhotoActivity with that
 * folder's name and paths.
 */
package com.selranor.tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selranor.tea.R;
import com.selranor.tea.activity.ShowAllPhotoActivity;
import com.selranor.tea.util.Bimp;
import com.valvivia.adapter.Adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册文件夹列表
 */
public class FolderAdapter extends Adapter<String> {
	/**
	 * Maps each folder name to its image paths; list holds the same names in the order they were
	 * first seen, for display.
	 */
	HashMap<String, ArrayList<String>> folders = new HashMap<String, ArrayList<String>>();

	public FolderAdapter(Context context) {
		super(context, new ArrayList<String>());
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				// A new folder name gets an empty path list and is appended to list, so list holds
				// each name only once.
				if (!folders.containsKey(name)) {
					folders.put(name, new ArrayList<String>());
					list.add(name);
				}
				folders.get(name).add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	@Override
	protected View customView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.plugin_camera_select_folder, null);
		ImageView image = ViewHolder.get(convertView, R.id.file_image);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView num = ViewHolder.get(convertView, R.id.filenum);

		final String folder = list.get(position);
		final ArrayList<String> paths = folders.get(folder);
		// paths always has at least one entry, because a folder is created only when an image in
		// it is read.
		image.setImageBitmap(Bimp.getBitmap(paths.get(0), 200));
		name.setText(folder);
		num.setText(paths.size() + "");

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowAllPhotoActivity.class);
				intent.putExtra("folderName", folder);
				intent.putStringArrayListExtra("paths", paths);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
