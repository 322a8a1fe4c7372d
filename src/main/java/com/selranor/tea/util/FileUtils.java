/*
 * Builds a path ending in tea/ under external storage and creates that folder once, when the class
 * loads.
 */
package com.selranor.tea.util;

import android.os.Environment;

import java.io.File;

/**
 * 拍照等图片的存放目录
 */
public class FileUtils {
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/tea/";

	static {
		new File(SDPATH).mkdirs();
	}
}
