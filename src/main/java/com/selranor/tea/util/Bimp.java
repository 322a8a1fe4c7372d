/*
 * Keeps the shared list of picked image paths and decodes images scaled down by powers of two,
 * both for thumbnails and for upload data.
 */
package com.selranor.tea.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 已选图片与图片压缩
 */
public class Bimp {
	/** 已选图片的路径 */
	public static ArrayList<String> tempSelectBitmap = new ArrayList<String>();

	/** 按边长size缩小读取图片 */
	public static Bitmap getBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Doubles the sample size while both sides would still be at least size. A 4000×3000 image
		// with size 1000 stops at scale 2, giving about 2000×1500.
		while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 压缩后的图片数据,用于上传; 读不出图片时为空 */
	public static byte[] getImageByte(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap bitmap = getBitmap(path, 1000);
		if (bitmap != null)
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
