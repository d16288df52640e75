/*
 * Background job from LogoActivity that scans primary external storage into AppContext.cache and
 * then syncs the database with AutoFileFragment.textList. When the database opens writable, each
 * listed entry is saved with the current image view preferences. Any row returned by
 * queryByType(0, false) whose path is not in the list is then deleted. It finishes by calling
 * MainActivity.refreshLists even if the database step failed.
 */
package com.ks.file.view.activity;

import android.database.Cursor;
import android.os.Environment;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FolderEntry;
import com.ks.file.view.adapter.MediaRecord;
import com.ks.file.view.config.DebugLog;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import java.io.File;

class SdCardRunnable implements Runnable{
	final LogoActivity activity;

	SdCardRunnable(LogoActivity logoActivity) {
		activity = logoActivity;
	}

	public void run() {
		DebugLog.debug("LogoActivity", "SDCardAsyncTask onPostExecute");

		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		File sdcardFile = new File(sdcardPath);
		if (sdcardFile.exists()) { // 文件夹
			String folderName = sdcardFile.getAbsolutePath();
			MediaRecord folderRecord = FileUtils.scanDirectory(folderName, false, true);
			AppContext.cache.put(folderName, folderRecord);
		}
		try {
			// Defaults 0, 1 and 0 apply when a preference is unset. The same three values are
			// copied into every record saved below.
			int fullMode = FileUtils.getPrefInt(activity, "ConfigSetting", "ImageFull", 0);
			int buttonMode = FileUtils.getPrefInt(activity, "ConfigSetting", "ImageMode", 1);
			int directionMode = FileUtils.getPrefInt(activity, "ConfigSetting", "ImageRead", 0);

			FileViewDao dao = new FileViewDao(AppContext.application);
			// If the database cannot be opened writable, nothing is saved or pruned, but close
			// still runs.
			boolean canWrite = dao.openWritable();
			for (int i = 0; i < AutoFileFragment.textList.size(); i++) {
				FolderEntry entry = (FolderEntry) AutoFileFragment.textList.get(i);
				if (canWrite == true) {
					dao.save(new FileRecord(entry.name, entry.name, entry.path, entry.modifiedTime, entry.totalSize,
									0, "", 0, 0, buttonMode, directionMode, fullMode, 0L, 0, 0, FileUtils.randomColor()), false);
				}
			}
			if (canWrite == true) {
				Cursor cursor = dao.queryByType(0, false);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						// drop stored entries whose path is no longer in the list
						boolean delete = true;
						for (int i = 0; i < AutoFileFragment.textList.size(); i++) {
							// Column 3 of the cursor holds the value compared with entry paths and
							// passed to deleteByPath.
							if (((FolderEntry) AutoFileFragment.textList.get(i)).path.equals(cursor.getString(3))) {
								delete = false;
							}
						}
						if (delete) {
							dao.deleteByPath(cursor.getString(3), 0);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dao.close();
			DebugLog.debug("LogoActivity", "SDCardAsyncTask onPostExecute End");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed outside the try so that the lists refresh even after a scan or database failure.
		MainActivity.refreshLists();
	}
}
