/*
 * Stores goods in a local cart table and reads them back. The constructor registers a SqlHelper
 * with the DataBaseManager singleton and opens a database from it. insertCart and getCart use that
 * handle, and close hands it back to the manager.
 */
package com.selranor.tea.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selranor.tea.model.Goods;

import java.util.ArrayList;
import java.util.List;

public class SqlOperate {
	private SQLiteDatabase sqldb;
	boolean is_exit = false;
	boolean is_first = true;

	public SqlOperate(Context context) {
		DataBaseManager.initializeInstance(new SqlHelper(context));
		sqldb = DataBaseManager.getInstance().openDatabase();
	}

	public void insertCart(Goods good){
		// Every value is bound as a string, and the goods' stock is written to the Num column.
		sqldb.execSQL("insert into cart (Id,Name,Num,Price) values (?,?,?,?)", new Object[] { String.valueOf(good.getId()), String.valueOf(good.getTitle()), String.valueOf(good.getStock()), String.valueOf(good.getSell_price()) });
	}
	public List<Goods> getCart(){
		List<Goods> list=new ArrayList<Goods>();
		Cursor cursor = sqldb.rawQuery("select * from cart", null);
		if ( cursor!=null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
 				Goods good=new Goods();
				good.setId(cursor.getInt(cursor.getColumnIndex("Id")));
				// Num is read back into stock, mirroring insertCart, and Price is read as a float.
				good.setStock(cursor.getInt(cursor.getColumnIndex("Num")));
				good.setSell_price(cursor.getFloat(cursor.getColumnIndex("Price")));
				good.setTitle(cursor.getString(cursor.getColumnIndex("Name")));
 				list.add(good);
			}
		}
		cursor.close();
		return list;
	}
	public void close() {
		DataBaseManager.getInstance().closeDatabase();
	}
}
