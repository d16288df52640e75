/*
 * Loads MediaStore micro thumbnails for up to 20 image entries of a RecentFilesFragment in a
 * single query. The query matches _data against each entry's path and label joined with a slash.
 * Each returned row is circle-cropped, rotated by its EXIF orientation and assigned to every item
 * with that exact path. When the task completes, MainActivity.handler receives message 2.
 */
package com.ks.file.view.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.config.FileUtils;

class ThumbnailLoadTask extends AsyncTask<Integer, Void, String> {
	final RecentFilesFragment outer;

	public ThumbnailLoadTask(RecentFilesFragment outer) {
		this.outer = outer;
	}

	protected String loadThumbnails(Integer... arg0) {
		// Counts the image entries (sourceType 1), capped at 20, so args can be sized to match the
		// placeholders built below.
		int maxImages = 0;
		for (int i = 0; i < outer.adapter.items.size(); i++) {
			if (((FileItem) outer.adapter.items.get(i)).sourceType == 1) {
				maxImages++;
			}
			if (maxImages >= 20) {
				break;
			}
		}

		try {
			int k = 0;
			String where = "";
			String[] args = new String[maxImages];
			for (int j = 0; j < outer.adapter.items.size(); j++) {
				if (((FileItem) outer.adapter.items.get(j)).sourceType == 1) {
					// One placeholder per image key, so the count matches args.
					where += (k == 0) ? "_data = ? " : " OR _data = ? ";
					args[k] = ((FileItem) outer.adapter.items.get(j)).path
							+ "/"
							+ ((FileItem) outer.adapter.items.get(j)).label;
					++k;
				}
				// The loop stops at the same cap of 20, so three image entries, for example, yield
				// _data = ? OR _data = ? OR _data = ? with three args.
				if (k >= 20) {
					break;
				}
			}

			String columns[] = new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			String orderBy = "date_modified DESC ";
			Cursor imageCursor = null;

			try {
				imageCursor = AppContext.context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
						where, args, orderBy);

				int idColumn = imageCursor
						.getColumnIndex(MediaStore.Images.Media._ID);
				int dataColumn = imageCursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (imageCursor.getCount() > 0 && imageCursor.moveToFirst()) {
					do {
						int id = imageCursor.getInt(idColumn);
						String path = imageCursor.getString(dataColumn);
						Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(
								AppContext.context.getApplicationContext()
										.getContentResolver(), id,
								MediaStore.Images.Thumbnails.MICRO_KIND, null);
							bmp = FileUtils.cropCircle(bmp);
						// Every item is checked, so duplicate entries with the same path each
						// receive the rotated bitmap.
						for (int j = 0; j < outer.adapter.items.size(); j++) {
							FileItem item = (FileItem) outer.adapter.items.get(j);
							if ((item.path + "/" + item.label).equals(path)) {
								if (bmp != null) {
									item.thumbnail = FileUtils.rotateBitmap(bmp,
											FileUtils.getExifRotation(path));
								}
							}
						}
					} while (imageCursor.moveToNext());
				}

				// The cursor is closed and set to null here, so the finally block does not close
				// it twice.
				try {
					if (!imageCursor.isClosed()) {
						imageCursor.close();
					}
					imageCursor = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
			return "";
		} catch (Exception e) {
		}
		// null is returned only when an exception other than SQLiteException escapes, and in that
		// case no message is sent.
		return null;
	}

	protected void onThumbnailsLoaded(String result) {
		if (result != null) {
			MainActivity.handler.sendEmptyMessage(2);
		}
	}

	protected String doInBackground(Integer... paramArrayOfInteger) {
		return loadThumbnails(paramArrayOfInteger);
	}

	protected void onPostExecute(String result) {
		onThumbnailsLoaded(result);
	}
}
