/*
 * Mutable holder for one row of the DBFileView table, carrying a file's identity (title, name,
 * path, type), its date and size, and its reading state such as page, line, image settings, read
 * date and read flag.
 */
package com.ks.file.view.database;

public class FileRecord {

	public String title;
	public String name;
	public String path;
	public long date = 0;
	public long size = 0;
	public int type = 0;
	public String temp;
	/**
	 * The single constructor assigns all sixteen fields, so these initial values are always
	 * replaced by its arguments.
	 */
	public int page = 1;
	public int line = 1;
	public int imageMode = 0;
	public int imageRead = 0;
	public int imageFull = 0;
	public long readDate = 0;
	public int isRead = 0;
	public int pageAll = 0;
	public int color = 0;
	
	public FileRecord(String title, String name, String path, long date, 
			long size, int type, String temp, int page, int line, int imageMode, 
			int imageRead, int imageFull, long readDate, int isRead, 
			int pageAll, int color){
		super();
		this.title = title;
		this.name = name;
		this.path = path;
		this.date = date;
		this.size = size;
		this.type = type;
		this.temp = temp;
		this.page = page;
		this.line = line;
		this.imageMode = imageMode;
		this.imageRead = imageRead;
		this.imageFull = imageFull;
		this.readDate = readDate;
		this.isRead = isRead;
		this.pageAll = pageAll;
		this.color = color;
	}
	
}
