/*
 * Shows a plain-text file as curling pages and saves the reading position when the activity is
 * destroyed. The flow in onCreate is: restore the saved position, bind the views, load the saved
 * style, measure how many characters and rows fit on a page, then split the file into TextPage
 * entries that the curl view draws through renderPage. The static filePath, currentBook and pages
 * values are shared state that must be set before the activity starts. A settings panel previews
 * and changes font, colours, spacing and brightness, and volume keys or a seek bar move between
 * pages.
 */
package com.ks.file.view.curl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ks.file.view.KSFileView;
import com.ks.file.view.MainActivity;
import com.ks.file.view.AppContext;
import com.ks.file.view.R;
import com.ks.file.view.adapter.FileItem;
import com.ks.file.view.config.DebugLog;
import com.ks.file.view.config.FileUtils;
import com.ks.file.view.database.FileRecord;
import com.ks.file.view.database.FileViewDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Text reader activity that keeps the paging grid, style and position in fields that its helper
 * listeners and runnables read and change.
 */
@SuppressWarnings("deprecation")
public class CurlTextActivity extends Activity {

	/**
	 * Read by measurePage and paginate; an empty path makes paginate do nothing.
	 */
	public static String filePath = ""; // 도서파일 풀경로 (도서의 실제 저장장소로부터 읽어들이기 위하여)
	/**
	 * Must be non-null before onCreate, which otherwise finishes at once; its encoding is filled
	 * in on first read and reused.
	 */
	public static FileItem currentBook = null; // 도서정보 객체 (도서의 실제 저장장소로부터 읽어들이기 위하여)
	/**
	 * Holds TextPage entries in reading order and is cleared and refilled by each paginate call.
	 */
	static List pages = new ArrayList();
	public static int defaultLineCount = 30; //기본 라인 갯수
	public LinearLayout settingLayout;
	private String logTag = "CurlTextActivity";

	private TextView lightValueText;
	CurlView curlView;
	TextView readPreview;
	/**
	 * ARGB colour loaded from preferences by loadSettings.
	 */
	int backColor = 0;
	int fontColor = 0;
	TextView fontTypeText;
	TextView pagerText;
	private TextView fontColorText;
	private TextView backColorText;
	View pageColorView;
	SeekBar pageSeekBar;
	Animation openEnterAnimation;
	private Animation closeExitAnimation;
	Animation fadeInAnimation;
	public RelativeLayout settingSeekBarLayout;
	private SeekBar sizeSeekBar;
	private SeekBar lineGapSeekBar;
	private SeekBar lightSeekBar;
	TextView sizeValueText;
	TextView lineGapValueText;
	Spinner fontSpinner;
	Spinner colorSpinner;
	ArrayAdapter fontAdapter;
	ArrayAdapter colorAdapter;
	private Animation recentExitAnimation;
	private TextView lightCheckText;
	ImageView settingButton;
	public LinearLayout settingDescLayout;
	private TextView colorTypeText;
	/**
	 * This value and charsPerLine are overwritten by measurePage and then drive the row estimate
	 * in paginate.
	 */
	private int linesPerPage = 20; // 페이지 당 라인 갯수
	private int charsPerLine = 20; // 라인 한줄 캐릭터 갯수
	int fontSize; // 글자 크기
	/**
	 * Used as the multiplier 1 + lineSpacing/100, so 20 gives 1.2.
	 */
	int lineSpacing; // 줄 간격 (%)
	/***** 설정 관련 *****/
	int pageIndex = 0; // 전체 페이지 중의 현재 페이지 위치
	/**
	 * Persisted with the record and used after each re-pagination to find the page holding this
	 * line again.
	 */
	private int pageStartLine = 0; // 현재 페이지가 시작하는 라인 위치
	private final int initialValue = 10;
	String fontPath = "";
	String fontPackage = "";
	List fontPackages = new ArrayList();
	List fontNames = new ArrayList();
	List colorNames = new ArrayList();
	/**
	 * 0 follows the system brightness; any other value uses the saved manual value.
	 */
	int lightMode = 1;
	/**
	 * Percent from 0 to 100, turned into a 0..1 window brightness by applyBrightness.
	 */
	int lightValue = 30;
	TextToSpeech tts;
	boolean isTracking = false;
	/**
	 * Value 1 lets the volume keys turn pages, but only while ttsMode is 0.
	 */
	private int pageMoveMode = 1;
	/**
	 * Value 1 creates the TextToSpeech engine and reads each page aloud on key paging.
	 */
	private int ttsMode = 0;

