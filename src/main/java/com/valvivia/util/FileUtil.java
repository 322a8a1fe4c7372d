/*
 * Copies files, writes bitmaps as PNG, deletes files or whole directory trees, and escapes strings
 * for use as file names.
 */
package com.valvivia.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * @param formfilepath
	 * @param tofilepath
	 * @throws IOException
	 */
	public static void saveFile(String formfilepath, String tofilepath)
			throws IOException {
		// Opening the source first means a missing source throws before the destination is
		// created; an existing destination is overwritten. Data moves in 1024-byte chunks until
		// read returns -1.
		FileInputStream fin = new FileInputStream(formfilepath);
		File file = new File(tofilepath);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int len = 0;
			while (true) {
				len = fin.read(b);
				if (len == -1) {
					break;
				}
				fout.write(b, 0, len);
			}
		} finally {
			fin.close();
			if (fout != null) {
				fout.close();
			}
		}
	}

	/**
	 * A null bitmap writes nothing. The quality 100 has no effect for lossless PNG; the stream is
	 * flushed and closed in finally, with close errors only logged.
	 */
	public static void save(Bitmap mBitmap, String file)
			throws FileNotFoundException {
		if (mBitmap != null) {
			File f = new File(file);
			OutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (fOut != null) {
					try {
						fOut.flush();
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Deletes depth-first so each directory is empty before its own delete; listFiles returning
	 * null is treated as empty. Missing paths are ignored and delete results are not checked.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
					return;
				}
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
				file.delete();
			}
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		deleteFile(file);
	}

	public static String modifiedFileName(String file) {
		// '%' is escaped first so the '%' added by later replacements is not escaped again, e.g.
		// "a/b?c" becomes "a%2Fb%3Fc" and "50%" becomes "50%25".
		return file.replace("%", "%25").replace("/", "%2F").replace(":", "%3A")
				.replace("?", "%3F");
	}

	public static String modifiedSaveFileName(String file) {
		// Dots are escaped too before ".jpg" is appended, so "x.png" becomes "x%2Epng.jpg".
		return modifiedFileName(file).replace(".", "%2E") + ".jpg";
	}
}
