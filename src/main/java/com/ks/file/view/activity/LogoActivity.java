/*
 * Splash screen that prepares shared static state before the main screen opens. onCreate stores
 * the application and language in AppContext. It rebuilds MainActivity.storageItems from four
 * fixed entries plus each writable directory under /storage, and clears the AutoFileFragment
 * collections. It then starts StartAsyncTask, which calls cacheExistingFolders off the UI thread
 * and then opens MainActivity. At the same time a SdCardRunnable thread scans primary storage.
 * Both write their scan results into AppContext.cache.
 */
package com.ks.file.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.ks.file.view.AppContext;
import com.ks.file.view.KSFileView;
import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.StorageEntry;
import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.adapter.MediaRecord;
import com.ks.file.view.config.DebugLog;
import com.ks.file.view.config.FileUtils;

import java.io.File;

public class LogoActivity extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no splash instance is alive.
	 */
	public static Activity current = null;

	@SuppressLint("NewApi")
	private void applyStatusBarColor() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int color = getResources().getColor(R.color.actionbar_back_color);
			getWindow().setStatusBarColor(color);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.debug("LogoActivity", "Logo onCreate() ON");

		applyStatusBarColor();
		setContentView(R.layout.activity_logo);

		AppContext.application = (KSFileView) getApplicationContext();
		AppContext.language = AppContext.application.getResources().getString(R.string.language);
		LogoActivity.current = LogoActivity.this;

		// Used below to skip a /storage entry whose name contains both "sdcard" and this primary
		// volume name.
		String primaryVolumeName = Environment.getExternalStorageDirectory().getName();
		FileListFragment.rootPath = Environment.getExternalStorageDirectory().getPath();

		// Cleared first so that re-creating the splash does not duplicate entries. Index 0 is the
		// /storage start entry, which cacheExistingFolders skips by starting at 1.
		MainActivity.storageItems.clear();
		MainActivity.storageItems.add(new StorageEntry(getResources().getString(R.string.msg_start), "/storage"));
		MainActivity.storageItems.add(new StorageEntry(getResources().getString(R.string.msg_download), FileListFragment.rootPath + "/" + FileListFragment.downloadsDirName));
		MainActivity.storageItems.add(new StorageEntry(getResources().getString(R.string.msg_image), FileListFragment.rootPath + "/" + FileListFragment.dcimDirName));
		MainActivity.storageItems.add(new StorageEntry(getResources().getString(R.string.msg_storage), FileListFragment.rootPath));
		try {
			File storageDir = new File("/storage");
			if (storageDir.exists()) {
				// If listFiles yields null, the loop throws before adding anything, and the catch
				// leaves only the four fixed entries.
				for (File eachFile : storageDir.listFiles()) {
					if (eachFile.exists() && eachFile.canWrite()) {
						// skip the volume that is the primary external storage
						if (!eachFile.isDirectory() || (eachFile.getName().toLowerCase().indexOf("sdcard") > -1 && eachFile.getName().indexOf(primaryVolumeName) > -1))
							continue;
						MainActivity.storageItems.add(new StorageEntry(eachFile.getName(), eachFile.getAbsolutePath(), true));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AutoFileFragment.folderGroups.clear();
		AutoFileFragment.textFolderMap.clear();
		AutoFileFragment.zipFolderMap.clear();
		AutoFileFragment.imageList.clear();
		AutoFileFragment.textList.clear();
		AutoFileFragment.zipList.clear();

		// The two jobs run concurrently: MainActivity opens without waiting for the SdCardRunnable
		// scan, which ends by calling MainActivity.refreshLists.
		new StartAsyncTask(this).execute();
		new Thread(new SdCardRunnable(this)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogoActivity.current = null;
	}

	/**
	 * Runs on StartAsyncTask's background thread. It scans each existing storage entry whose
	 * external flag is set, from index 1 on, and caches the result in AppContext.cache under its
	 * path. Any exception is printed and ends the loop early.
	 */
	final void cacheExistingFolders() {
		try {
			for (int i = 1; i < MainActivity.storageItems.size(); i++) {
				if (((StorageEntry) MainActivity.storageItems.get(i)).external == true) { // 外置存储
					String folderPath = ((StorageEntry) MainActivity.storageItems.get(i)).path;
					if (new File(folderPath).exists()) { // 文件夹
						MediaRecord folderRecord = FileUtils.scanDirectory(folderPath, false, true);
						AppContext.cache.put(folderPath, folderRecord);
					}
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
