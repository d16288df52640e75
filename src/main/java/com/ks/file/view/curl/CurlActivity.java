package com.ks.file.view.curl;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ks.file.view.AppContext;
import com.ks.file.view.FileItem;
import com.ks.file.view.KSFileView;
import com.ks.file.view.MainActivity;
import com.ks.file.view.R;
import com.ks.file.view.activity.ViewActivity;
import com.ks.file.view.adapter.AutoFileFragment;
import com.ks.file.view.adapter.FolderEntry;
import com.ks.file.view.config.DebugLog;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Image viewer: the chosen images as curl pages, with bars (page seek bar, "i/N") and a settings
 * menu opened by a centre tap.
 */
public class CurlActivity extends Activity {

	public static List imageList = new ArrayList(); // 보여줄 이미지들 (FileItem)
	public static String folderPath = ""; // 이미지 폴더 (읽은 위치를 저장하는 키)
	public static String currentImagePath = ""; // 처음 보여줄 이미지, 없으면 저장된 페이지
	private String logTag = "CurlActivity";

	CurlView curlView;
	LinearLayout bottomBar;
	LinearLayout contentLayout;
	LinearLayout overlayLayout;
	LinearLayout pageInfoLayout;
	LinearLayout menuLayout;
	SeekBar seekBar;
	TextView pageText;
	private ImageView modeView;
	private ImageView readView;
	private ImageView fullView;
	private ImageView lightView;
	private SeekBar lightSeekBar;
	private View colorView;
	Animation enterAnimation;
	Animation fadeAnimation;
	/***** 설정 (ConfigSetting) *****/
	int backColor;
	int fullScreen; // 1: 화면에 맞추어 늘림
	int lightMode; // 0: 시스템 밝기, 1: lightValue
	int lightValue;
	int pageMode; // 1: 가로로 긴 이미지를 두 쪽으로 나눔
	int readMode; // 1: 오른쪽 쪽부터 읽음
	List pageList = new ArrayList(); // 페이지 (FileItem, mode 1 왼쪽 반, 2 오른쪽 반)
	boolean singlePage = false; // 두 쪽을 나란히 보여주는 가로 화면에서는 나누지 않는다
	int savedIndex = 0;
	boolean isTracking = false;
	private String cacheKey = "";
	private Bitmap cacheBitmap = null;

	private FileItem shownPage() {
		return (FileItem) pageList.get(Math.min(curlView.getCurrentIndex(), pageList.size() - 1));
	}

	// 저장된 설정을 읽고 페이지 목록을 다시 만든다. 저장하지 않은 변경은 버려진다.
	final void rebuildPages() {
		// The shown image keeps its place; at the start that is currentImagePath.
		String shownPath = pageList.size() > 0 ? shownPage().packageName : currentImagePath;
		backColor = FileUtils.getPrefInt(this, "ConfigSetting", "ImageBackColor", 0xff000000);
		fullScreen = FileUtils.getPrefInt(this, "ConfigSetting", "ImageFull", 0);
		lightMode = FileUtils.getPrefInt(this, "ConfigSetting", "IsLight", 0);
		lightValue = FileUtils.getPrefInt(this, "ConfigSetting", "LightValue", 100);
		pageMode = FileUtils.getPrefInt(this, "ConfigSetting", "ImageMode", 1);
		readMode = FileUtils.getPrefInt(this, "ConfigSetting", "ImageRead", 0);
		applyDisplaySettings();
		applyBackColor();
		singlePage = getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels;

		List images = new ArrayList(imageList);
		Collections.sort(images, new CurlActivityFileComparator(this, FileUtils.getPrefInt(this, "ConfigSetting", "FileSort", 0)));
		List pages = new ArrayList();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		for (int i = 0; i < images.size(); i++) {
			FileItem image = (FileItem) images.get(i);
			if (image.packageName.equals(shownPath)) {
				savedIndex = pages.size();
			}
			BitmapFactory.decodeFile(image.packageName, options);
			// An image wider than tall is a double page, split into its halves in reading order.
			if (pageMode == 1 && !singlePage && options.outWidth > options.outHeight) {
				pages.add(new FileItem(image.packageName, image.fileName, readMode == 1 ? 2 : 1));
				pages.add(new FileItem(image.packageName, image.fileName, readMode == 1 ? 1 : 2));
			} else {
				pages.add(image);
			}
		}
		// Swapped in whole, since the provider may be reading the old list.
		pageList = pages;
		savedIndex = Math.max(0, Math.min(savedIndex, pageList.size() - 1));
		seekBar.setMax(pageList.size() - 1);
	}

