/*
 * Click handler for the page-move settings row: toggles SettingActivity's state and icon, then
 * saves the 0/1 value under ConfigSetting/ViewPageMove.
 */
package com.ks.file.view.activity;

import android.view.View;

import com.ks.file.view.config.FileUtils;

class PageMoveClickListener implements View.OnClickListener {
	final SettingActivity owner;

	PageMoveClickListener(SettingActivity activity) {
		owner = activity;
	}

	public void onClick(View v) {
		owner.togglePageMove();
		FileUtils.setPrefInt(owner.pageMoveState, owner.app, "ConfigSetting", "ViewPageMove");
	}
}
