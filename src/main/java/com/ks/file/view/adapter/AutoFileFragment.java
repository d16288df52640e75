/*
 * Lists MediaStore images grouped by folder, plus text files, in a grid with tab buttons.
 * onCreateView inflates the layout, builds the buttons, then scanMediaStore fills the static
 * imageList and folderGroups, and loadMediaDetails reads each entry's saved page, page count and
 * colour from FileViewDao and starts one thumbnail thread per folder. refresh then rebuilds
 * adapter.items from those static collections for selectedTab and sorts them by the stored
 * preference. Tab 0 shows folder groups and text files together, tab 1 only folder groups and tab
 * 2 only text files. TabTouchListener changes the static selectedTab and calls refresh.
 */
package com.ks.file.view.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.file.view.MainActivity;
import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.StorageEntry;
import com.ks.file.view.database.FileViewDao;
import com.ks.file.view.config.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AutoFileFragment extends Fragment {

	/**
	 * Static, so the folder groups outlive this fragment and are shared by every instance. They
	 * are keyed by folder path, with FolderEntry values. scanMediaStore clears this map along with
	 * imageList, so each scan builds its groups afresh.
	 */
	public static HashMap folderGroups = new HashMap();
	public static HashMap textFolderMap = new HashMap();
	public static HashMap zipFolderMap = new HashMap();
	/**
	 * Created in the constructor with an empty list. The grid from onCreateView shows it, and
	 * refresh and populateList refill its items.
	 */
	public FileListAdapter2 adapter;
	/**
	 * One FolderEntry per MediaStore image, rebuilt on every scan.
	 */
	public static List imageList = new ArrayList();
	/**
	 * Holds FolderEntry items that loadMediaDetails gives page, colour and thumbnail values and
	 * that populateList(2) turns into rows.
	 */
	public static List textList = new ArrayList();
	public static List zipList = new ArrayList();
	/**
	 * Shared by all instances. onCreateView resets it to 0, and TabTouchListener sets it when
	 * another tab is released.
	 */
	public static int selectedTab = 0;
	private View rootView;
	private LinearLayout tabBar;

	/**
	 * Button ids are this base plus the tab index, 7000 to 7002, and updateTabHighlight finds the
	 * buttons by these ids.
	 */
	private int tabIdBase = 7000;
	/**
	 * The constructor replaces these starting numbers with density-scaled pixel values.
	 */
	private int tabLeftMargin = 50;
	private int tabVerticalMargin = 3;
	private String storageRoot = "";
	private int thumbSize = 60;

	/**
	 * Reads AppContext.context, so that must be set before the fragment is created. Sizes are
	 * given in dp and scaled to pixels: on a density of 2, thumbSize becomes 120 and tabLeftMargin
	 * becomes 100.
	 */
	public AutoFileFragment() {
		ArrayList items = new ArrayList();
		adapter = new FileListAdapter2(AppContext.context,
				R.layout.file_list_auto, items);
		float density = AppContext.context.getResources().getDisplayMetrics().density;
		thumbSize = (int) (60f * density);
		tabLeftMargin = (int) (50f * density);
		tabVerticalMargin = (int) (3f * density);
		// isSdcardPath compares paths against this root.
		storageRoot = Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Needs tabBar and rootView from onCreateView. removeAllViews stops a second call from adding
	 * duplicate buttons. Each button's tag is its index, which TabTouchListener reads back.
	 */
	private void buildTabs() {
		tabBar.setVisibility(View.VISIBLE);
		tabBar.removeAllViews();

		for (int i = 0; i < 3; i++) {
			ImageView btn = new ImageView(AppContext.context);
			btn.setId(tabIdBase + i);
			btn.setTag(i);
			btn.setLayoutParams(createTabParams());
			btn.setOnTouchListener(tabTouchListener);
			tabBar.addView(btn);
		}
		// Runs after the buttons are added, because updateTabHighlight looks them up by id in
		// rootView.
		updateTabHighlight(selectedTab, true);
	}

	/**
	 * Each call returns a new object with the scaled left margin and equal top and bottom margins.
	 */
	private LinearLayout.LayoutParams createTabParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = tabLeftMargin;
		lp.topMargin = tabVerticalMargin;
		lp.bottomMargin = tabVerticalMargin;
		return lp;
	}

	/**
	 * Copies the stored page, page count and colour (columns 8, 15 and 16) onto each entry. A stored
	 * page of 0 becomes 1. If several rows match, the last row wins. With no rows, a random colour
	 * becomes the label background.
	 */
	private void loadMediaDetails() {
		// The queries run only when the database opens, but close is called either way.
		FileViewDao dao = new FileViewDao(AppContext.application);
		if (dao.openReadable()) {
			for (String key : (Set<String>) folderGroups.keySet()) {
				FolderEntry entry = (FolderEntry) folderGroups.get(key);
				long mediaId = entry.mediaId;
				// The thread writes entry.thumbnail later, so an entry may still have no thumbnail
				// when populateList copies it.
				new Thread(new ThumbnailLoader(this, key, mediaId)).start();
				// The second argument matches the sourceType that populateList gives each kind: 1
				// for folder groups here, 0 for text files and 2 for archives below.
				Cursor c = dao.queryByPath(entry.folder, 1);
				// moveToFirst comes before the count check so that the do-while starts on the
				// first row.
				c.moveToFirst();
				if (c.getCount() > 0) {
					do {
						if (c.getInt(8) == 0) {
							entry.page = 1;
						} else {
							entry.page = c.getInt(8);
						}
						entry.pageCount = c.getInt(15);
						if (entry.pageCount == 0) {
							entry.pageCount = 1;
						}
						entry.color = c.getInt(16);
					} while (c.moveToNext());
				} else {
					entry.color = FileUtils.randomColor();
				}
				c.close();
			}

			for (int i = 0; i < textList.size(); i++) {
				FolderEntry entry = (FolderEntry) textList.get(i);
				Cursor c = dao.queryByPath(entry.path, 0);
				c.moveToFirst();
				String label = "";
				if (c.getCount() > 0) {
					do {
						if (c.getInt(8) == 0) {
							entry.page = 1;
						} else {
							entry.page = c.getInt(8);
							// A stored label is only taken from rows whose page is non-zero.
							label = c.getString(7);
						}
						entry.pageCount = c.getInt(15);
						if (entry.pageCount == 0) {
							entry.pageCount = 1;
						}
						entry.color = c.getInt(16);
					} while (c.moveToNext());
				} else {
					entry.color = FileUtils.randomColor();
				}
				c.close();

				// A thumbnail that is already set is kept. Otherwise the stored label is drawn as
				// a coloured circle, or, with no label, the file's opening text is.
				if (entry.thumbnail == null) {
					if (label.length() > 0) {
						entry.thumbnail = FileUtils.cropCircle(renderLabel(
								label, entry.color));
					} else {
						try {
							File file = new File(entry.path);
							if (file.exists()) {
								// Detected once per entry, and later passes reuse the stored
								// encoding.
								if (entry.encoding.length() == 0) {
									entry.encoding = FileUtils.detectEncoding(file);
								}
								// The stream is closed even when the encoding is refused or a
								// read fails.
								try (FileInputStream in = new FileInputStream(file)) {
									BufferedReader br = new BufferedReader(
											new InputStreamReader(in, entry.encoding));
									String line = "";
									StringBuffer sb = new StringBuffer("");
									int lineCount = 0;
									// Only the first ten lines are used for the preview
									while ((line = br.readLine()) != null) {
										sb.append(line + "\n");
										lineCount++;
										if (lineCount >= 10) {
											break;
										}
									}
									br.close();
									label = sb.toString().trim();
								}
								// Capped at 40 characters; an empty file gets no preview.
								int maxLen = label.length() > 40 ? 40 : label
										.length();
								// For example, a 55-character preview is cut to its first 40
								// characters before it is drawn.
								if (maxLen > 0) {
									entry.thumbnail = FileUtils
											.cropCircle(renderLabel(
													label.trim().substring(0,
															maxLen),
													entry.color));
								}
							}
						} catch (IOException e) {
							// An unreadable file, or an encoding Java cannot decode, gets no
							// preview; the row keeps its document icon.
						}
					}
				}
			}
			// The archive pass reads rows with type 2 but never builds a preview thumbnail.
			for (int i = 0; i < zipList.size(); i++) {
				FolderEntry entry = (FolderEntry) zipList.get(i);
				Cursor c = dao.queryByPath(entry.path, 2);
				c.moveToFirst();
				if (c.getCount() > 0) {
					do {
						if (c.getInt(8) == 0) {
							entry.page = 1;
						} else {
							entry.page = c.getInt(8);
						}
						entry.pageCount = c.getInt(15);
						// Unlike the folder and text passes, a page count of 0 is kept as is here.
						entry.color = c.getInt(16);
					} while (c.moveToNext());
				} else {
					entry.color = FileUtils.randomColor();
				}
				c.close();
			}
		}
		dao.close();
	}

	/**
	 * Sorts adapter.items in place using the FileSort preference, where 0, the default, puts the
	 * newest first, and then tells the grid to redraw.
	 */
	private void sortItems() {
		int prefVal = FileUtils.getPrefInt(AppContext.context, "ConfigSetting",
				"FileSort", 0);
		SortComparator comparator = new SortComparator(this, prefVal);
		Collections.sort(adapter.items, comparator);
		adapter.notifyDataSetChanged();
	}

	private void reload() {
		scanMediaStore();
	}

	@SuppressLint("DefaultLocale")
	private void scanMediaStore() {
		// The column order fixes the cursor indices used below: 0 id, 1 path, 2 size, 4 modified
		// time. A subfolder's images can sort between a folder's own, so each group keeps its
		// own totals.
		String[] cols = new String[] { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns.DATE_ADDED,
				MediaStore.Images.ImageColumns.DATE_MODIFIED };
		// Sorting by path ascending puts a folder's images in path order, so the first image found
		// in each folder gives the group its name, path and starting mediaId.
		ContentResolver cr = AppContext.context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				cols, null, null, MediaStore.Images.Media.DATA + " asc ");
		// Both are cleared before the null check, so a null cursor leaves them empty.
		imageList.clear();
		folderGroups.clear();

		if (cursor != null) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				long mediaId = cursor.getLong(0);
				long fileSize = cursor.getLong(2);
				String filePath = cursor.getString(1);
				// The category defaults to FileListFragment.rootPath. For a path outside it,
				// storage entries from index 3 onward are checked in order, and the first
				// available one whose path occurs in the file path is used; with no match the
				// default stays.
				String rootFolder = FileListFragment.rootPath;
				if (filePath.indexOf(rootFolder) < 0) {
					for (int k = 3; k < MainActivity.storageItems.size(); k++) {
						if (((StorageEntry) MainActivity.storageItems.get(k)).available
								&& filePath.indexOf(((StorageEntry) MainActivity.storageItems.get(k)).path) >= 0) {
							rootFolder = ((StorageEntry) MainActivity.storageItems.get(k)).path;
							break;
						}
					}
				}

				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
				FolderEntry entry = new FolderEntry(fileName, filePath,
						rootFolder, fileSize);
				entry.mediaId = mediaId;
				// DATE_MODIFIED is in seconds, so a value of 5 becomes 5000 milliseconds, the unit
				// that FileItem and SortComparator compare.
				entry.modifiedTime = cursor.getLong(4) * 1000;
				imageList.add(entry);

				FolderEntry group = (FolderEntry) folderGroups.get(entry.folder);
				if (group == null) {
					// The group starts as a copy of its first image, so totalSize begins at that
					// image's size and count at 1.
					group = new FolderEntry(fileName, filePath, rootFolder,
							fileSize);
					group.count = 1;
					group.modifiedTime = entry.modifiedTime;
					group.mediaId = mediaId;
					folderGroups.put(entry.folder, group);
				} else {
					// For example, files of 10 and 20 bytes in one folder give 30.
					group.totalSize += fileSize;
					group.count++;
					if (entry.modifiedTime > group.modifiedTime) {
						group.modifiedTime = entry.modifiedTime;
						// Only camera and screenshot folders move their thumbnail image to the
						// newest one; other folders keep their first image in path order. The
						// index must be above 0, so a path that starts with the matched text does
						// not count.
						if (entry.folder.toLowerCase().indexOf("dcim/camera") > 0
								|| entry.folder.toLowerCase().indexOf("screenshots") > 0) {
							group.mediaId = mediaId;
						}
					}
					folderGroups.put(entry.folder, group);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		// Runs after the scan because it walks the groups just built.
		loadMediaDetails();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Called on a ThumbnailLoader thread. Fetches the MediaStore micro thumbnail for the image id
	 * and crops it to a circle.
	 */
	Bitmap loadThumbnail(long mediaId) {
		Bitmap thumb = Thumbnails.getThumbnail(AppContext.context
				.getApplicationContext().getContentResolver(), mediaId,
				Thumbnails.MICRO_KIND, null);
		return FileUtils.cropCircle(thumb);
	}

	/**
	 * Draws white 20-pixel text, with 5 pixels of top padding, onto a thumbSize square filled with
	 * the given colour. The TextView is laid out as a 120 by 200 pixel box from the top-left
	 * corner, whatever thumbSize is, so only the part inside the square is drawn.
	 */
	private Bitmap renderLabel(String text, int color) {
		TextView tv = new TextView(AppContext.context);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(0, 5, 0, 0);
		tv.layout(0, 0, 120, 200);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		Canvas canvas = new Canvas(bitmap);
		tv.draw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return bitmap;
	}

	/**
	 * Index 1 adds folder groups, 2 adds text files and 3 adds archives. Items are appended, so
	 * the caller clears the list first.
	 */
	private void populateList(int listIndex) {
		// Each row's path is the group's folder with isFile false, and its order holds the image
		// count. HashMap order is arbitrary, and sortItems sets the final order.
		if (listIndex == 1) {
			for (String key1 : (Set<String>) folderGroups.keySet()) {
				FolderEntry item = (FolderEntry) folderGroups.get(key1);
				FileItem fileItem = new FileItem(item.name, item.folder, false,
						item.modifiedTime, item.totalSize, item.count, false);
				fileItem.mediaId = item.mediaId;
				fileItem.thumbnail = item.thumbnail;
				fileItem.sourceType = 1;
				// Flags rows that isSdcardPath picks out.
				fileItem.highlighted = isSdcardPath(item.path);
				fileItem.page = item.page;
				fileItem.pageCount = item.pageCount;
				fileItem.color = item.color;
				fileItem.resolveDisplayName();
				adapter.items.add(fileItem);
			}
		} else if (listIndex == 2) {
			// Reads the database again for each text row, and its values replace those copied from
			// the entry. With no row, a new random colour replaces the one loadMediaDetails chose.
			FileViewDao dao = new FileViewDao(AppContext.application);
			boolean isOpen = dao.openReadable();
			for (int i = 0; i < textList.size(); i++) {
				FolderEntry item = (FolderEntry) textList.get(i);
				FileItem fileItem = new FileItem(item.name, item.path, true,
						item.modifiedTime, item.totalSize, item.count, false);
				fileItem.mediaId = item.mediaId;
				fileItem.thumbnail = item.thumbnail;
				fileItem.sourceType = 0;
				fileItem.highlighted = isSdcardPath(item.path);
				fileItem.encoding = item.encoding;
				fileItem.page = item.page;
				fileItem.pageCount = item.pageCount;
				fileItem.color = item.color;
				fileItem.resolveDisplayName();

				if (isOpen) {
					Cursor c = dao.queryByPath(item.path, 0);
					c.moveToFirst();
					if (c.getCount() > 0) {
						do {
							if (c.getInt(8) == 0) {
								fileItem.page = 1;
							} else {
								fileItem.page = c.getInt(8);
							}
							fileItem.pageCount = c.getInt(15);
							if (fileItem.pageCount == 0) {
								fileItem.pageCount = 1;
							}
							fileItem.color = c.getInt(16);
						} while (c.moveToNext());
					} else {
						fileItem.color = FileUtils.randomColor();
					}
					c.close();
				}
				adapter.items.add(fileItem);
			}
			dao.close();
		} else if (listIndex == 3) {
			for (int i = 0; i < zipList.size(); i++) {
				FolderEntry item = (FolderEntry) zipList.get(i);
				FileItem fileItem = new FileItem(item.name, item.path, true,
						item.modifiedTime, item.totalSize, item.count, false);
				fileItem.mediaId = item.mediaId;
				fileItem.thumbnail = item.thumbnail;
				fileItem.sourceType = 2;
				fileItem.highlighted = isSdcardPath(item.path);
				fileItem.page = item.page;
				fileItem.pageCount = item.pageCount;
				fileItem.color = item.color;
				fileItem.resolveDisplayName();
				adapter.items.add(fileItem);
			}
		}
	}

	/**
	 * With includeAll true, the given tab gets its selected icon and the other two get plain
	 * icons. With false, only the given tab is set, and the others keep their current icons.
	 */
	void updateTabHighlight(int tab, boolean includeAll) {
		if (includeAll) {
			for (int i = 0; i < 3; i++) {
				ImageView iv = (ImageView) rootView.findViewById(tabIdBase + i);
				if (i == tab) {
					iv.setBackgroundResource(tabIconRes(i, true));
				} else {
					iv.setBackgroundResource(tabIconRes(i, false));
				}
			}
		} else {
			ImageView iv = (ImageView) rootView.findViewById(tabIdBase + tab);
			iv.setBackgroundResource(tabIconRes(tab, true));
		}
	}

	@SuppressLint("DefaultLocale")
	private boolean isSdcardPath(String path) {
		return path.toLowerCase().indexOf("sdcard") > -1
				&& path.indexOf(storageRoot) == -1;
	}

	/**
	 * Index 3 has archive icons, but buildTabs only creates indices 0 to 2. Any index above 3
	 * returns 0.
	 */
	private int tabIconRes(int index, boolean selected) {
		int res = 0;
		switch (index) {
		case 0:
			res = selected ? R.drawable.auto_icon_all_on : R.drawable.auto_icon_all;
			break;
		case 1:
			res = selected ? R.drawable.auto_icon_image_on : R.drawable.auto_icon_image;
			break;
		case 2:
			res = selected ? R.drawable.auto_icon_text_on : R.drawable.auto_icon_text;
			break;
		case 3:
			res = selected ? R.drawable.auto_icon_zip_on : R.drawable.auto_icon_zip;
			break;
		}
		return res;
	}

	// ---- Tab touch listener ----
	View.OnTouchListener tabTouchListener = new TabTouchListener(this);
	Rect touchBounds;
	boolean pressed = false;

	// ---- Public API ----

	public void refresh() {
		// Tab 0 shows folders plus text files. Other tabs pass their index straight to
		// populateList. After an exception, what was listed so far is still shown.
		try {
			// Cleared first because populateList appends.
			adapter.items.clear();
			if (selectedTab == 0) {
				populateList(1);
				populateList(2);
			} else {
				populateList(selectedTab);
			}
			sortItems();
		} catch (Exception e) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on each new view, so a value left by an earlier instance is not carried over.
		selectedTab = 0;
		rootView = inflater.inflate(R.layout.fragment_auto, container, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.grid);
		gridView.setAdapter(adapter);
		tabBar = (LinearLayout) rootView.findViewById(R.id.layout_scroll_list);
		buildTabs();
		// Runs before refresh so the static collections are filled before rows are built from
		// them.
		reload();
		refresh();
		return rootView;
	}
}
