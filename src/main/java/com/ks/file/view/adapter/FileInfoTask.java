/*
 * Computes sizes and file counts for the folder rows of a FileListFragment's adapter on a
 * background thread, then refreshes the list on the UI thread. doInBackground walks the shared
 * items list and writes each result straight into its FileItem. onPostExecute clears the
 * fragment's sizeTaskStarted flag and calls notifyDataSetChanged so the new values are drawn.
 */
package com.ks.file.view.adapter;

import android.os.AsyncTask;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.config.FileUtils;

import java.io.File;
import java.io.IOException;

class FileInfoTask extends AsyncTask<String, Void, String> {
	final FileListFragment outer;

	FileInfoTask(FileListFragment outer) {
		this.outer = outer;
	}

	protected String loadFileInfo(String... filePaths) {
		try {
			for (int i = 0; i < outer.adapter.items.size(); i++) {
				FileItem item = outer.adapter.items
						.get(i);
				if (!item.isFile) {
					File f = new File(item.path);
					MediaRecord record = new MediaRecord(0l, 0);
					try {
						String canonicalPath = f.getCanonicalPath();
						// Only folders are scanned. The result is cached under the canonical path,
						// and its totalSize and fileCount become the item's size and order.
						record = FileUtils.scanDirectory(canonicalPath, false);
						AppContext.cache
								.put(canonicalPath, record);
						item.setSizeBytes(record.totalSize);
						item.order = record.fileCount;

					} catch (IOException e) {
						e.printStackTrace();
					}

					// Checked after each folder, so a long scan stops as soon as MainActivity
					// reports it was destroyed.
					if (MainActivity.destroyed) {
						return "";
					}
				}
			}
		} catch (Exception e) {
			// Any exception other than the per-folder IOException ends the whole loop, and folders
			// already scanned keep their new values.
			outer.sizeTaskStarted = false;
			e.printStackTrace();
		}
		outer.sizeTaskStarted = false;
		return "";
	}

	protected void finishLoading(String result) {
		outer.sizeTaskStarted = false;
		outer.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
		cancel(true);
	}

	protected String doInBackground(String... paramArrayOfString) {
		return loadFileInfo(paramArrayOfString);
	}

	protected void onPostExecute(String result) {
		finishLoading(result);
	}
}
