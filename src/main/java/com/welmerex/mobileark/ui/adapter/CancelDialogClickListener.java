/*
 * Handles the update dialog's cancel choice by closing the dialog only; nothing about the app or
 * the row changes.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

// 取消按钮还是 dismiss
class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateClickListener owner;

	CancelDialogClickListener(UpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
