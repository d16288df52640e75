/*
 * Loads the MediaStore micro thumbnail for one image row in the background. The item's path and
 * label are joined and matched exactly against the _data column. Each match is circle-cropped,
 * rotated by its EXIF orientation and stored on the FileItem. When the task completes,
 * MainActivity.handler receives message 2.
 */
package com.ks.file.view.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ks.file.view.MainActivity;
import com.ks.file.view.config.FileUtils;

class SingleThumbnailTask extends AsyncTask<Integer, Void, String> {
	final FileListAdapter outer;
	private final int position;

	public SingleThumbnailTask(FileListAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
		// The item is marked as loading as soon as the task is built. The same position is used
		// again in the background to find the item, so the code assumes the row still sits there.
		FileItem file = (FileItem) this.outer.items
				.get(this.position);
		file.thumbnailLoading = true;
	}

	protected String loadThumbnail(Integer... arg0) {
		try {
			String[] args = new String[1];
			args[0] = ((FileItem) outer.items.get(this.position)).path
					+ "/"
					+ ((FileItem) outer.items.get(this.position)).label;

			String columns[] = new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			// A single bound placeholder carries the path, so characters in the path need no
			// escaping.
			String where = "_data = ? ";
			String orderBy = "date_modified DESC ";

			Cursor imageCursor = null;
			try {
				imageCursor = this.outer.context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
						where, args, orderBy);
				int idColumn = imageCursor
						.getColumnIndex(MediaStore.Images.Media._ID);
				if (imageCursor.getCount() > 0 && imageCursor.moveToFirst()) {
					do {
						int id = imageCursor.getInt(idColumn);

						Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(
								this.outer.context.getApplicationContext()
										.getContentResolver(), id,
								MediaStore.Images.Thumbnails.MICRO_KIND, null);
							bmp = FileUtils.cropCircle(bmp);
						FileItem item = (FileItem) this.outer.items
								.get(this.position);
						if (bmp != null) {
							bmp = FileUtils.rotateBitmap(bmp,
									FileUtils.getExifRotation(args[0]));
							item.thumbnail = bmp;
						}
						// thumbnailLoading is cleared only when a row was found, so an image that
						// MediaStore does not have is never retried.
						item.thumbnailLoading = false;
					} while (imageCursor.moveToNext());
				}

				// The cursor is closed and set to null here, so the finally block does not close
				// it a second time.
				try {
					if (!imageCursor.isClosed()) {
						imageCursor.close();
					}
					imageCursor = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SQLiteException e) {
				// A SQLite error is only logged and the method still returns an empty string, so
				// the handler message is sent.
				e.printStackTrace();
			} finally {
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
			return "";
		} catch (Exception e) {
		}
		// null is returned only when another exception escapes, such as from a null cursor, and in
		// that case no message is sent.
		return null;
	}

	protected void onThumbnailLoaded(String result) {
		if (result != null) {
			MainActivity.handler.sendEmptyMessage(2);
		}
	}

	protected String doInBackground(Integer... paramArrayOfInteger) {
		return loadThumbnail(paramArrayOfInteger);
	}

	protected void onPostExecute(String result) {
		onThumbnailLoaded(result);
	}
}
