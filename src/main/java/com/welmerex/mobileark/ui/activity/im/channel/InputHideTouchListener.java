/*
 * A touch on the gray mask over the web page puts the comment input back into its normal bar and
 * consumes the event.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.MotionEvent;
import android.view.View;

class InputHideTouchListener implements View.OnTouchListener {

	final WebViewActivity activity;

	InputHideTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.commentInputLayout.showNormalBar();
		v.performClick();
		return true;
	}
}
