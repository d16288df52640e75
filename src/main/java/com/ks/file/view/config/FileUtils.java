/*
 * Static helpers used across the app: random and scaled colours, locale-based date and size text,
 * SharedPreferences access, EXIF rotation, bitmap cropping and rotation, and share or open
 * intents. scanDirectory walks a tree, caches per-directory totals in AppContext.cache, and
 * through recordFile fills AutoFileFragment's text and zip lists and folder maps. deleteRecursive
 * removes trees and sends image files through MediaStore. copyTo is the per-file copy step that
 * FileCopyTask calls. The date formatters are shared static state: formatDateTime builds them
 * lazily and refreshDateFormat rebuilds part of them.
 */
package com.ks.file.view.config;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.webkit.MimeTypeMap;

import com.ks.file.view.AppContext;
import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.StorageEntry;
import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FileListFragment;
import com.ks.file.view.adapter.FolderEntry;
import com.ks.file.view.adapter.MediaRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import org.mozilla.universalchardet.UniversalDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class FileUtils {
	/** Random Color Selection */
	private static ArrayList colorPalette = new ArrayList();
	/** Random Color */
	public static int randomColor() {
		// Fills the palette on the first call only, so later calls reuse the same sixteen ARGB
		// ints.
		if (colorPalette.size() == 0) {
			colorPalette.add(-54161);
			colorPalette.add(-786345);
			colorPalette.add(-2817798);
			colorPalette.add(-10084353);
			colorPalette.add(-12756226);
			colorPalette.add(-14124545);
			colorPalette.add(-16732419);
			colorPalette.add(-16718082);
			colorPalette.add(-14816842);
			colorPalette.add(-9977997);
			colorPalette.add(-7763575);
			colorPalette.add(-3735808);
			colorPalette.add(-71168);
			colorPalette.add(-15616);
			colorPalette.add(-28672);
			colorPalette.add(-49920);
		}
		
		// nextInt(size) returns 0 to 15, so each palette entry is equally likely on each call.
		Random r = new Random();
		int n = r.nextInt(colorPalette.size());

		// The list is raw, so the stored Integer has to be cast back before it is unboxed.
		return (Integer) colorPalette.get(n);
	}

	/** Scale Color
	 * @param color
	 * @param factor
	 * @return */
	public static int scaleColor(int color, float factor) {
		// Alpha is kept, and each colour channel is multiplied by factor and truncated; for
		// example, red 200 with factor 0.5 becomes 100. A negative result is raised to 0.
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		return Color.argb(a,
		    Math.max((int)(r * factor), 0),
		    Math.max((int)(g * factor), 0),
		    Math.max((int)(b * factor), 0));
	}
	
	
	
	/**
	 * Set together by the first formatDateTime call; they stay null until that call runs.
	 */
	public static SimpleDateFormat dateFormat, timeFormat, dateTimeFormat;
	/** 지역에 따른 날짜 및 기본 형식 */
	public static String dateTimePattern = "", datePattern = "", timePattern = "", currentDate = null;
	/** Default Date Format */
	public static SimpleDateFormat defaultFormat = new SimpleDateFormat();
	/** Get Date and Time
	 * @param c
	 * @param milis */
	public static DateTimeStrings formatDateTime(Context c, long milis ) {
		DateTimeStrings dateTime = new DateTimeStrings();

		// Patterns are built once, from the default locale. A non-null currentDate marks them as
		// built. refreshDateFormat rebuilds datePattern, currentDate and dateFormat.
		if (currentDate == null) {
			DebugLog.debug("getDateTime", "LocalizedPattern Start Language : " + Locale.getDefault());
			// Uses the default locale's LONG date style, so the date text follows the device
			// language.
			datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())).toLocalizedPattern();
			currentDate = new SimpleDateFormat(datePattern).format(new Date());
			// Removes 'z' from the MEDIUM time pattern so that no time zone name appears in the
			// time text.
			timePattern = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM)).toLocalizedPattern().replace("z", "");

			defaultFormat.format(new Date());
			// The localized form of the default SimpleDateFormat pattern becomes the combined
			// date-time pattern.
			dateTimePattern = defaultFormat.toLocalizedPattern();
			dateFormat = new SimpleDateFormat(datePattern);
			timeFormat = new SimpleDateFormat(timePattern);
			dateTimeFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
			DebugLog.debug("getDateTime", "LocalizedPattern : " + dateTimePattern + ", DatePattern : " + datePattern + ", TimePattern : " + timePattern);
		}
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, which is
        // why the long is boxed here.
        dateTime.date = dateFormat.format(Long.valueOf(milis));
        dateTime.time = timeFormat.format(Long.valueOf(milis));
		return dateTime;
	}

	/** 크기 변환
	 * @param size
	 * @return */
	public static String formatSize(long size) {
		// The thresholds are 2^30, 2^20 and 2^10 bytes, and rounding is to two decimals through
		// *100, round and /100. For example, 1536 gives 1.5 and then "1.5 KB", and 1023 gives
		// "1023 bytes".
		if (size >= 1073741824L)
			return Math.round(size / 1073741824.0 * 100.0) / 100.0 + " GB";
		if (size >= 1048576L)
			return Math.round(size / 1048576.0 * 100.0) / 100.0 + " MB";
		if (size >= 1024L)
			return Math.round(size / 1024.0 * 100.0) / 100.0 + " KB";
		return size + " bytes";
	}

	/** Get String preference
	 * @param c
	 * @param preferences
	 * @param key
	 * @param defValue
	 * @return */
	public static String getPrefString(Context c, String preferences, String key, String defValue) {
		// MODE_PRIVATE keeps the file private to the app, and a missing key returns defValue.
		SharedPreferences prefs = c.getSharedPreferences(preferences, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}
	
	/** Get int preference
	 * @param c
	 * @param preferences
	 * @param key
	 * @param defValue
	 * @return */
	public static int getPrefInt(Context c, String preferences, String key, int defValue) {
		SharedPreferences prefs = c.getSharedPreferences(preferences, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

	public static void setPrefInt(int value, Context c,String preferences, String key){
		SharedPreferences settings= c.getSharedPreferences(preferences, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= settings.edit();
		editor.putInt(key, value);
		// commit() writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
	}

	public static void setPrefString(String value, Context c,String preferences, String key){
		SharedPreferences settings= c.getSharedPreferences(preferences, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/** Convert to rotation if it has exif info
	 * @param filePath
	 * @return the rotate value */
	public static synchronized int getExifRotation(String filePath) {
		ExifInterface exif = null;
		try {
			// If the file cannot be read as EXIF, exif stays null and the method returns 0.
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int exifRotation = 0;
		
		if (exif != null) {
			// A missing orientation tag reads as -1 and gives 0. Only the three rotate values are
			// mapped, so any other orientation also gives 0.
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (exifOrientation != -1) {
				switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					exifRotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					exifRotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					exifRotation = 270;
					break;}}}

		return exifRotation;
	}
	
	/** File Type Format of the string to a number to be returned 
	 * @param st
	 * @return the content of the file name to parse the number */
	public static int parseNumber(String st) {
		// Collects every digit in order and drops everything else; for example, "ep12v3.txt"
		// becomes "123" and then 123.
		char[] chars = st.toCharArray();
		StringBuilder sb = new StringBuilder();
	    for (char c : chars) {
	        if (Character.isDigit(c)) {
	            sb.append(c);
	        }
	    }
		// No digits returns -1. More than eight digits keeps only the first eight, which keeps the
		// value within int range (at most 99,999,999).
		return 	(sb.toString().equals("") ? -1 : (sb.toString().length()<= 8? Integer.valueOf(sb.toString()) : Integer.valueOf(sb.toString().substring(0, 8)))); 
	}

	/** Allow only Alphanumeric character input */
	public static InputFilter alnumFilter = new AlnumInputFilter();
	
	/** Clear Selection */
	public static void clearSelection() {
		// Does nothing while AppContext.context is null. Otherwise the cast throws
		// ClassCastException if the context is not a MainActivity.
		if(AppContext.context!=null){
			((MainActivity)AppContext.context).pendingPaths.clear();
		}
	  }
	/** Select File */
	public static void addToSelection(String pth) {
		if(AppContext.context!=null){
			((MainActivity)AppContext.context).pendingPaths.add(pth);
		}
	  }
	/** Deselect File */
	public static void removeFromSelection(String pth) {
		if(AppContext.context!=null){
			((MainActivity)AppContext.context).pendingPaths.remove(pth);	
		}
	  }
	
	public static void shareFile(Context context, File file) {
	    Uri uri = Uri.fromFile(file);
	    if (uri != null) {
	        Intent fileIntent = new Intent(Intent.ACTION_SEND);
	        String url = uri.toString();
	        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase(Locale.getDefault());
	        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	        fileIntent.putExtra(Intent.EXTRA_STREAM, uri);// extra stream 을 받아서 공유하는 주소지
	        if (type == null) {
	        	type = "*/*";}
	        fileIntent.setType(type);
	        try {
	            // If no app can handle the intent, the exception is printed and nothing else
	            // happens.
	            context.startActivity(fileIntent);
	        } catch (ActivityNotFoundException e) {
	            e.printStackTrace();
	        }
	    }
	}
	public static void openFile(Context context, File file) {
	    Uri uri = Uri.fromFile(file);
	    if (uri != null) {
	        Intent fileIntent = new Intent(Intent.ACTION_VIEW);
	        String url = uri.toString();
	        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase(Locale.getDefault());
	        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	        if (type == null) {
	        	type = "*/*";}
	        fileIntent.setDataAndType(uri, type);
	        try {
	            context.startActivity(fileIntent);
	        } catch (ActivityNotFoundException e) {
	            e.printStackTrace();
	        }
	    }
	}
	

	
	public static Bitmap cropCircle(Bitmap bitmap) {
		 //sanity checks
		 if (bitmap == null ) {
			 return null;
		 }

    	 Bitmap circularBitmap = null;
    	 try {
    		  // The output is a transparent bitmap of the same size as the input, in ARGB_8888 so
    		  // that it can hold the cut-away corners.
    		  circularBitmap = Bitmap.createBitmap(bitmap.getWidth(),
        		   bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		 
           if (circularBitmap == null ) {
			   return bitmap;
			 }
    	 } catch(OutOfMemoryError e) {
    		   // When memory runs out, the uncropped input is returned and left unrecycled.
    		   return bitmap;
    	 }
		   
	       Canvas canvas = new Canvas(circularBitmap);
	       Paint paint = new Paint();
	       Rect rect = new Rect(0, 0, bitmap.getWidth(),
	               bitmap.getHeight());
	
	       RectF rectF = new RectF(rect);
		
	       paint.setAntiAlias(true);
	       // Clears the canvas to fully transparent before the mask is drawn.
	       canvas.drawARGB(0, 0, 0, 0);
	       // The oval fills the whole rectangle, so a non-square bitmap gets an ellipse rather
	       // than a circle.
	       canvas.drawOval(rectF, paint);
	       // SRC_IN keeps the source pixels only where the oval was painted, which cuts the
	       // picture to the oval shape.
	       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	       canvas.drawBitmap(bitmap, rect, rect, paint);
	       // The input is recycled on success, so callers must use only the returned bitmap
	       // afterwards.
	       bitmap.recycle();

		 return circularBitmap;
	}

    public synchronized static Bitmap rotateBitmap(Bitmap src, int degrees) {
        // A rotation of 0 or a null src returns src unchanged.
        if (degrees != 0 && src != null) {
            Matrix matrix = new Matrix();
            // Rotates about the bitmap's centre, and createBitmap then sizes the result to fit the
            // rotated image.
            matrix.setRotate(degrees, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                // createBitmap can return the same instance, so the source is recycled only when a
                // new bitmap was made.
                if (src != b2) {
                	src.recycle();
                	src = b2;
                }
            }
            catch (OutOfMemoryError ex) { // We have no memory to rotate. Return the original bitmap.
            }
        }

        return src;
    }
	
	public static MediaRecord scanDirectory(String path, boolean initAll){
		// Same scan with recordFiles set to false, so no text or zip entries are recorded.
		return scanDirectory(path, initAll, false);
	}
	
	/**
	 * fileCount sums the file count and totalSize the byte sizes of the whole tree. Each
	 * subdirectory's totals are cached in AppContext.cache.
	 */
	public static MediaRecord scanDirectory(String path, boolean initAll, boolean recordFiles){
		// Starts with zero totals, and each file or scanned subdirectory below adds to them.
		MediaRecord record = new MediaRecord(0L, 0);
		File lRoot = new File(path);
		File [] fList=lRoot.listFiles();
		// listFiles() returns null for a non-directory or an unreadable path, which yields the
		// empty record.
		if(fList!=null){
			for (File file : fList) {
				if (file.isDirectory()) {
					boolean canScan = true;
					// Unless initAll is set, directories whose path contains "/Android/data" are
					// skipped entirely and add nothing to the totals. Hidden directories are
					// always skipped.
					if (!initAll && file.getPath().indexOf("/Android/data") > -1) {
						canScan = false;}

					if (canScan && !file.isHidden()) {
						MediaRecord rc = scanDirectory(file.getAbsolutePath(), initAll, recordFiles);
						record.fileCount += rc.fileCount;
						record.totalSize += rc.totalSize;
						// Keyed by absolute path and stored after the recursion, so each entry
						// holds that subdirectory's whole subtree.
						AppContext.cache.put(file.getAbsolutePath(), rc);
					}
				} else {
					String path2 = file.getPath();
					// Files under /Android/data are counted but never recorded. .txt and .zip
					// files are recorded only when recordFiles is set and initAll is not.
					if (path2.indexOf("/Android/data") == -1) {
						if (!initAll && recordFiles && path2.endsWith(".txt")) {
							recordFile(true, path2, file.lastModified(), file.length());
						} else if (!initAll && recordFiles && path2.endsWith(".zip")) {
							recordFile(false, path2, file.lastModified(), file.length());
						}}

					// Every file listed here is counted, hidden ones included, whether or not it
					// was recorded.
					record.fileCount += 1;
					record.totalSize += file.length();
				}
			}}
		
		return record;
	}
	
	public static void deletePath(String f) {
		// Wraps the path in a File and deletes it recursively.
		deleteRecursive(new File(f));
	}

	
    /** Whether or not you have to be deleted on the list of directory recursive move.
     * @param directory remove the folder */
    public static void deleteRecursive(File directory) {
      // A writable file goes through deleteMediaFile. A file that is not writable, or a directory
      // that is not readable, is left untouched.
      if(directory.exists() && directory.isFile() && directory.canWrite()){
    	  deleteMediaFile(directory);
      } else if(directory.exists() && directory.isDirectory() && directory.canRead()){
    	  String[] files = directory.list();
    	  // An empty directory is also passed to deleteMediaFile, which falls through to a plain
    	  // delete() when no image row has its path.
    	  if (files != null && files.length == 0) {
    		  deleteMediaFile(directory);
    	  } else {
    		  if (files != null && files.length > 0) // for deleting sub files
	          for (int i = 0; i < files.length; i++) {
	              File file = new File(directory.getAbsolutePath()+ "/" + files[i]);
	              if (file.isDirectory()) {
	            	  deletePath(file.getAbsolutePath());
	              } else if (file.isFile()) {
	            	  deleteMediaFile(file);
	              }}
	          // Deletes the directory last, after its children; File.delete() fails silently if
	          // any child could not be removed.
	          if(directory.exists())
	        	  directory.delete();
    	  }
      }
  }
    
    private static void deleteMediaFile(File f) {
    	String filePath = f.getPath();
		Cursor c = null;

		try {
			// Looks up the images table for a row whose _data column equals this exact path.
			c = AppContext.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[] { filePath }, null);

			if (c.getCount() > 0) {
				c.moveToNext();
				// Column 0 of the first matching row is read as the row id, and that id is
				// appended to the images URI for the delete.
				int index = c.getInt(0);
				Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index);
				AppContext.context.getContentResolver().delete(imageUri, null, null);
				// database is updated
			} else {
				// A path with no image row is removed as a plain file.
				f.delete();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			// If the query throws SQLiteException, the file is still deleted directly.
			f.delete();
		} finally {
			if (c != null) {
				// The cursor is closed in every case, including after an exception.
				c.close();
			}
		}
    }
    
    private static void recordFile(boolean isText, String filePath, long lastModified, long fileSize) {
    	String rootPathAll = FileListFragment.rootPath;
    	String gridName = "";
    	boolean onExternal = false;
    	
    	// A path outside rootPath is matched against storageItems from index 3 on. The first
    	// available match becomes the root and marks the group as external storage.
    	if(filePath.indexOf(rootPathAll) < 0 ) {
			for (int i = 3; i < MainActivity.storageItems.size(); i++) {
				if (((StorageEntry) MainActivity.storageItems.get(i)).available && filePath.indexOf(((StorageEntry) MainActivity.storageItems.get(i)).path) >= 0) {
					rootPathAll = ((StorageEntry) MainActivity.storageItems.get(i)).path;
					gridName = ((StorageEntry) MainActivity.storageItems.get(i)).name;
					onExternal = true;
					break;
				}
			}
    	}
    	
    	// Strips the root from the path; for example, root /sdcard and /sdcard/Docs/a.txt give
    	// grid "/Docs/a.txt" and imageName "a.txt".
    	String grid = filePath.replace(rootPathAll, "");
    	String imageName = filePath.substring(filePath.lastIndexOf("/") + 1);
		FolderEntry item = new FolderEntry(imageName, filePath, rootPathAll, fileSize);
		item.modifiedTime = lastModified;
		
		FolderEntry folderItem;
		// Text files feed textList and textFolderMap, and zip files feed zipList and zipFolderMap.
		// Both maps are keyed by item.folder with a running count and total size.
		if (isText) {
			AutoFileFragment.textList.add(item);
			folderItem = (FolderEntry) AutoFileFragment.textFolderMap.get(item.folder);
		} else {
			AutoFileFragment.zipList.add(item);
			folderItem = (FolderEntry) AutoFileFragment.zipFolderMap.get(item.folder);
		}
		if (folderItem == null) {
			// A new folder label is grid up to its last '/', "/Docs" in that example, and external
			// storage prefixes the storage label and "(name)". A file directly under the root
			// gives an empty folder part.
			folderItem = new FolderEntry((onExternal == true ? AppContext.application.getResources().getString(R.string.msg_storage_ext) + "(" + gridName + ")" + grid.substring(0, grid.lastIndexOf("/")) : grid.substring(0, grid.lastIndexOf("/"))), filePath, rootPathAll, fileSize);
			folderItem.count = 1;
			folderItem.totalSize = fileSize;
		} else {
			folderItem.count += 1;
			folderItem.totalSize += fileSize;
		}
		// Holds the most recently recorded file's time, not necessarily the newest one.
		folderItem.modifiedTime = lastModified;
		if (isText) {
			AutoFileFragment.textFolderMap.put(item.folder, folderItem);
		} else {
			AutoFileFragment.zipFolderMap.put(item.folder, folderItem);
		}
    }
	    
	/** Refresh the cached date pattern if it was already initialized */
	public static void refreshDateFormat() {
		// Does nothing before the first formatDateTime call, since that call builds every
		// formatter itself.
		if (currentDate != null) {
			datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())).toLocalizedPattern();
			currentDate = new SimpleDateFormat(datePattern).format(new Date());
			dateFormat = new SimpleDateFormat(datePattern);
		}
	}
	/** Detect the text encoding of a file
	 * @param f
	 * @return the detected encoding, or a language based default */
	public static String detectEncoding(File f) throws IOException {

		byte[] buf = new byte[4096];
		// A null listener is passed, so the result is read only through getDetectedCharset().
		UniversalDetector detector = new UniversalDetector(null);

		int nread;
		// Reads 4 KB chunks until end of file or until detector.isDone() returns true.
		try (FileInputStream fis = new FileInputStream(f)) {
			while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
				detector.handleData(buf, 0, nread);
			}
		}
		// Tells the detector that no more data will come, so that it settles on its best guess.
		detector.dataEnd();

		// The result is null when the detector could not settle on any charset.
		String encoding = detector.getDetectedCharset();
		// Resets the detector state after the result has been read.
		detector.reset();

		if (encoding == null) {
			// Loads the UI language from resources the first time it is needed and caches it in
			// AppContext.language.
			if (AppContext.language.length() == 0) AppContext.language = AppContext.application.getResources().getString(R.string.language);
			// The fallback depends on the language: "ko" gives EUC-KR, "ja" gives EUC-JP, and any
			// other language gives UTF-8.
			if(AppContext.language.equals("ko")){
				encoding = "EUC-KR";
			}else if(AppContext.language.equals("ja")){
				encoding = "EUC-JP";
			}else{
				 encoding = "UTF-8";
			}
		}

		DebugLog.debug("Utils", "detectEncoding : " + encoding);
		
		return encoding;
	}

	/** Copy a file or directory into a directory
	 * @param in file or directory to copy
	 * @param outdir destination directory
	 * @param nameSuffix name suffix for the copied file, or "" to keep the original name
	 * @return 0 on success, -1 on failure */
	public static int copyTo(File in, File outdir, String nameSuffix) {
		// nameSuffix is appended directly to outdir's path, so it must start with '/', e.g.
		// /sdcard/B and "/x.txt" give /sdcard/B/x.txt.
		int retVal = -1;
		byte[] buffer = new byte[2048];
		String inPath = in.getPath();
		String outPath = outdir.getPath();
		
		try {
			if(in.isFile() && outdir.isDirectory() && outdir.canWrite()){
				// An empty suffix means the source's own name from its last '/', so /a/b.txt gives
				// "/b.txt".
				if (nameSuffix.equals("")){
					nameSuffix = inPath.substring(inPath.lastIndexOf("/"), inPath.length());
				}
				// FileOutputStream truncates any existing file at this path, so a file with the
				// same name is overwritten.
				File out = new File(new StringBuilder(outPath).append(nameSuffix).toString());
				// try-with-resources closes both streams even when a read or write throws.
				try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(out));
						BufferedInputStream in2 = new BufferedInputStream(new FileInputStream(in))) {
					int c;
					while ((c = in2.read(buffer, 0, 2048)) != -1) {
						os.write(buffer, 0, c);
					}
					os.flush();
				}
				// Asks the media scanner to index the new file, using the same path that was
				// written.
				AppContext.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outPath + "" + nameSuffix)));
		
			}else if(in.isDirectory() && outdir.isDirectory() && outdir.canWrite()){
		 String childFiles[] = in.list();
		 if (childFiles == null) {
		  return retVal;
		 }
		 int limit = childFiles.length;
		 outPath = new StringBuilder(outPath).append(inPath.substring(inPath.lastIndexOf("/"), inPath.length())).toString();
		 File out = new File(outPath);
		 // mkdir() returns false when the directory already exists or its parent is missing, and
		 // the copy stops with -1.
		 if (out.mkdir() == false) {
		  return retVal;
		 }
		 
		 for (int i = 0; i < limit; i++) {
		  // The children's results are not checked, so the call returns 0 once the directory has
		  // been made.
		  copyTo(new File(new StringBuilder(inPath).append("/").append(childFiles[i]).toString()), new File(outPath), "");
		 }}else if(!outdir.canWrite()){
			return retVal; 
		}
			retVal = 0;
		} catch (FileNotFoundException e) {
			// A failed open or copy logs the message and leaves the result at -1; any partly
			// written output file stays in place.
			DebugLog.debug("FileNotFoundException", e.getMessage());
		} catch (IOException e) {
			DebugLog.debug("IOException", e.getMessage());
		}
		
		return retVal;
	}
	

}
