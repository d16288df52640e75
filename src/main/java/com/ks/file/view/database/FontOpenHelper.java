/*
 * Opens the database file named DBFontType at version 1 for FontDao and, the first time it is
 * created, builds a table with an auto-increment id and NOT NULL package and font name columns.
 */
package com.ks.file.view.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FontOpenHelper extends SQLiteOpenHelper{

	final FontDao dao;
	
	public FontOpenHelper(FontDao dao, Context context) {
		super(context, "DBFontType", null, 1);
		this.dao = dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE DBFontType( _rId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, PackageName TEXT NOT NULL, FontName TEXT NOT NULL );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration steps are defined
		for(int i=1;i<newVersion;i++){
			
		}
	}

}
