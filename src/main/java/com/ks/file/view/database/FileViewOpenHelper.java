/*
 * Opens the database file named DBFileView at version 1 for FileViewDao and, the first time it is
 * created, builds the DBFileView table with seventeen NOT NULL columns matching the DAO's column
 * constants.
 */
package com.ks.file.view.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FileViewOpenHelper extends SQLiteOpenHelper{

	final FileViewDao dao;
	
	public FileViewOpenHelper(FileViewDao dao, Context context) {
		super(context, "DBFileView", null, 1);
		this.dao = dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// LONG is not a SQLite type keyword, so those columns get NUMERIC affinity; a null temp
		// breaks its NOT NULL rule, making FileViewDao.insert return false.
		db.execSQL("CREATE TABLE DBFileView( _rId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, FileTitle TEXT NOT NULL, FileName TEXT NOT NULL, FilePath TEXT NOT NULL, FileDate LONG NOT NULL, FileSize LONG NOT NULL, FileType INTEGER NOT NULL, FileTemp TEXT NOT NULL, FilePage INTEGER NOT NULL, FileLine INTEGER NOT NULL, ImageMode INTEGER NOT NULL, ImageRead INTEGER NOT NULL, ImageFull INTEGER NOT NULL, FileReadDate LONG NOT NULL, IsFileRead INTEGER NOT NULL, FilePageAll INTEGER NOT NULL, FileColor INTEGER NOT NULL );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration steps are defined
		for(int i=1;i<newVersion;i++){
			
		}
	}

}
