/*
 * Reads city rows by parent id from a SQLite database. The constructor has CityDbHelper create and
 * open the database and keeps a readable handle. getCity then queries that handle, and close
 * releases it, so close must be called last.
 */
package com.selranor.tea.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selranor.tea.model.City;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityOperate {
	SQLiteDatabase db;

	public CityOperate(Context context) {

		CityDbHelper myDbHelper = new CityDbHelper(context);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A failed creation aborts construction with an Error rather than a checked exception.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
			db = myDbHelper.getReadableDatabase();
		} catch (SQLException sqle) {
		}

	}

	public List<City> getCity(String parentid) {
		List<City> list = new ArrayList<City>();
		// Selects the rows whose parentid equals the argument, ordered by id ascending, and copies
		// each one into a City; no match gives an empty list.
		Cursor cursor = db.query("city", new String[] { "id", "name",
				"zipcode", "mergername", "parentid" }, "parentid=?",
				new String[] { parentid }, null, null, "id asc");
		while (cursor.moveToNext()) {
			City bean = new City();
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));
			bean.setMergername(cursor.getString(cursor
					.getColumnIndex("mergername")));
			bean.setParentid(cursor.getString(cursor.getColumnIndex("parentid")));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	public void close() {
		if (db.isOpen()) {
			db.close();
		}
	}

}
