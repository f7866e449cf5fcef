/*
 * Calls the DialogBuilder's negativeListener, read at click time, with the WidthLimitDialog and
 * BUTTON2; it copies no text and dismisses nothing.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击取消按钮事件监听器
 * 
 */
class NegativeClickListener implements View.OnClickListener {
	WidthLimitDialog dialog;

	final DialogBuilder params;

	NegativeClickListener(DialogBuilder params, WidthLimitDialog dialog) {
		this.params = params;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		params.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
	}
}
