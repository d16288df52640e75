/*
 * Holds one MediaStore image or the running totals of a folder of them. The constructor sets
 * folder to the path before its last "/", so the path must contain one, and starts totalSize at
 * the given size.
 */
package com.ks.file.view.adapter;

import android.graphics.Bitmap;

public class FolderEntry {
	public String name = "";
	public String path = "";
	public String folder = "";
	public String category = "";
	public Bitmap thumbnail = null;
	public String encoding = "";
	public long totalSize = 0;
	public int count = 0;
	public long modifiedTime = 0;
	public long mediaId = 0;
	public int extra = 0;
	public int page = 1;
	public int pageCount = 0;
	public int color = 0;

	public FolderEntry(String name, String path, String category, long size) {
		this.name = name;
		this.path = path;
		this.category = category;
		this.folder = path.substring(0, path.lastIndexOf("/"));
		this.totalSize = size;
	}
}
