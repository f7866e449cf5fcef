/*
 * OK callback that finishes PersonalInfoActivity with no result set. It implements the widget's
 * OnOkClickListener rather than View.OnClickListener, so it serves widgets that expect that
 * interface.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

final class PersonalInfoCloseListener implements OnOkClickListener {

	/**
	 * 构造个人名片关闭事件监听器事件监听器对象
	 * 
	 * @param personalinfoactivity
	 *            个人名片Activity
	 */
	PersonalInfoCloseListener(
			final PersonalInfoActivity personalinfoactivity) {
		activity = personalinfoactivity;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onOkClick(View view) {
		activity.finish();
	}

	/**
	 * 个人名片Activity
	 */
	private final PersonalInfoActivity activity;
}
