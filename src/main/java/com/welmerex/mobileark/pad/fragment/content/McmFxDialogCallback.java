package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mobileark.ui.widget.CancelCallback;

class McmFxDialogCallback implements CancelCallback {
	final McmFxPadFragment fragment;

	McmFxDialogCallback(McmFxPadFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Nothing happens when the share layout is cancelled.
	 */
	@Override
	public void onCancel() {

	}

}
