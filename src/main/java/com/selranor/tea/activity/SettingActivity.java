/*
 * A settings screen with no content: contentView returns 0 and init does nothing.
 */
package com.selranor.tea.activity;

import android.os.Bundle;

import com.selranor.tea.template.TopActivity;

/**
 * 设置
 */
public class SettingActivity extends TopActivity {

	@Override
	protected int contentView() {
		return 0;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
	}
}
