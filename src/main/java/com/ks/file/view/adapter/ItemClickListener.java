/*
 * Handles a tap on a list row. A folder is scanned for images into CurlActivity's static image
 * list, and CurlActivity is then opened. An existing file is stored in CurlTextActivity's static
 * fields, and an info dialog is shown before that activity opens. An entry whose folder or file no
 * longer exists is deleted from the database and removed from the adapter.
 */
package com.ks.file.view.adapter;

import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.curl.CurlActivity;
import com.ks.file.view.curl.CurlTextActivity;
import com.ks.file.view.database.FileViewDao;

import java.io.File;
import java.io.IOException;

class ItemClickListener implements View.OnClickListener {
	final FileListAdapter outer;
	private final String path;
	private final FileItem item;
	private final int position;

	ItemClickListener(FileListAdapter outer, String imgPath, FileItem item,
			int position) {
		this.outer = outer;
		this.path = imgPath;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		FileViewDao db;
		// The static hand-off fields are cleared first, so leftovers from an earlier tap are not
		// carried into the next activity.
		CurlActivity.imageList.clear();
		CurlActivity.folderPath = "";
		CurlTextActivity.filePath = "";
		CurlTextActivity.currentBook = null;

		MimeTypeMap mimetypeMap = MimeTypeMap.getSingleton();
		String imgFileName = Uri.fromFile(new File(this.path)).toString();
		String fileExt = MimeTypeMap.getFileExtensionFromUrl(imgFileName)
				.toLowerCase();
		MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);

		if (this.item.sourceType == 1) {
			File f = new File(this.item.path);
			File[] fList = f.listFiles();
			// listFiles returns null when the path is not a readable directory, and that case is
			// handled the same way as a missing folder.
			if (!f.exists() || fList == null) {
				// The folder is gone, so its database record and its row are removed.
				db = new FileViewDao(AppContext.application);
				if (db.openWritable()) {
					db.deleteByPath(this.item.path, this.item.sourceType);
				}
				db.close();
				// Removes the row at the position captured when the row was bound.
				outer.items.remove(this.position);
				outer.notifyDataSetChanged();
			} else {
				// 目录存在，正常处理文件列表
				for (int j = 0; j < fList.length; j++) {
					// Only plain files whose lower-cased extension maps to an image/ MIME type are
					// kept, so photo.JPG gives jpg and then image/jpeg. Subfolders are skipped.
					if (fList[j].isFile()) {
						File file = fList[j];
						imgFileName = Uri.fromFile(file).toString();
						fileExt = MimeTypeMap.getFileExtensionFromUrl(
								imgFileName).toLowerCase();
						String mimetype = mimetypeMap
								.getMimeTypeFromExtension(fileExt);
						if (mimetype == null || !mimetype.startsWith("image/")) {
							continue;
						}

						try {
							// This list holds com.ks.file.view.FileItem, which is a different type
							// from this package's FileItem.
							CurlActivity.imageList.add(new com.ks.file.view.FileItem(file.getCanonicalPath(),
									file.getName(), file.length(), file
											.lastModified()));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				CurlActivity.folderPath = this.item.path;
				AppContext.showProgress();
				// Starting the activity is posted to MainActivity.handler; OpenCurlRunnable relies
				// on the imageList and folderPath set above.
				MainActivity.handler.post(new OpenCurlRunnable(this));
			}
		} else {
			// 以下是一个文件的情况
			if (new File(this.item.path).exists()) {
				CurlTextActivity.filePath = this.item.path;
				CurlTextActivity.currentBook = this.item;
				MainActivity.handler.post(new ShowDialogRunnable(this));		
			} else {
				// The file is gone, so its database record and its row are removed.
				db = new FileViewDao(AppContext.application);
				if (db.openWritable()) {
					db.deleteByPath(this.item.path, this.item.sourceType);
				}
				db.close();
				outer.items.remove(this.position);
				outer.notifyDataSetChanged();
			}
		}

	}

}
