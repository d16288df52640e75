/*
 * Stores font entries, a package name and a font file name per row, in the DBFontType SQLite
 * table. As with the file records, openReadable or openWritable must run first because they set
 * the database field that insert, queryAll and count use, and close shuts the helper. No column is
 * unique, so inserting the same FileItem twice stores two rows.
 */
package com.ks.file.view.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ks.file.view.FileItem;
import com.ks.file.view.config.DebugLog;

public class FontDao {

	private SQLiteDatabase database;
	private FontOpenHelper helper;
	private final String idColumn = "_rId";
	private final String packageColumn = "PackageName";
	private final String nameColumn = "FontName";
	private final String tableName = "DBFontType";
	private final String createSql = "CREATE TABLE "+tableName+
			"( " +
			""+idColumn+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			""+packageColumn+" TEXT NOT NULL, " +
			""+nameColumn+" TEXT NOT NULL " +
			");";
	private final int version = 1;
	private final Context context;
	public FontDao(Context context){
		super();
		this.context = context;
		helper = new FontOpenHelper(this, this.context);
	}
	
	public boolean openReadable(){
		boolean flag = false;
		try{
			database = helper.getReadableDatabase();
			flag = true;
		}catch(SQLException e){
			DebugLog.debug(tableName, e.getMessage());
		}
		return flag;
	}
	
	public boolean insert(FileItem item){
		boolean flag = true;
		ContentValues values = new ContentValues();
		values.put(packageColumn, item.packageName);
		values.put(nameColumn, item.fileName);
		long rowId = database.insert(tableName, null, values);
		// insert returns -1 when the row cannot be written, for example when packageName or
		// fileName is null and breaks the NOT NULL rule.
		if(rowId <= 0){
			flag = false;
		}
		return flag;
	}

	public boolean openWritable(){
		boolean flag = false;
		try{
			database = helper.getWritableDatabase();
			flag = true;
		}catch(SQLException e){
			DebugLog.debug(tableName, e.getMessage());
		}
		return flag;
	}
	
	public void close(){
		helper.close();
	}
	
	/**
	 * With no selection every row comes back; the caller owns and must close the cursor.
	 */
	public Cursor queryAll(){
		Cursor cursor = null;
		cursor = database.query(tableName, new String[]{idColumn, packageColumn, nameColumn}, 
				null, null, null, null, null);
		return cursor;
	}
	
	/**
	 * Counts by loading all three columns of every row into a cursor and reading its size, then
	 * closes that cursor here, unlike the one queryAll hands out.
	 */
	public int count(){
		int count = 0;
		Cursor cursor = database.query(tableName, new String[]{idColumn, packageColumn, nameColumn}, 
				null, null, null, null, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}
	
}
