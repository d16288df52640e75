/*
 * Reads and writes file records in the DBFileView SQLite table. Callers must call openReadable or
 * openWritable first, because every query, insert, save, delete and update uses the database field
 * that only those methods assign; close then releases it through the helper. save looks up a row
 * by path and type and routes to update or insert, so records are found by that path-and-type pair
 * rather than by the auto-increment id.
 */
package com.ks.file.view.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ks.file.view.config.DebugLog;

public class FileViewDao {

	private SQLiteDatabase database;
	private FileViewOpenHelper helper;
	/**
	 * These names must match the literal CREATE statement in FileViewOpenHelper.onCreate, which
	 * builds the table; renaming a constant here does not rename the column there.
	 */
	private final String columnId = "_rId";
	private final String columnTitle = "FileTitle";
	private final String columnName = "FileName";
	private final String columnPath = "FilePath";
	private final String columnDate = "FileDate";
	private final String columnSize = "FileSize";
	private final String columnType = "FileType";
	private final String columnTemp = "FileTemp";
	private final String columnPage = "FilePage";
	private final String columnLine = "FileLine";
	private final String columnImageMode = "ImageMode";
	private final String columnImageRead = "ImageRead";
	private final String columnImageFull = "ImageFull";
	private final String columnReadDate = "FileReadDate";
	private final String columnIsRead = "IsFileRead";
	private final String columnPageAll = "FilePageAll";
	private final String columnColor = "FileColor";
	private final String tableName = "DBFileView";
	private final String createSql = "CREATE TABLE "+tableName+
			"( " +
			""+columnId+" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			""+columnTitle+" TEXT NOT NULL, " +
			""+columnName+" TEXT NOT NULL, " +
			""+columnPath+" TEXT NOT NULL, " +
			""+columnDate+" LONG NOT NULL, " +
			""+columnSize+" LONG NOT NULL, " +
			""+columnType+" INTEGER NOT NULL, " +
			""+columnTemp+" TEXT NOT NULL, " +
			""+columnPage+" INTEGER NOT NULL, " +
			""+columnLine+" INTEGER NOT NULL, " +
			""+columnImageMode+" INTEGER NOT NULL, " +
			""+columnImageRead+" INTEGER NOT NULL, " +
			""+columnImageFull+" INTEGER NOT NULL, " +
			""+columnReadDate+" LONG NOT NULL, " +
			""+columnIsRead+" INTEGER NOT NULL, " +
			""+columnPageAll+" INTEGER NOT NULL, " +
			""+columnColor+" INTEGER NOT NULL " +
			");";
	private final int version = 1;
	private final Context context;
	public FileViewDao(Context context){
		super();
		this.context = context;
		// The helper only prepares the connection; no database file is opened until openReadable
		// or openWritable runs.
		helper = new FileViewOpenHelper(this, this.context);
	}
	
	/**
	 * With isRead true the type is ignored and only rows whose IsFileRead is 1 come back;
	 * otherwise types 0, 1 and 2 filter on FileType, and any other type leaves the selection null,
	 * so queryByType(5, false) returns the whole table.
	 */
	public Cursor queryByType(int type, boolean isRead){
		Cursor cursor = null;
		String colType = null;
		if(isRead){
			colType = this.columnIsRead+"= 1";
		}else{
			if(type == 0){
				colType = this.columnType+"= 0";
			}else if(type == 1){
				colType = this.columnType+"= 1";
			}else if(type == 2){
				colType = this.columnType+"= 2";
			}
		}
		// The returned cursor is left open and the caller owns closing it.
		cursor = database.query(tableName, new String[]{columnId, columnTitle, columnName, 
				columnPath, columnDate, columnSize, 
				columnType, columnTemp, columnPage, 
				columnLine, columnImageMode, 
				columnImageRead, columnImageFull, 
				columnReadDate, columnIsRead, 
				columnPageAll, columnColor}, colType, null, null, null, null);
		return cursor;
	}
	
	/**
	 * Matches the path through a bound ? argument; for types 0 to 2 the FileType must also match,
	 * while any other type matches on path alone and returns rows of every type for that path.
	 */
	public Cursor queryByPath(String path, int type){
		Cursor cursor = null;
		String name = path.replaceAll("'", "\'");
		String[] columnValue = new String[]{name};
		String colType = this.columnPath+"=?";
		if(type == 0){
			colType += " and "+this.columnType+"= 0";
		}else if(type == 1){
			colType += " and "+this.columnType+"= 1";
		}else if(type == 2){
			colType += " and "+this.columnType+"= 2";
		}
		cursor = database.query(tableName, new String[]{columnId, columnTitle, columnName, 
				columnPath, columnDate, columnSize, 
				columnType, columnTemp, columnPage, 
				columnLine, columnImageMode, 
				columnImageRead, columnImageFull, 
				columnReadDate, columnIsRead, 
				columnPageAll, columnColor}, colType, columnValue, null, null, null);
		return cursor;
	}
	
