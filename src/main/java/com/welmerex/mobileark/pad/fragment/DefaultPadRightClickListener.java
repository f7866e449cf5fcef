/*
 * Click listener that, on any click, hides the soft keyboard using the view passed to the
 * constructor, not the view that was clicked.
 */
package com.welmerex.mobileark.pad.fragment;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class DefaultPadRightClickListener implements View.OnClickListener {
	final DefaultPadRightFragment rightFragment;
	final View view;

	DefaultPadRightClickListener(DefaultPadRightFragment rightFragment,
			View view) {
		this.rightFragment = rightFragment;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		KeyboardUtils.hideKeyboard(this.view);
	}
}
