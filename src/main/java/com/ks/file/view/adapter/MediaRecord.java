package com.ks.file.view.adapter;

/**
 * Plain holder; length stays 0 until it is assigned.
 */
public class MediaRecord {
	public long timestamp = 0;
	public int kind = 0;
	public long length = 0;

	public MediaRecord(long time, int type) {
		this.timestamp = time;
		this.kind = type;
	}
}
