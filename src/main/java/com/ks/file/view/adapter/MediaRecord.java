/*
 * Holds a total size and file count set by the constructor. length starts at 0.
 */
package com.ks.file.view.adapter;

public class MediaRecord {
	public long totalSize = 0;
	public int fileCount = 0;
	public long length = 0;

	public MediaRecord(long totalSize, int fileCount) {
		this.totalSize = totalSize;
		this.fileCount = fileCount;
	}
}
