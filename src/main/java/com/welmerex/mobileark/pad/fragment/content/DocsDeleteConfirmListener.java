/*
 * Confirm-button listener that asks the fragment to run a delete operation on its selectedItems
 * and then dismisses the dialog.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;

class DocsDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final DocsPadFragment fragment;

	DocsDeleteConfirmListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No name is passed for a delete. The -99 value also appears in the new-folder call, but
		// this call passes true as the last argument where that one passes false.
		fragment.setOperation(OP.OP_DEL,
				fragment.selectedItems, null,
				-99, true);
		dialog.dismiss();
	}
}
