/*
 * Settings screen with two on/off switches, page move and TTS, each stored as an int 0 or 1 in the
 * ConfigSetting preferences. onCreate reads each value and shows it with the on or off icon. It
 * also attaches a click listener that calls the matching toggle method and then saves the new
 * value. The screen view, start and stop are reported to Google Analytics.
 */
package com.ks.file.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ks.file.view.KSFileView;
import com.ks.file.view.R;
import com.ks.file.view.config.FileUtils;

public class SettingActivity extends Activity {
	KSFileView app;

	private LinearLayout pageMoveLayout;
	private ImageView pageMoveValue;
	/**
	 * 1 means on, which is also the value used when ViewPageMove is unset.
	 */
	int pageMoveState = 1;

	private LinearLayout ttsLayout;
	private ImageView ttsValue;
	/**
	 * Starts at 0, so TTS reads as off when ViewTTS is unset.
	 */
	int ttsState = 0;

	/**
	 * Package-private so PageMoveClickListener can call it. It flips between 0 and 1 and refreshes
	 * the icon, but the caller does the saving.
	 */
	final void togglePageMove() {
		pageMoveState = (pageMoveState == 0) ? 1 : 0;
		updateIcon(pageMoveValue, pageMoveState);
	}

	/**
	 * Any state other than 1 shows the off icon.
	 */
	private void updateIcon(ImageView image, int state) {
		if (state == 1) {
			image.setImageResource(R.drawable.set_on);
		} else {
			image.setImageResource(R.drawable.set_off);
		}
	}

	final void toggleTts() {
		ttsState = (ttsState == 0) ? 1 : 0;
		updateIcon(ttsValue, ttsState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (KSFileView) getApplicationContext();
		setContentView(R.layout.activity_setting);

		Tracker tracker = ((KSFileView) getApplication()).getTracker();
		tracker.setScreenName("SettingActivity");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		pageMoveLayout = (LinearLayout) findViewById(R.id.setting_page_move);
		pageMoveValue = (ImageView) findViewById(R.id.setting_page_move_value);
		pageMoveLayout.setOnClickListener(new PageMoveClickListener(this));
		pageMoveState = FileUtils.getPrefInt(app, "ConfigSetting", "ViewPageMove", pageMoveState);
		updateIcon(pageMoveValue, pageMoveState);

		ttsLayout = (LinearLayout) findViewById(R.id.setting_tts);
		ttsValue = (ImageView) findViewById(R.id.setting_tts_value);
		ttsLayout.setOnClickListener(new TtsClickListener(this));
		ttsState = FileUtils.getPrefInt(app, "ConfigSetting", "ViewTTS", ttsState);
		updateIcon(ttsValue, ttsState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
