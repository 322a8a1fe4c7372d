/*
 * Holds one SQLiteDatabase behind a counter: initializeInstance must run first or getInstance
 * returns null, and each openDatabase needs one matching closeDatabase.
 */
package com.selranor.tea.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 共享一个数据库连接, 最后一个使用者关闭它
 */
public class DataBaseManager {
	private static DataBaseManager instance;
	private static SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private int openCounter;

	public static synchronized void initializeInstance(SQLiteOpenHelper sqlHelper) {
		// Later calls are ignored, so the first helper given is kept.
		if (instance == null) {
			instance = new DataBaseManager();
			helper = sqlHelper;
		}
	}

	public static synchronized DataBaseManager getInstance() {
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Only the call that takes the count from 0 to 1 opens the database; later callers share
		// it.
		if (++openCounter == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (--openCounter == 0) {
			database.close();
		}
	}
}