	// 설정 메뉴의 토글과 밝기 막대를 현재 값으로 맞춘다
	final void applyDisplaySettings() {
		modeView.setImageResource(pageMode == 1 ? R.drawable.set_on : R.drawable.set_off);
		readView.setImageResource(readMode == 1 ? R.drawable.set_on : R.drawable.set_off);
		fullView.setImageResource(fullScreen == 1 ? R.drawable.set_on : R.drawable.set_off);
		lightView.setImageResource(lightMode == 0 ? R.drawable.set_on : R.drawable.set_off);
		lightSeekBar.setEnabled(lightMode == 1);
		lightSeekBar.setProgress(lightValue);
		applyLightValue();
	}

	// 배경색 미리보기 (열린 메뉴 뒤)
	final void applyBackColor() {
		colorView.setBackgroundColor(backColor);
		if (menuLayout.getVisibility() == View.VISIBLE) {
			contentLayout.setBackgroundColor(backColor);
		}
	}

	// 밝기 설정값 넣기
	final void applyLightValue() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Window brightness takes 0..1; lightMode 0 leaves it to the system.
		layoutParams.screenBrightness = lightMode == 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : lightValue / 100.0F;
		getWindow().setAttributes(layoutParams);
	}

	// 화면 크기에 맞추어 줄여 읽는다. scale 2 는 반쪽만 쓰는 두 쪽 이미지용이다.
	synchronized Bitmap loadBitmap(String path, int scale) {
		// One decoded image is kept, so the two halves of a double page decode it once.
		if (cacheBitmap == null || !cacheKey.equals(scale + path)) {
			clearBitmapCache();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int width = getResources().getDisplayMetrics().widthPixels * scale;
			int height = getResources().getDisplayMetrics().heightPixels;
			// Halves while the decoded image still covers the screen.
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			cacheBitmap = BitmapFactory.decodeFile(path, options);
			if (cacheBitmap == null) {
				// An unreadable file gives an empty page.
				cacheBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
				cacheBitmap.eraseColor(backColor);
			}
			cacheKey = scale + path;
		}
		// The caller recycles what it gets, so it gets a copy.
		return cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	synchronized void clearBitmapCache() {
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
		}
		cacheBitmap = null;
		cacheKey = "";
	}

	final void updatePageIndex() {
		pageText.setText((curlView.getCurrentIndex() + 1) + "/" + pageList.size());
	}

	// 바를 열 때 현재 페이지를 보여준다
	final void showBars() {
		seekBar.setProgress(curlView.getCurrentIndex());
		updatePageIndex();
	}

	// 바와 설정 메뉴 닫기
	final void hideBars() {
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			contentLayout.setBackgroundColor(0);
			overlayLayout.setBackgroundColor(0);
			bottomBar.setVisibility(View.GONE);
			pageInfoLayout.setVisibility(View.GONE);
			seekBar.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after the current event, on the looper of the calling thread.
	 */
	public void toggleBars() {
		new Handler().post(new CurlActivityBarsRunnable(this));
	}

	// 확대 보기: 이미지들과 현재 페이지를 ViewActivity 로 연다
	final void showZoomView() {
		ViewActivity.files.clear();
		for (int i = 0; i < pageList.size(); i++) {
			String path = ((FileItem) pageList.get(i)).packageName;
			// A split image is two pages but one entry.
			if (!ViewActivity.files.contains(path)) {
				ViewActivity.files.add(path);
			}
		}
		ViewActivity.currentPath = shownPage().packageName;
		startActivity(new Intent(this, ViewActivity.class));
	}

	// 버튼 핸들러
	private void bindViews() {
		curlView = (CurlView) findViewById(R.id.curl);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		overlayLayout = (LinearLayout) findViewById(R.id.layout_overlay);
		pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
		pageText = (TextView) findViewById(R.id.tv_page);
		bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
		findViewById(R.id.btn_setting).setOnClickListener(new CurlActivityShowMenuClickListener(this));
		findViewById(R.id.btn_zoom).setOnClickListener(new CurlActivityZoomClickListener(this));
		seekBar = (SeekBar) findViewById(R.id.sbar_page);
		seekBar.setOnSeekBarChangeListener(new CurlActivityPageSeekListener(this));

		menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
		menuLayout.setOnClickListener(new NoOpActivityClickListener(this));
		modeView = (ImageView) findViewById(R.id.iv_image_mode);
		modeView.setOnClickListener(new CurlActivityModeToggleListener(this));
		readView = (ImageView) findViewById(R.id.iv_image_read);
		readView.setOnClickListener(new CurlActivityReadToggleListener(this));
		fullView = (ImageView) findViewById(R.id.iv_image_full);
		fullView.setOnClickListener(new CurlActivityFullToggleListener(this));
		lightView = (ImageView) findViewById(R.id.iv_light_auto);
		lightView.setOnClickListener(new CurlActivityLightToggleListener(this));
		lightSeekBar = (SeekBar) findViewById(R.id.sbar_light_value);
		lightSeekBar.setMax(100);
		lightSeekBar.setOnSeekBarChangeListener(new CurlActivityLightSeekListener(this));
		colorView = findViewById(R.id.tv_back_color);
		colorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AmbilWarnaDialog(CurlActivity.this, backColor, new CurlActivityColorListener(CurlActivity.this)).show();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new CurlActivitySaveClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new CurlActivityCancelClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curl);
		DebugLog.debug(logTag, "CurlActivity onCreate()");
		AppContext.hideProgress();
		if (imageList.size() == 0) {
			finish();
			return;
		}

		Tracker tracker = ((KSFileView) getApplication()).getTracker();
		tracker.setScreenName(logTag);
		tracker.send(new HitBuilders.AppViewBuilder().build());

		// Opened from the storage tab, only the start image is given; its folder holds the images.
		if (currentImagePath.length() > 0) {
			folderPath = new File(currentImagePath).getParent();
		}
		enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.task_open_enter);
		fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_fade_in_center);
		FileViewDao dao = new FileViewDao(AppContext.application);
		if (currentImagePath.length() == 0 && dao.openReadable()) {
			Cursor cursor = dao.queryByPath(folderPath, 1);
			cursor.moveToFirst();
			// With several rows for this folder, the last row's image wins; its page when the image is gone.
			if (cursor.getCount() > 0) {
				do {
					savedIndex = cursor.getInt(8);
					currentImagePath = new File(folderPath, cursor.getString(7)).getPath();
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		dao.close();

		// Views must exist before rebuildPages shows the settings.
		bindViews();
		rebuildPages();

		curlView.curlActivity = this;
		curlView.setPageProvider(new CurlActivityPageProvider(this));
		curlView.setSizeChangedObserver(new CurlActivitySizeListener(this));
		curlView.setCurrentIndex(savedIndex);
		curlView.setBackgroundColor(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearBitmapCache();
		if (curlView != null && pageList.size() > 0) {
			FileViewDao dao = null;
			try {
				dao = new FileViewDao(AppContext.application);
				if (dao.openWritable()) {
					File folder = new File(folderPath);
					long size = 0;
					for (int i = 0; i < imageList.size(); i++) {
						size += ((FileItem) imageList.get(i)).size;
					}
					int index = Math.min(curlView.getCurrentIndex(), pageList.size() - 1);
					dao.save(new FileRecord(folder.getName(), folder.getName(), folderPath, folder.lastModified(), size, 1, ((FileItem) pageList.get(index)).fileName, index, 0,
							pageMode, readMode, fullScreen, System.currentTimeMillis(), 1, pageList.size(), FileUtils.randomColor()), true);
					// The category list reads a folder's position from its group, which only its scan fills.
					FolderEntry group = (FolderEntry) AutoFileFragment.folderGroups.get(folderPath);
					if (group != null) {
						group.page = Math.max(index, 1);
						group.pageCount = pageList.size();
					}
				}
				// Lets the main screen's recent and category lists show the new position.
				if (MainActivity.pagerAdapter != null) {
					MainActivity.pagerAdapter.recentFilesFragment.reloadFiles();
					MainActivity.pagerAdapter.categoryFragment.refresh();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dao != null) {
					dao.close();
				}
			}
		}
		// A restart, e.g. after rotation, opens at the image just stored.
		currentImagePath = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back closes the bars first, without leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			hideBars();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The curl view follows the activity's pause and resume.
		if (curlView != null)
			curlView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (curlView != null)
			curlView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
