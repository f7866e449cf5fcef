/*
 * Confirm listener for the new-folder input dialog. It reads the typed name from its
 * InputDialogBuilder, logs it and asks the fragment to run a new-folder operation, then dismisses
 * the dialog.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.LogUtil;

class DocsNewFolderDialogListener implements
		DialogInterface.OnClickListener {
	
	final DocsPadFragment fragment;
	final InputDialogBuilder inputDialog;

	DocsNewFolderDialogListener(DocsPadFragment fragment,
			InputDialogBuilder inputDialog) {
		this.fragment = fragment;
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputResult = inputDialog.getInputResult();
		LogUtil.log(inputResult);
		// Passes null for the document list and the input text as the name. An empty input is
		// forwarded unchanged, because no check is made here.
		fragment.setOperation(OP.OP_NEWFOLDER, null, inputResult, -99, false);
		dialog.dismiss();
	}
}
