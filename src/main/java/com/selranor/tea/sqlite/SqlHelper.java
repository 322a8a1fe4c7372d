/*
 * Creates tea.db at version 1 with a single cart table of Id, Name, Num and Price columns.
 */
package com.selranor.tea.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 购物车数据库
 */
public class SqlHelper extends SQLiteOpenHelper {

	public SqlHelper(Context context) {
		super(context, "tea.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the database file does not exist yet.
		db.execSQL("create table cart (Id integer, Name text, Num integer, Price real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
