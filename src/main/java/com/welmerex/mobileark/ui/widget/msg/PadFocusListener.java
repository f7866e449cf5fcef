/*
 * Hides the soft keyboard through MsgPadRelativeLayout when the pad chat input loses focus.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.View;

/**
 * 聊天输入框焦点监听
 *
 */
class PadFocusListener implements View.OnFocusChangeListener {
	final MsgPadRelativeLayout layout;

	PadFocusListener(MsgPadRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus gain is ignored.
		if (!hasFocus) {
			layout.hideSoftInput();
		}
	}

}
