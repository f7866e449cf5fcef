/*
 * Hides the soft keyboard through the owning MsgRelativeLayout whenever the chat input loses
 * focus.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.View;

/**
 * 聊天输入框焦点监听
 *
 */
class MsgFocusListener implements View.OnFocusChangeListener {
	final MsgRelativeLayout layout;

	MsgFocusListener(MsgRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus does nothing here.
		if (!hasFocus) {
			layout.hideSoftInput();
		}
	}

}
