/*
 * Full-screen image viewer driven by two static fields that must be filled before onCreate runs.
 * onCreate fills a gallery from the path list, selects the current path and shows it. GIF files go
 * into a WebView as a small HTML page. Other images are decoded with down-sampling into the
 * ImageView and rotated by their EXIF orientation. Tapping the image shows or hides the gallery,
 * and loadThumbnail fetches a MediaStore micro thumbnail for a path.
 */
package com.ks.file.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ViewActivity extends Activity {
	/**
	 * Paths listed in the gallery; currentPath picks both the initial selection and the first
	 * image shown.
	 */
	public static ArrayList<String> files = new ArrayList<String>();
	public static String currentPath = "";

	Gallery gallery;
	ImageView imageView;
	private WebView webView;

	/**
	 * Reads only the image bounds first, then decodes again with a power-of-two inSampleSize
	 * chosen against the screen size and a memory cap. Returns null when the file is missing.
	 */
	private Bitmap decodeSampledBitmap(String imageFile) {
		Bitmap bitmap = null;
		try {
			File file = new File(imageFile); // 读SD中的图片
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(stream, null, option);
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Starting subsequent decoding
			int maximizeMemory = (int) (Runtime.getRuntime().maxMemory() / 100 * 25);
			int width = this.getWindowManager().getDefaultDisplay().getWidth();
			int height = this.getWindowManager().getDefaultDisplay().getHeight();
			int scale = 1;
			// Scale doubles while the sampled image has more pixels than the sampled screen,
			// stopping once it reaches 4, and then doubles further until the estimate fits the
			// cap. Example: a 4000x3000 photo on a 1080x1920 screen gives 12M > 2.07M, so scale
			// becomes 2. Then 3M > 518k, so scale becomes 4 and the outer test stops. 1000*750*4 =
			// 3 MB fits a 16 MB cap from a 64 MB heap, so decoding uses inSampleSize 4.
			while (true) {
				if (option.outWidth / scale * (option.outHeight / scale) > (width / scale * (height / scale))) {
					if ((scale = scale * 2) < 4) continue;
				}
				while (true) {
					if (option.outWidth / scale * (option.outHeight / scale) * (4) <= maximizeMemory) {
						BitmapFactory.Options sampleOption = new BitmapFactory.Options();
						sampleOption.inSampleSize = scale;
						sampleOption.inDither = true;
						FileInputStream streamAgain = new FileInputStream(file);
						try {
							bitmap = BitmapFactory.decodeStream(streamAgain, null, sampleOption);
						} finally {
							try {
								streamAgain.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						break;
					} else {
						scale = scale * 2;
					}
				}
				break;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressLint("DefaultLocale")
	final void showImage(ImageView imageView, String imageFile) {
		Uri uri = Uri.fromFile(new File (imageFile));
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase();
		// The extension is taken from the file URI; a path with no extension yields an empty
		// string and is shown as a still picture.
		if (extension.equals("gif")) { // GIF
			// Loading the file through a WebView page lets the GIF animate; the path is
			// HTML-escaped before going into the img src.
			String htmlPath = "file:///" + imageFile;

			StringBuffer htmlBuffer = new StringBuffer("<HTML>");
			htmlBuffer.append("<HEAD>");
			htmlBuffer.append("</HEAD>");
			htmlBuffer.append("<BODY style='margin:0; padding:0; text-align:center; '>");
			htmlBuffer.append("<CENTER>");
			htmlBuffer.append("<img src=\"" + TextUtils.htmlEncode(htmlPath) + "\">");
			htmlBuffer.append("</CENTER>");
			htmlBuffer.append("</BODY>");
			htmlBuffer.append("</HTML>");

			this.imageView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, htmlBuffer.toString(), "text/html", "utf-8", null);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
		} else { // Picture
			this.imageView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			try {
				// The previous bitmap is recycled before decoding the next one to release its
				// memory. A drawable that is not a BitmapDrawable makes the cast throw, and that
				// is caught.
				if (imageView.getDrawable() != null) {
					((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bitmap bitmap = decodeSampledBitmap(imageFile);
			// Rotation is applied after sampling, so it works on the smaller bitmap.
			bitmap = FileUtils.rotateBitmap(bitmap, FileUtils.getExifRotation(imageFile));
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Finds the MediaStore row whose DATA equals the path and returns its micro thumbnail. Returns
	 * null when no row matches or the query throws SQLiteException. The cursor is closed in
	 * finally when it is non-null.
	 */
	final Bitmap loadThumbnail(String imageFile) {
		Bitmap bitmap = null;
		Cursor cursor = null;
		try {
			String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " = ?", new String[] { imageFile }, MediaStore.Images.Media._ID);
			int columnId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id = cursor.getInt(columnId);
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);

		gallery = (Gallery) findViewById(R.id.ga_list);
		imageView = (ImageView) findViewById(R.id.iv_select);
		webView = (WebView) findViewById(R.id.web_select);

		imageView.setOnClickListener(new GalleryToggleListener(this));

		gallery.setAdapter(new GalleryAdapter(this, this));
		gallery.setOnItemClickListener(new ItemClickListener(this));
		// If the path occurs more than once, the last match stays selected.
		for (int i = 0; i < files.size(); i++){
			if (files.get(i).equals(currentPath)) {
				gallery.setSelection(i);
			}
		}
		showImage(imageView, currentPath);

		// Runs only after the first image has been shown.
		AppContext.hideProgress();
	}
}
