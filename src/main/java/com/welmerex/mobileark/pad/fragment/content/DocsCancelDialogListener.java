/*
 * Dialog button listener that dismisses its dialog for any button index and changes no
 * DocsPadFragment state.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class DocsCancelDialogListener implements DialogInterface.OnClickListener {

	final DocsPadFragment fragment;

	DocsCancelDialogListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
