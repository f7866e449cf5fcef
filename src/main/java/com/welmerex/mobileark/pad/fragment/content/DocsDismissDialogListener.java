/*
 * Dialog button listener that closes its dialog for any button index and leaves its
 * DocsPadFragment untouched, the same behaviour as DocsCancelDialogListener.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class DocsDismissDialogListener implements DialogInterface.OnClickListener {
	final DocsPadFragment fragment;

	DocsDismissDialogListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