	// 텍스트 컨텐츠에 대한 값을 생성한다.
	final Bitmap renderPage(int index, int width, int height) {
		// A new view is built for every call and styled the same way as readPreview, so the bitmap
		// matches what the preview shows.
		TextView textview = new TextView(AppContext.context);
		textview.setTextColor(fontColor);
		textview.setBackgroundColor(backColor);
		textview.setTypeface(readPreview.getTypeface());
		textview.setTextSize(fontSize);
		// This padding and line spacing must match measurePage and updatePreview, or rendered
		// pages won't fit the measured grid. Fallback fonts' taller rows would break it too.
		textview.setPadding(15, 17, 15, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			textview.setFallbackLineSpacing(false);
		textview.setLineSpacing(1.0F, (float) (1.0 + lineSpacing * 0.01));
		textview.setText(((TextPage) pages.get(index)).text);
		// Called after the preview's typeface is copied, so a configured custom font replaces it
		// and an empty font path resets to the default.
		applyFont(textview);
		// Each call allocates a full-size ARGB_8888 bitmap; the fill colour covers any area the
		// text does not reach.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(backColor);
		Canvas canvas = new Canvas(bitmap);
		// The view is never attached to a window, so it is laid out by hand to the page size
		// before drawing.
		textview.layout(0, 0, width, height);
		textview.draw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return bitmap;
	}

	/**
	 * A non-empty fontPath names an asset inside the installed package fontPackage and is loaded
	 * through that package's context on every call. If the package is missing, the trace is
	 * printed and the view keeps its current typeface.
	 */
	void applyFont(TextView view) { //폰트 적용
		if (!fontPath.equals("")) {
			try {
				Context ctx = createPackageContext(fontPackage, Context.CONTEXT_IGNORE_SECURITY);
				Typeface face = Typeface.createFromAsset(ctx.getAssets(), fontPath);
				if (face != null) {
					view.setTypeface(face);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			view.setTypeface(null);
		}
	}

	// 폰트 컬러 선택
	void showColorPicker(boolean isBackground) { //폰트 색상 보여 주기..
		// Starts the dialog at whichever colour is being edited; the flag is also passed to the
		// callback.
		int initialValue = fontColor;
		if (isBackground) {
			initialValue = backColor;
		}
		new AmbilWarnaDialog(this, initialValue, new ColorPickCallback(this, isBackground)).show();
	}

	final void speakCurrentPage() { //TTS로 읽기..
		if (ttsMode == 1) {
			String text = ((TextPage) pages.get(pageIndex)).text;
			// QUEUE_FLUSH drops any speech still playing, so quick page turns read only the newest
			// page.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	// 설정 화면 닫기
	final void hideSettings() {
		// Does nothing unless the panel is showing, so repeated back presses are harmless.
		if (settingLayout != null && settingLayout.getVisibility() == View.VISIBLE) {
			pageColorView.setBackgroundColor(0);
			settingLayout.setVisibility(View.GONE);
			settingDescLayout.setVisibility(View.GONE);
			readPreview.setVisibility(View.GONE);
			// The floating settings button and page seek bar are hidden only when the button is
			// shown, and only then does it get its exit animation.
			if (settingButton.getVisibility() == View.VISIBLE) {
				settingButton.setVisibility(View.GONE);
				pageSeekBar.setVisibility(View.INVISIBLE);
				settingButton.startAnimation(recentExitAnimation);
			}
			settingLayout.startAnimation(closeExitAnimation);
			settingDescLayout.startAnimation(closeExitAnimation);
		}
	}

	// 페이지 너비와 높이 계산
	final void measurePage() {
		// Uses the full display width; the height leaves out 55 dp, so at density 2.0 that is 110
		// px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight() - (int) (55 * getResources().getDisplayMetrics().density);

		readPreview.setTextColor(fontColor);
		readPreview.setBackgroundColor(backColor);
		readPreview.setTextSize(fontSize);
		readPreview.setPadding(15, 17, 15, 0);
		readPreview.setLineSpacing(1.0F, (float) (1.0 + lineSpacing * 0.01));
		// A single "0" measures one character cell in the current font and size.
		readPreview.setText("0");
		applyFont(readPreview);

		Paint paint = readPreview.getPaint();
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, "0".length(), bounds);
		// Example: a 1080 px width and a 27 px wide "0" gives 40 characters per line before the
		// margin below is taken off.
		charsPerLine = width / bounds.width();
		linesPerPage = height / readPreview.getLineHeight();
		StringBuffer localStringBuffer = new StringBuffer("");
		BufferedReader localBufferedReader = null;
		try {
			File localFile = new File(filePath);
			if (localFile.exists()) {
				// The detected encoding is stored on currentBook, so paginate and later calls skip
				// detection.
				if (currentBook.encoding.length() == 0) {
					currentBook.encoding = FileUtils.detectEncoding(localFile);
				}
				localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile), currentBook.encoding));
				while (true) {
					String line = localBufferedReader.readLine();
					if (line == null) {
						break;
					} else {
						localStringBuffer.append(line);
						// Only a short sample is needed: reading stops once more than 20
						// characters have been collected.
						if (localStringBuffer.length() > 20) {
							break;
						}
					}
				}
			}
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException localIOException) {
				}
			}
		} catch (Exception localException) {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException localIOException) {
				}
			}
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException localIOException) {
				}
			}
		}
		// The sample picks the safety margin. An empty sample, as when the file is absent, counts
		// as ASCII.
		boolean isAscii = isAscii(localStringBuffer.toString());
		if (isAscii) {
			charsPerLine -= 6;
			linesPerPage -= 1;
		} else {
			charsPerLine -= 2;
			linesPerPage -= 2;
		}

		DebugLog.debug(logTag, "Maximum measure: " + charsPerLine + " , " + linesPerPage + " , " + 0 + " , " + isAscii);
	}

	// 텍스트 파일로 부터 페이지를 나눈다. (텍스트의 현재 너비를 감안하여..)
	final void paginate() {
		// Callers must run measurePage first so charsPerLine and linesPerPage match the current
		// font and size.
		if (filePath.length() > 0) { //파일경로가 지정되었을 경우..
			pages.clear(); //현재 페이지를 깨끗하게 정리하고..
			BufferedReader localBufferedReader = null; //Exception 캐치시 필요하므로
			try {
				File localFile = new File(filePath);
				if (localFile.exists()) {
					if (currentBook.encoding.length() == 0) {
						currentBook.encoding = FileUtils.detectEncoding(localFile);
					}
					localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile), currentBook.encoding));
					StringBuffer localStringBuffer = new StringBuffer("");
					// i counts source lines read, pageLength counts lines in the current page, and
					// j counts estimated screen rows already used on it.
					int pageLength = 0, i = 0, j = 0;
					while (true) {
						String line = localBufferedReader.readLine();
						if (line == null) {
							// At end of file the remaining buffer always becomes a last page, even
							// when empty, so an existing file yields at least one page.
							pages.add(new TextPage(localStringBuffer.toString(), i - pageLength, i));
							break;
						}
						i++;
						pageLength++;
						// Estimates the line's display width with the weights from measureWidth
						// rather than the font metrics.
						int lineLength = measureWidth(line);

						int lineCount = j;
						// Lines wider than one row add their wrap count. Example with charsPerLine
						// 40: width 150 gives 150/40 = 3, plus one more because 150 is at least
						// 140, so 4 + j rows.
						if (lineLength > charsPerLine) {
							lineCount = lineLength / charsPerLine + j;
							if (lineLength >= charsPerLine * 3 + charsPerLine / 2) {
								lineCount++;
							}
						}
						// Example: linesPerPage 25 and j 20 with a 4-row estimate gives 24, which
						// fits, so the line is added and j becomes 25. The next line then reaches
						// 25 and closes the page.
						if (lineCount < linesPerPage) {
							localStringBuffer.append(line);
							localStringBuffer.append('\n');
							j = lineCount + 1;
						} else {
							int k = 0;
							int m = 0;
							for (k = 0; k < 0 - j; k++) {
								int end = (k + 1) * charsPerLine;
								if (end > line.length()) {
									localStringBuffer.append(line.substring(m, end));
									localStringBuffer.append('\n');
									m = end;
								} else {
									localStringBuffer.append(line.substring(m));
									localStringBuffer.append('\n');
									m = line.length();
								}

								if (j + k >= linesPerPage - 1) {
									break;
								}
							}

							// The page's range ends at i, which counts the line that did not fit,
							// so that line number is shared with the next page.
							pages.add(new TextPage(localStringBuffer.toString(), i - pageLength, i));
							localStringBuffer.setLength(0);
							// Any part of the line not yet placed opens the next page, and j is
							// seeded with its rows: its wrapped row count plus its own row.
							if (m < line.length()) {
								localStringBuffer.append(line.substring(m));
								localStringBuffer.append('\n');
								j = measureWidth(line.substring(m)) / charsPerLine + 1;
								pageLength = 0;
							} else {
								// An empty line that overflows is not carried over, and the next
								// page starts with no rows used.
								pageLength = 0;
								j = 0;
							}
						}
					}
				}
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException localIOException) {
					}
				}
			} catch (Exception localException) {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException localIOException) {
					}
				}
			} finally {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException localIOException) {
					}
				}
			}
			// Runs even after a read error, so the seek bar and counter reflect whatever pages
			// were built.
			updatePageIndex();
		}
	}

	private void updatePageIndex() {
		for (int i = 0; i < pages.size(); i++) {
			TextPage page = (TextPage) pages.get(i);
			// Ranges are inclusive at both ends and neighbours share a boundary line, so the later
			// page wins. With pages 0..30 and 30..55, pageStartLine 30 gives pageIndex 1. If nothing
			// matches, pageIndex is kept.
			if ((pageStartLine >= page.startLine) && (pageStartLine <= page.endLine)) {
				pageIndex = i; // 페이지 위치 지정..
			}
		}
		// The seek bar counts from 0, so its maximum is one less than the page count.
		pageSeekBar.setMax(pages.size() - 1);
		pagerText.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append(" / ").append(pages.size()).toString());
	}

	// 책 정보 갱신 (특히 페이지 관련..)
	final void saveCurrentPosition() {
		try {
			if (curlView != null) { //정보 갱신 전에..
				// pageIndex is assigned before the page lookup, so it can change even if the
				// lookup throws and pageStartLine keeps its old value.
				pageIndex = curlView.getCurrentIndex(); //CurlView 페이지 위치
				pageStartLine = ((TextPage) pages.get(pageIndex)).startLine; //그 객체 위치
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 색상 설정관련 버튼 색상 설정
	final void updateColorButtons() {
		// Each swatch gets a new drawable with a 25 px corner radius filled with the current
		// colour.
		GradientDrawable localGradientDrawable1 = new GradientDrawable();
		localGradientDrawable1.setColor(fontColor);
		localGradientDrawable1.setCornerRadius(25);
		fontColorText.setBackgroundDrawable(localGradientDrawable1);
		GradientDrawable localGradientDrawable2 = new GradientDrawable();
		localGradientDrawable2.setColor(backColor);
		localGradientDrawable2.setCornerRadius(25);
		backColorText.setBackgroundDrawable(localGradientDrawable2);
		settingSeekBarLayout.setBackgroundColor(backColor);
	}

	final void updateLightMode() { //밝기 모드 처리
		// Auto mode locks the slider and mirrors the system brightness; manual mode restores the
		// saved LightValue, defaulting to 100.
		if (lightMode == 0) { //자동 밝기 모드
			lightCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bookread_check, 0, 0, 0);
			lightSeekBar.setEnabled(false);
			lightSeekBar.setThumb(getResources().getDrawable(R.drawable.proress_icon_visible));
			readSystemBrightness();
		} else {
			lightCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bookread_check_visible, 0, 0, 0);
			lightSeekBar.setEnabled(true);
			lightSeekBar.setThumb(getResources().getDrawable(R.drawable.proress_icon));
			lightValue = FileUtils.getPrefInt(this, "ConfigSetting", "LightValue", 100);
		}
		lightSeekBar.setProgress(lightValue);
		applyBrightness(); //밝기 설정값 넣기..
	}

	private void readSystemBrightness() {
		try {
			// The system value runs from 0 to 255 and is scaled to percent, so 128 becomes 50. If
			// the setting is missing, lightValue is left as it was.
			lightValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			lightValue = (int) ((lightValue / 255.0f) * 100);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 밝기 설정값 넣기..
	final void applyBrightness() {
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		// Example: lightValue 30 sets the window brightness to 0.3, which applies to this window
		// only.
		localLayoutParams.screenBrightness = (lightValue / 100.0F);
		getWindow().setAttributes(localLayoutParams);
		lightValueText.setText(new StringBuilder(String.valueOf(lightValue)).append("%").toString());
	}

	// 저장된 환경 설정 값..
	final void loadSettings() {
		// Needs bindViews to have run first, because the colour and light steps below update bound
		// views.
		fontPath = FileUtils.getPrefString(this, "ConfigSetting", "FontType", "");
		fontPackage = FileUtils.getPrefString(this, "ConfigSetting", "FontTypePackage", "");

		lightMode = FileUtils.getPrefInt(this, "ConfigSetting", "IsLight", 0);
		fontColor = FileUtils.getPrefInt(this, "ConfigSetting", "FontColor", 0xff524118);
		backColor = FileUtils.getPrefInt(this, "ConfigSetting", "FontBackColor", 0xfff7ebd6);

		// Colours and light mode are applied here, while font size and spacing are only read into
		// fields for the later measuring and preview steps.
		updateColorButtons();
		updateLightMode();

		fontSize = FileUtils.getPrefInt(this, "ConfigSetting", "FontSize", 16);
		lineSpacing = FileUtils.getPrefInt(this, "ConfigSetting", "FontSpacing", 20);
	}

	// 미리보기 페이지 업데이트
	final void updatePreview() {
		// Reloads the saved values, so any unsaved change shown earlier is replaced by what is
		// stored.
		loadSettings();

		// The size slider is offset by 10, so progress 0 to 15 means font sizes 10 to 25.
		sizeSeekBar.setProgress(fontSize - 10);
		sizeSeekBar.setMax(15);
		lineGapSeekBar.setProgress(lineSpacing);
		lineGapSeekBar.setMax(100);
		lightSeekBar.setMax(100);

		readPreview.setTextColor(fontColor);
		readPreview.setBackgroundColor(backColor);
		readPreview.setTextSize(fontSize);
		readPreview.setPadding(15, 17, 15, 0);
		readPreview.setLineSpacing(1.0F, (float) (1.0 + lineSpacing * 0.01));
		// Previews the page the curl view is currently showing, with the same padding and spacing
		// that renderPage uses.
		readPreview.setText(((TextPage) pages.get(curlView.getCurrentIndex())).text);
		readPreview.setVisibility(View.VISIBLE);
		applyFont(readPreview);

		sizeValueText.setText(String.valueOf(fontSize));
		lineGapValueText.setText(new StringBuilder(String.valueOf(lineSpacing)).append("%").toString());
		// New listeners are attached on every call, replacing the earlier ones.
		sizeSeekBar.setOnSeekBarChangeListener(new CurlTextSizeSeekListener(this));
		lineGapSeekBar.setOnSeekBarChangeListener(new CurlTextSpacingSeekListener(this));
		lightSeekBar.setOnSeekBarChangeListener(new CurlTextLightSeekListener(this));

		}

	// 버튼 핸들러
	private void bindViews() {
		// Must run before loadSettings and measurePage, which use the views looked up here.
		settingSeekBarLayout = (RelativeLayout) findViewById(R.id.layout_setting_sbar);

		fontTypeText = (TextView) findViewById(R.id.tv_font_type);
		lightValueText = (TextView) findViewById(R.id.tv_light_value);
		fontTypeText = (TextView) findViewById(R.id.tv_font_type);
		pagerText = (TextView) findViewById(R.id.tv_pager);
		fontColorText = (TextView) findViewById(R.id.tv_color_font);
		backColorText = (TextView) findViewById(R.id.tv_color_backgorund);
		colorTypeText = (TextView) findViewById(R.id.tv_color_type);
		pageSeekBar = (SeekBar) findViewById(R.id.sbar_page);
		sizeSeekBar = (SeekBar) findViewById(R.id.sbar_size_value);
		sizeValueText = (TextView) findViewById(R.id.tv_size_value);
		lineGapSeekBar = (SeekBar) findViewById(R.id.sbar_line_gap_value);
		lineGapValueText = (TextView) findViewById(R.id.tv_line_gap_value);
		lightSeekBar = (SeekBar) findViewById(R.id.sbar_light_value);

		readPreview = (TextView) findViewById(R.id.tv_read);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			readPreview.setFallbackLineSpacing(false);
		readPreview.setOnClickListener(new CurlTextClickListener(this));

		// The adapters are backed by the fontNames and colorNames lists, so the spinners show
		// whatever those lists hold.
		fontAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, fontNames);
		fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner = (Spinner) findViewById(R.id.spinner_font);
		fontSpinner.setAdapter(fontAdapter);
		fontSpinner.setOnItemSelectedListener(new CurlTextFontSelectedListener(this));

		colorAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, colorNames);
		colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		colorSpinner = (Spinner) findViewById(R.id.spinner_color);
		colorSpinner.setAdapter(colorAdapter);
		colorSpinner.setOnItemSelectedListener(new ThemeSpinnerListener(this));
		fontTypeText.setOnClickListener(new FontListLoadListener(this));

		settingButton = (ImageView) findViewById(R.id.iv_setting_plue);
		settingButton.setOnClickListener(new SettingsOpenListener(this));
		lightCheckText = (TextView) findViewById(R.id.ck_light_value);
		lightCheckText.setOnClickListener(new LightModeToggleListener(this));
		fontColorText.setOnClickListener(new FontColorClickListener(this));
		backColorText.setOnClickListener(new BackColorClickListener(this));
		colorTypeText.setOnClickListener(new ThemeMenuListener(this));
		TextView okButton = (TextView) findViewById(R.id.btn_ok);
		TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(new SaveSettingsListener(this));
		cancelButton.setOnClickListener(new SettingsCancelListener(this));
	}

	public void toggleBars() {
		// The Handler binds to the calling thread's looper, so the runnable runs after the current
		// event finishes.
		new Handler().post(new CurlTextBarsRunnable(this));
	}

	// 문자열 표시 너비 비율 구하기
	public int measureWidth(String str) {
		float width = 0;
		int strlen = str.length();

		for (int i = 0; i < strlen; i++) {//앞의 글자부터
			if (str.charAt(i) < 128) { //영문일때
				if (Character.isUpperCase(str.charAt(i))) {
					width += 1.4;
				} else {
					width += 1.0;
				}
			} else if (str.charAt(i) < 2048) {
				width += 1.7;
			} else {
				width += 1.7;
			}
		}
		return (int) width;
	}

	// 영문자 인식
	public boolean isAscii(String paramString) {
		// Returns false at the first character at or above 128; an empty string counts as ASCII.
		int i = paramString.length();
		for (int j = 0; j < i; j++) {
			if (paramString.charAt(j) >= 128) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_curl);
		DebugLog.debug(logTag, "CurlTextActivity onCreate()");

		// Without a book, or if its file is gone, the progress indicator is hidden and the
		// activity closes before any view is bound.
		if (currentBook == null) {
			AppContext.hideProgress();
			finish();
			return;
		} else if (!new File(currentBook.path).exists()) {
			AppContext.hideProgress();
			finish();
			return;
		}

		Tracker tracker = ((KSFileView) getApplication()).getTracker();
		tracker.setScreenName(logTag);
		tracker.send(new HitBuilders.AppViewBuilder().build());

		pageMoveMode = FileUtils.getPrefInt(this, "ConfigSetting", "ViewPageMove", 1);
		ttsMode = FileUtils.getPrefInt(this, "ConfigSetting", "ViewTTS", 0);

		openEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.task_open_enter);
		closeExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.task_close_exit);
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_fade_in_center);
		recentExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.recent_exit);
		FileViewDao localFileViewDao = new FileViewDao(AppContext.application);
		if (localFileViewDao.openReadable()) {
			// Every matching row is read and the last one wins; column 8 holds the page index and
			// column 9 the start line.
			Cursor localCursor = localFileViewDao.queryByPath(currentBook.path, 0);
			localCursor.moveToFirst();
			if (localCursor.getCount() > 0) {
				do {
					pageIndex = localCursor.getInt(8);
					pageStartLine = localCursor.getInt(9);
				} while (localCursor.moveToNext());
			}
			localCursor.close();
		}
		localFileViewDao.close();

		// The order matters: views are bound, then the style is loaded, then the page grid is
		// measured, then the text is paginated.
		bindViews();

		/*********************/
		/** 테마설정 정보 읽기 **/
		loadSettings();
		/** 페이지  정보 읽기 **/
		measurePage();
		// Paginate recomputes pageIndex from the stored start line, so the saved line takes
		// precedence over the saved index when the page grid has changed.
		paginate();
		/********************************/

		curlView = ((CurlView) findViewById(R.id.curl));
		curlView.curlTextActivity = this;
		curlView.setPageProvider(new CurlTextPageProvider(this));
		curlView.setSizeChangedObserver(new CurlTextSizeListener(this));
		// Set after paginate, so the curl view opens on the page that holds the saved start line.
		curlView.setCurrentIndex(pageIndex);
		curlView.setBackgroundColor(0);

		pageColorView = findViewById(R.id.tv_page_color);
		pageColorView.setBackgroundColor(0);

		pageSeekBar.setVisibility(View.INVISIBLE);
		pageSeekBar.setMax(pages.size() - 1);
		// Progress and the page index use the same 0-based numbering.
		pageSeekBar.setProgress(pageIndex);
		pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));

		settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
		settingDescLayout = (LinearLayout) findViewById(R.id.layout_setting_desc);
		settingLayout.setOnClickListener(new CurlTextNoopClickListener(this));

		// TTS 사용
		if (ttsMode == 1) {
			// The engine starts asynchronously and reports to ttsInitListener.
			tts = new TextToSpeech(this, ttsInitListener);
		}

		AppContext.hideProgress();
	}

	/**
	 * A field initializer, so it exists before onCreate needs it.
	 */
	TextToSpeech.OnInitListener ttsInitListener = new TtsInitListener(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key only toggles the bars. Returning false shows no options menu.
		toggleBars();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Shutting down releases the speech engine, and only happens when it was created.
		if (ttsMode == 1 && tts != null) {
			tts.stop();
			tts.shutdown();
		}
		// The same book and file checks as in onCreate, so nothing is saved for a reader that
		// closed right away.
		if (currentBook != null && new File(currentBook.path).exists()) {
			saveCurrentPosition();
			FileViewDao localFileViewDao = null;
			FileRecord record;
			try {
				localFileViewDao = new FileViewDao(AppContext.application);
				if (localFileViewDao.openWritable()) {
					String str = "";
					try {
						// The snippet is the first 40 characters of the first page, but only when
						// that page is longer than 40; otherwise it stays empty.
						if ((pages != null) && (pages.size() > 0) && (((TextPage) pages.get(0)).text.length() > 40)) {
							str = ((TextPage) pages.get(0)).text.substring(0, 40);
						}
					} catch (Exception localException1) {
						localException1.printStackTrace();
					}
					// Stores the position, the current time and the total page count along with
					// the file details.
					record = new FileRecord(currentBook.name, currentBook.name, currentBook.path, currentBook.dateMillis, currentBook.sizeBytes, 0, str, pageIndex, pageStartLine, 0,
							1, 0, System.currentTimeMillis(), 1, pages.size(), FileUtils.randomColor());

					localFileViewDao.save(record, true);
				}
				// Lets the main screen's recent and category lists show the new position.
				if (MainActivity.pagerAdapter != null) {
					MainActivity.pagerAdapter.recentFilesFragment.reloadFiles();
					MainActivity.pagerAdapter.categoryFragment.refresh();
				}
			} catch (Exception localException2) {
				localException2.printStackTrace();
			} finally {
				if (localFileViewDao != null) {
					localFileViewDao.close();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// With the settings panel open, back closes it instead of running the default
				// handling.
				if ((settingLayout != null) && (settingLayout.getVisibility() == View.VISIBLE)) {
					hideSettings();
				} else {
					return super.onKeyDown(keyCode, e);
				}
				return false;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if ((pageMoveMode == 1) && (ttsMode == 0)) { //TTS 없는 모드에서
					// On the first page a toast is shown and the index stays unchanged; the
					// counter is still refreshed.
					if (pageIndex == 0) {
						Toast.makeText(
								AppContext.context,
								getResources()
										.getString(
												com.ks.file.view.R.string.alert_msg_page_frist),
								Toast.LENGTH_LONG).show();
					} else {
						pageIndex--;
						speakCurrentPage();
						curlView.setCurrentIndex(pageIndex);
					}
					pagerText.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append(" / ").append(pages.size()).toString());

				} else {
					return super.onKeyDown(keyCode, e);
				}
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if ((pageMoveMode == 1) && (ttsMode == 0)) {
					// The last page is size - 1; trying to move past it shows a toast instead.
					if (pageIndex >= (pages.size() - 1)) {
						Toast.makeText(
								AppContext.context,
								getResources()
										.getString(
												com.ks.file.view.R.string.alert_msg_page_last),
								Toast.LENGTH_LONG).show();
					} else {
						pageIndex++;
						speakCurrentPage();
						curlView.setCurrentIndex(pageIndex);
					}
					pagerText.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append(" / ").append(pages.size()).toString());
				} else {
					return super.onKeyDown(keyCode, e);
				}
				return true;
			default:
				return super.onKeyDown(keyCode, e);
			}
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		// Also consumes the key-up of the volume keys in page mode, so neither press reaches the
		// default volume handling.
		if ((pageMoveMode == 1) && (ttsMode == 0) && (e.getAction() == KeyEvent.ACTION_UP)) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return true;
			default:
				break;
			}
		}
		return super.onKeyUp(keyCode, e);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The curl view is forwarded pause and resume only after onCreate has created it.
		if (curlView != null)
			curlView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (curlView != null) {
			// Syncs pageIndex and pageStartLine from the curl view before it resumes.
			saveCurrentPosition();
			this.curlView.onResume();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the current page index, boxed as an Integer.
		return this.curlView.getCurrentIndex();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These calls report the activity's start and stop to Google Analytics.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
