/*
 * Shows the list of recent entries. reloadFiles reads each row from FileViewDao.queryByType(99,
 * true) into a FileItem, sorts the list newest first and starts ThumbnailLoadTask for image
 * thumbnails. The adapter is built in the constructor, so it exists before onCreateView attaches
 * it to the ListView and triggers the first load.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.database.FileViewDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentFilesFragment extends Fragment {
	public ListView listView;
	public FileListAdapter adapter;
	private String sdPath = "";

	public RecentFilesFragment() {
		List<FileItem> fileList = new ArrayList<FileItem>();
		this.adapter = new FileListAdapter(AppContext.context,
				R.layout.file_list_log, fileList);
		// The primary external storage path, which isExternalSdcard uses to tell other cards apart
		// from it.
		this.sdPath = Environment.getExternalStorageDirectory().getPath();
	}

	@SuppressLint("DefaultLocale")
	private boolean isExternalSdcard(String filePath) {
		return (filePath.toLowerCase().indexOf("sdcard") > -1)
				&& (filePath.indexOf(this.sdPath) == -1);
	}

	public void reloadFiles() {
		try {
			// The list is emptied first, so each reload replaces the rows instead of appending to
			// them.
			this.adapter.items.clear();
		
			FileViewDao db = new FileViewDao(AppContext.application);
			try {
				if (db.openReadable()) {
					Cursor c = db.queryByType(99, true);
					try {
						c.moveToFirst();
						if (c.getCount() > 0) {
							do {
								// Columns are read by index, so the cursor's column order must
								// match these positions.
								FileItem fileItem = new FileItem(c.getString(2),
										c.getString(3), true, c.getLong(13),
										c.getLong(5), 0, false);
								fileItem.sourceType = c.getInt(6);
								fileItem.label = c.getString(7);
								fileItem.highlighted = isExternalSdcard(c.getString(3));
								fileItem.page = c.getInt(8);
								fileItem.pageCount = c.getInt(15);
								// A stored page count of 0 becomes 1. FileListAdapter divides by it for
								// the progress sweep, so it must not be zero.
								if (fileItem.pageCount == 0) {
									fileItem.pageCount = 1;
								}
								fileItem.color = c.getInt(16);
								fileItem.resolveDisplayName();
								adapter.items.add(fileItem);
							} while (c.moveToNext());
						}
					} finally {
						c.close();
					}
				}
			} finally {
				db.close();
			}
			// Sorting happens before ThumbnailLoadTask starts, so its 20-item cap covers the
			// newest image entries.
			sortFiles();
			if (this.adapter.items.size() > 0) {
				new ThumbnailLoadTask(this).execute(new Integer[0]);
			}
			this.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// The rows read before the error are still shown.
			this.adapter.notifyDataSetChanged();
		}
	}

	public void sortFiles() {
		ModifiedTimeComparator comparator = new ModifiedTimeComparator(this);
		Collections.sort(this.adapter.items, comparator);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_view_log, container,
				false);
		this.listView = ((ListView) rootView.findViewById(R.id.list_view));
		this.listView.setAdapter(this.adapter);
		this.listView.setDivider(new ColorDrawable(-2105377));
		this.listView.setDividerHeight(1);
		this.reloadFiles();
		return rootView;
	}
}
