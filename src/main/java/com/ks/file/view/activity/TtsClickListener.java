/*
 * Click handler for the TTS settings row: toggles SettingActivity's state and icon, then saves the
 * 0/1 value under ConfigSetting/ViewTTS.
 */
package com.ks.file.view.activity;

import android.view.View;

import com.ks.file.view.config.FileUtils;

class TtsClickListener implements View.OnClickListener {
	final SettingActivity owner;

	TtsClickListener(SettingActivity activity) {
		owner = activity;
	}

	public void onClick(View v) {
		owner.toggleTts();
		FileUtils.setPrefInt(owner.ttsState, owner.app, "ConfigSetting", "ViewTTS");
	}
}