	/**
	 * Returns false and logs the message if SQLite throws SQLException; on success the database
	 * field holds the handle used by the other methods.
	 */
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
	
	/**
	 * Copies every field, colour and reading state included, into a new row. SQLiteDatabase.insert
	 * returns -1 on failure, which the rowId <= 0 check turns into false, while AUTOINCREMENT ids
	 * start at 1.
	 */
	public boolean insert(FileRecord record){
		boolean flag = true;
		ContentValues values = new ContentValues();
		String title = record.title.replaceAll("'", "\'");
		String path = record.path.replaceAll("'", "\'");
		String name = record.name.replaceAll("'", "\'");
		values.put(columnTitle, title);
		values.put(columnName, name);
		values.put(columnPath, path);
		values.put(columnDate, record.date);
		values.put(columnSize, record.size);
		values.put(columnType, record.type);
		values.put(columnTemp, record.temp);
		values.put(columnPage, record.page);
		values.put(columnLine, record.line);
		values.put(columnImageMode, record.imageMode);
		values.put(columnImageRead, record.imageRead);
		values.put(columnImageFull, record.imageFull);
		values.put(columnReadDate, record.readDate);
		values.put(columnIsRead, record.isRead);
		values.put(columnPageAll, record.pageAll);
		values.put(columnColor, record.color);
		long rowId = database.insert(tableName, null, values);
		if(rowId <= 0){
			flag = false;
		}
		return flag;
	}
	
	// Updates the existing row for this path and type, or inserts a new one
	public boolean save(FileRecord record, boolean isAll){
		boolean flag = false;
		String path = record.path.replaceAll("'", "\'");
		String[] columnValue = new String[]{path};
		// The path is bound as an argument but the type is spliced in as a quoted literal; SQLite
		// gives the INTEGER column's affinity to '1', so it compares equal to a stored 1.
		String whereColumn = columnPath+"=? and "+columnType+"='"+record.type+"'";
		Cursor cursor = database.query(tableName, new String[]{columnPath}, whereColumn, columnValue, null, null, null);
		// Only the count matters: any count above zero, duplicates included, sends the record to
		// update, which rewrites every matching row.
		int cursorCount = cursor.getCount();
		if(cursorCount > 0){
			flag = update(record, isAll);
		}else{
			flag = insert(record);
		}
		// The probe cursor is closed after the write, whichever branch ran.
		cursor.close();
		return flag;
	}
	
	/**
	 * Deletes every row with this path and type; the count of deleted rows is discarded, so a
	 * missing row passes silently.
	 */
	public void deleteByPath(String path, int type){
		String path0 = path.replaceAll("'", "\'");
		String[] columnValue = new String[]{path0};
		String whereColumn = columnPath+"=? and "+columnType+"='"+type+"'";
		database.delete(tableName, whereColumn, columnValue);
	}
	
	/**
	 * Same contract as openReadable but with a writable handle, which insert, save, update and
	 * deleteByPath need.
	 */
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
	
	/**
	 * With isAll false, only the file identity and metadata are rewritten, and the stored reading
	 * position and progress fields stay as they were. The colour, picked at random once on insert,
	 * is kept either way, so a file keeps its colour from read to read.
	 */
	public boolean update(FileRecord record, boolean isAll){
		boolean flag = true;
		ContentValues values = new ContentValues();
		String title = record.title.replaceAll("'", "\'");
		String path = record.path.replaceAll("'", "\'");
		String name = record.name.replaceAll("'", "\'");
		values.put(columnTitle, title);
		values.put(columnName, name);
		values.put(columnPath, path);
		values.put(columnDate, record.date);
		values.put(columnSize, record.size);
		values.put(columnType, record.type);
		if(isAll){
			values.put(columnTemp, record.temp);
			values.put(columnPage, record.page);
			values.put(columnLine, record.line);
			values.put(columnImageMode, record.imageMode);
			values.put(columnImageRead, record.imageRead);
			values.put(columnImageFull, record.imageFull);
			values.put(columnReadDate, record.readDate);
			values.put(columnIsRead, record.isRead);
			values.put(columnPageAll, record.pageAll);
		}
		// The row is found by the record's own path and type, so update cannot move a row to
		// another path or type; those columns are rewritten with the values they already match.
		String[] whereValue = new String[]{path};
		String whereColumn = columnPath+"=? and "+columnType+"='"+record.type+"'";
		// Returns false when no row matched, for example a file never saved with this type.
		int rowsUpdated = database.update(tableName, values, whereColumn, whereValue);
		if(rowsUpdated <= 0){
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Closing the helper closes the database it opened, so an open call is needed before any
	 * further query.
	 */
	public void close(){
		helper.close();
	}
    
}
