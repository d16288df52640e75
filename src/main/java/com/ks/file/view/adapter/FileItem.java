/*
 * Holds one grid row, either a folder group or a file, with its display name, thumbnail, reading
 * position and colour. The constructor derives folder from path and formats the date and size text
 * once through FileUtils. resolveDisplayName reads sourceType, so it must be called after
 * sourceType is set.
 */
package com.ks.file.view.adapter;

import android.graphics.Bitmap;

import com.ks.file.view.AppContext;
import com.ks.file.view.config.FileUtils;

import java.io.File;

public class FileItem {
	public String name = "";
	public String path = "";
	public String folder = "";
	public boolean isFile;
	public int order = 0;
	public boolean selectable;
	public Bitmap thumbnail = null;
	public boolean thumbnailLoading = false;
	public boolean selected = false;
	public int sourceType = 0;
	public String label = "";
	public boolean highlighted;
	public int page = 1;
	public int pageCount = 0;
	public int color = 0;
	public Bitmap icon = null;
	public String displayName = "";
	public String encoding = "";
	public long mediaId = 0;
	public long dateMillis = 0;
	private String dateText = "";
	public long sizeBytes = 0;
	private String sizeText = "";

	public FileItem(String name, String path, boolean isFile,
			long timestamp, long size, int order, boolean selectable) {
		this.name = name;
		this.path = path;
		this.isFile = isFile;
		this.selectable = selectable;
		this.order = order;

		if (isFile) {
			// For a file, the path must contain "/" or substring throws. The folder is everything
			// before the last slash.
			this.folder = path.substring(0, path.lastIndexOf("/"));
		} else {
			this.folder = new File(path).getAbsolutePath();
		}

		setDateMillis(timestamp);
		setSizeBytes(size);
	}


	/**
	 * With sourceType 1, the last path segment is shown, so a group at "/a/b" shows "b". Other
	 * types show name.
	 */
	public void resolveDisplayName() {
		if (sourceType == 1) {
			if (path.lastIndexOf("/") > -1) {
				displayName = path
						.substring(path.lastIndexOf("/") + 1);
			} else {
				displayName = path;
			}
		} else {
			displayName = name;
		}
	}

	public void setDateMillis(long millis) {
		// A value of zero is ignored and the earlier date and text are kept. An item built with
		// timestamp 0 keeps empty text, so getDateLabel gives only its prefix.
		if (millis != 0) {
			this.dateMillis = millis;
			this.dateText = FileUtils.formatDateTime(AppContext.context,
					this.dateMillis).date;
		}
	}

	public String getDateLabel() {
		return "Date: " + dateText;
	}

	public void setSizeBytes(long bytes) {
		if (bytes != 0) {
			this.sizeBytes = bytes;
			this.sizeText = FileUtils.formatSize(this.sizeBytes);
		}
	}

	public long getDateMillis() {
		return dateMillis;
	}

	public String getSizeLabel() {
		// Size 0 gives an empty string, unlike getDateLabel, which always keeps its prefix.
		if (sizeBytes == 0) {
			return "";
		}
		return "Size: " + sizeText;
	}
}
