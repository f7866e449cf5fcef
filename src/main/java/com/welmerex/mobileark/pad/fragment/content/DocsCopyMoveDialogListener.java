/*
 * Action-sheet listener that turns a copy or move choice into a folder-list launch through
 * DocumentTransferHelper. It passes the fragment's activity, selectedItems and fileType along with
 * the chosen operation, and closes the sheet afterwards.
 */
package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog2;
import com.welmerex.mobileark.ui.widget.ActionSheetListener2;

class DocsCopyMoveDialogListener implements ActionSheetListener2 {
	final DocsPadFragment fragment;
	final ActionSheetDialog2 popup;

	DocsCopyMoveDialogListener(DocsPadFragment fragment,
			ActionSheetDialog2 popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 means copy and position 1 means move. Any other position opens nothing, but
		// the popup below is still dismissed.
		switch (position) {
		case 0:
			DocumentTransferHelper.openFolderListForFragment(fragment.activity,
					fragment, fragment.selectedItems,
					DocumentsOperatorEvent.OP.OP_COPY,fragment.fileType);
			break;
		case 1:
			DocumentTransferHelper.openFolderListForFragment(fragment.activity,
					fragment, fragment.selectedItems,
					DocumentsOperatorEvent.OP.OP_MOVE,fragment.fileType);
			break;
		}
		popup.dismissWithAnimation();
	}
}
