/*
 * Loads MediaStore micro thumbnails on a background thread for a batch of up to 20 list items,
 * starting at one position. The constructor runs on the caller's thread from getView; it marks the
 * batch as loading and records the folder of its first item. The background work queries
 * MediaStore for all batch paths at once, then crops and rotates each thumbnail and stores it on
 * the matching item. A non-null result makes onPostExecute send message 1 to MainActivity.handler.
 */
package com.ks.file.view.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ks.file.view.MainActivity;
import com.ks.file.view.config.FileUtils;

class ThumbnailLoader2 extends AsyncTask<Integer, Void, String> {
   final FileListAdapter3 adapter;
   /**
    * Position 35 in a 40-item list gives items 35 to 39, five in all, because the end of 55 is
    * capped at the list size.
    */
   private final int batchSize = 20;
   private String firstPath = "";
   private final int position;

   public ThumbnailLoader2(FileListAdapter3 adapter, int position) {
      super();
      this.adapter = adapter;
      this.firstPath = "";
      this.position = position;

      int to = position + batchSize;
      // Capping the end at the list size keeps the batch from reading past the last item.
      if (to >= adapter.items.size()) {
         to = adapter.items.size();
      }
      // mark the whole batch as loading so getView does not start another task for it
      for (int i = position; i < to; i++) {
         FileItem item = adapter.items.get(i);
         item.thumbnailLoading = true;
      }

      // Folder of the first item. The load is abandoned once MainActivity.currentDir differs from
      // it.
      firstPath = adapter.items.get(position).folder;
   }

   protected String loadThumbnails(Integer ... params) {
      final int from = position;
      int to = position + batchSize;
      if (to >= adapter.items.size()) {
         to = adapter.items.size();
      }

      try {
         Cursor cursor = null;
         try {
            // One selection argument per batch item, joined with OR; three items give three "_data
            // = ?" terms matched against the paths in args. Paths of non-image items simply match
            // no row.
            String[] args = new String[to - from];
            String selection = "";
            for (int i = from, j = 0; i < to; i++, j++) {
               args[j] = adapter.items.get(i).path;
               if (j == 0) {
                  selection += "_data = ? ";
               } else {
                  selection += " OR _data = ? ";
               }
            }

            // Only the file path and the image id are fetched; getThumbnail needs the id.
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
            cursor = adapter.context.getContentResolver()
                  .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                        "date_modified DESC ");
            int id_column = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int data_column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            // Each returned row is matched to batch items by path, so the date_modified sort order
            // does not change which item gets which thumbnail.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
               do {
                  int image_id = cursor.getInt(id_column);
                  String path = cursor.getString(data_column);
                  Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                        adapter.context.getApplicationContext().getContentResolver(), image_id,
                        MediaStore.Images.Thumbnails.MICRO_KIND, null);
                  bitmap = FileUtils.cropCircle(bitmap);
                  for (int i = from; i < to; i++) {
                     // stop when the displayed folder has changed
                     if (!MainActivity.currentDir.equals(firstPath)) {
                        return null;
                     }
                     FileItem item = adapter.items.get(i);
                     // thumbnailLoading is cleared only when a thumbnail was stored. Items with no
                     // MediaStore row or a null bitmap keep it set, so getView does not retry
                     // them.
                     if (item.path.equals(path) && bitmap != null) {
                        // The stored thumbnail is rotated by the file's EXIF rotation.
                        item.thumbnail = FileUtils.rotateBitmap(bitmap, FileUtils.getExifRotation(item.path));
                        item.thumbnailLoading = false;
                     }
                  }
               } while (cursor.moveToNext());
            }

            // The cursor is closed here and set to null so the finally block does not close it a
            // second time.
            try {
               if (!cursor.isClosed()) {
                  cursor.close();
               }
               cursor = null;
            } catch (Exception e) {
               e.printStackTrace();
            }

            // A non-null result, also returned on SQLiteException, makes onThumbnailsLoaded notify
            // the handler. Other exceptions and an abandoned folder return null, and no message is
            // sent.
            return "";
         } catch (SQLiteException e) {
            e.printStackTrace();
            return "";
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      } catch (Exception ignored) {

      }
      return null;
   }

   /**
    * Runs on the main thread after doInBackground; a null result means the load was abandoned or
    * failed.
    */
   protected void onThumbnailsLoaded(String thumbPath) {
      if (null != thumbPath) {
         MainActivity.handler.sendEmptyMessage(1);
      }
   }

   @Override protected String doInBackground(Integer... params) {
      return loadThumbnails(params);
   }

   @Override protected void onPostExecute(String folder) {
      onThumbnailsLoaded(folder);
   }
}
