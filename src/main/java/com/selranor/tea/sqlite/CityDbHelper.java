/*
 * Provides a read-only database shipped in assets. createDataBase() copies it once into the app's
 * database directory, openDataBase() opens that copy, and getReadableDatabase() returns the opened
 * instance. Callers must run the first two in that order beforehand, since getReadableDatabase()
 * returns null until openDataBase() has succeeded.
 */
package com.selranor.tea.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库: 首次使用时从assets复制
 */
public class CityDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "city.db";
	private Context context;
	private SQLiteDatabase db;

	public CityDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		// The file is copied to a temp file and then renamed, so a copy cut short never appears
		// under the final name and the exists check above never accepts it.
		File temp = new File(file.getPath() + ".tmp");
		try (InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(temp)) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		}
		if (!temp.renameTo(file))
			throw new IOException("Unable to rename " + temp);
	}

	public void openDataBase() throws SQLException {
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
