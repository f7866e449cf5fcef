/*
 * Passes each click straight to the fragment's hideSelectPanel; the listener keeps no state of its
 * own.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

/**
 * 关闭筛选面板
 * 
 */
class RemindCloseListener implements View.OnClickListener {
	RemindCloseListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.hideSelectPanel();
	}
}
